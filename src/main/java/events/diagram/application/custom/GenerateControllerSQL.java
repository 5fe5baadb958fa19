/*
 * Builds, as one string, the Java source of an EventRecognitionController class whose main method
 * loops forever calling doEventRecognition on each EventRecogniser_<number>_<name>.java found in
 * the same directory as the given file, in ascending numeric order.
 */
package events.diagram.application.custom;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GenerateControllerSQL {
	
	public static String generate(File domainfile) {
		String outputstring = null;
		
		File domainfiledirectory = new File(domainfile.getParent());
		
		//Collect the ID_Name part of every EventRecogniser_ID_Name.java in the directory
		List<String> templist = new ArrayList<String>();
		for (String str : domainfiledirectory.list()) {
			if (str.startsWith("EventRecogniser_") && str.endsWith(".java")) {
				// The prefix "EventRecogniser_" is 16 characters and ".java" is 5, so
				// "EventRecogniser_0_BalloonTracingSucceed.java" yields "0_BalloonTracingSucceed".
				templist.add(str.substring(16, str.length()-5)); //Exclude prefix/suffix
			}
		}
		// Sorting compares the numbers, so "10_X" follows "2_Y"; a part before the first
		// underscore that is not an integer makes Integer.valueOf throw NumberFormatException.
		Collections.sort(templist, Comparator.comparing((String str) -> Integer.valueOf(str.split("_")[0])));

		outputstring = "package events.diagram.sql;\n\n";
		
		outputstring += "public class EventRecognitionController {\n\n";
		
		outputstring += "\tpublic static void main(String[] args) {\n\n";
		
		//Invoke the recognisers in sorted order
		outputstring += "\t\twhile(true) {\n";
		for (String str : templist) {
			// Limit 2 splits only at the first underscore, so underscores inside the name survive.
			String[] split = str.split("_", 2);
			String priority = split[0];
			String name = split[1];
			outputstring += "\t\t\tEventRecogniser_" + priority + "_" + name + ".doEventRecognition();\n";
		}
		outputstring += "\t\t}\n\n";
		
		outputstring += "\t}\n\n";
		
		outputstring += "}";
		
		return outputstring;
	}

}
