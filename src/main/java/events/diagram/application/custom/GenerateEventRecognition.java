/*
 * Runs three generators on each diagram path given, one path after another, and saves their text
 * as UTF-8 in that diagram's folder. The name of the recogniser file is read from the generated
 * source, so the recogniser generator runs first and decides whether the others run.
 */
package events.diagram.application.custom;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes beside each diagram (.events) its recogniser EventRecogniser_priority_name.java and its
 * Prolog rules name.pl, then the EventRecognitionController.java of the recognisers in that folder.
 */
public class GenerateEventRecognition {

	public static void main(String[] args) throws IOException {
		for (String path : args) {
			File domainFile = new File(path).getAbsoluteFile();
			File directory = domainFile.getParentFile();
			String recogniser = GenerateRecogniserSQL.generate(domainFile);
			Matcher classname = Pattern.compile("public class (\\w+)").matcher(recogniser);
			// A recogniser text without a public class declaration gives no file name, so none of
			// that diagram's files is written.
			if (!classname.find()) continue;
			write(new File(directory, classname.group(1) + ".java"), recogniser);
			// Drops the seven characters of ".events", e.g. "door.events" becomes "door".
			String name = domainFile.getName().substring(0, domainFile.getName().length() - 7);
			write(new File(directory, name + ".pl"), GenerateProlog.generate(domainFile));
			// Each diagram in one folder rewrites this same file, so the last such path given
			// leaves its text.
			write(new File(directory, "EventRecognitionController.java"), GenerateControllerSQL.generate(domainFile));
		}
	}

	private static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		System.out.println("Wrote " + file);
	}

}
