/*
 * Translates an events diagram, stored as an XMI resource, into the Java source text of a
 * recogniser class whose one static method runs the diagram's operators as calls on
 * EventFuntionsSQL, CopyFiletoDB and CopyDBTable. generate loads the file, picks an OutputData
 * node and builds a DefaultMutableTreeNode tree whose user objects are the diagram's MyNode
 * instances, with each node's source nodes as its children. resetHeaderNames then rewrites header,
 * condition and common-header strings from the User_Headers mappings. eventAnalyser is called
 * repeatedly to splice nested Event diagrams, read through parseXML and copied with cloneSubTree,
 * into that tree. generateOutputString finally walks the finished tree depth first, so each
 * operator's sources are emitted before it, and the model objects are changed in place along the
 * way.
 */
package events.diagram.application.custom;

import events.And;
import events.ComplexEventOperator;
import events.DataSourceType;
import events.DetectChange;
import events.Event;
import events.EventsDiagram;
import events.EventsPackage;
import events.Filter;
import events.Inertia;
import events.InputData;
import events.LogicalAnd;
import events.LogicalOr;
import events.LogicalXor;
import events.Minus;
import events.MyNode;
import events.Or;
import events.OutputData;
import events.Xor;
import events.impl.InputDataImpl;

import java.io.File;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * Holds only static methods and no fields; all shared state lives in the tree passed between
 * methods and in the loaded model objects it points to.
 */
public class GenerateRecogniserSQL {

	/**
	 * Builds the recogniser source for one diagram file: class header, shared table declarations,
	 * nested Event expansion, then the generated body from generateOutputString, closed by the two
	 * braces appended at the end. Any RuntimeException raised while loading or expanding,
	 * including the IllegalStateException thrown by eventAnalyser, is caught here, printed with
	 * the file's URI, and resets the text to null before the closing braces are appended.
	 */
	public static String generate(File domainFile){

		// Stays null until an OutputData node is found, because the class header is assigned at
		// that point rather than appended.
		String outputString = null;
	
		ResourceSet resourceset = new ResourceSetImpl();
		// Mapping the wildcard extension sends every file, whatever its suffix, to the XMI
		// factory, so ".events" files load without their own registration.
		resourceset.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());

		// Registering the package under this namespace URI lets the loader resolve the diagram's
		// element types to the generated Events model classes.
		resourceset.getPackageRegistry().put("http:///events.ecore", EventsPackage.eINSTANCE);

		URI uri = URI.createFileURI(domainFile.getAbsolutePath());
		
		try {
			// The second argument makes the resource set load the file on demand; a missing or
			// malformed file surfaces as a RuntimeException handled by the catch below.
			Resource resource = resourceset.getResource(uri, true);
			DefaultMutableTreeNode myroot = null;
			// Each root object is cast to EventsDiagram; a root of any other type throws
			// ClassCastException, which the catch below also handles.
			for (EObject  o : resource.getContents()) {
				// Because the header at the next OutputData reassigns outputString and myroot, a
				// file with several diagrams keeps only the last diagram that has an OutputData.
				EList<MyNode> mynodes = ((EventsDiagram)o).getMynodes();
				// only the first OutputData of each diagram is used
				for (MyNode mn : mynodes) {
					if(mn instanceof OutputData) {
						outputString = "package events.diagram.sql;\n\n";
						outputString += "import java.util.List;\n";
						outputString += "import java.util.ArrayList;\n\n";
						// The class name joins the output's controller priority with the file name
						// minus its last seven characters, the length of ".events"; priority 2 and
						// file "Alarm.events" give EventRecogniser_2_Alarm.
						outputString += "public class EventRecogniser_" + ((OutputData)mn).getEventControllerPriority() + "_" + domainFile.getName().substring(0, domainFile.getName().length() - 7) + " {\n\n";
						// The method body is left open here and closed by the first of the two
						// braces appended after the try block.
						outputString += "\t\tpublic static void doEventRecognition() {\n\n";
						
						// AT, BT and YT are declared once in the generated method and reused by
						// every operator block, which sets their table names and connection
						// details before each helper call.
						outputString += "\t\tDBTableParams AT = new DBTableParams();\n";
						outputString += "\t\tDBTableParams BT = new DBTableParams();\n";
						outputString += "\t\tDBTableParams YT = new DBTableParams();\n";
						
						// The OutputData is the tree root; populateTree hangs its sources below it
						// as children.
						DefaultMutableTreeNode root = new DefaultMutableTreeNode(mn, true);
						populateTree(mn, root);
						// Existing user header mappings are applied once before expansion, so
						// nested Event splicing sees already renamed headers.
						resetHeaderNames(root);
						// eventAnalyser returns true whenever a pass met at least one Event node;
						// repeating until a pass finds none also expands Events that arrived
						// inside spliced nested diagrams.
						while(eventAnalyser(root, domainFile)){}
						myroot = root;
						break;
					}
				}
			}
			// Appends the per-node statements after the declarations written above; the tree must
			// have an OutputData root at this point.
			outputString += generateOutputString(myroot);
		}
		catch (RuntimeException e) {
			System.out.println("Problem loading "+uri);
			e.printStackTrace();
			outputString = null;
		}
		// Closes doEventRecognition, opened in the class header above, and the next line closes
		// the class.
		outputString += "\n\t}";
		outputString += "\n\n}";
		return outputString;
	}

	/**
	 * Recursively mirrors the source-node graph as a tree, adding children in getSourcenodes
	 * order, so the first source becomes the first child (operand A) and the last source the last
	 * child (operand B). A node used by two consumers appears twice, as separate tree nodes
	 * sharing one MyNode object.
	 */
	public static void populateTree(MyNode mn, DefaultMutableTreeNode root){
		EList<MyNode> sourcenodes = mn.getSourcenodes();
		for(MyNode snode : sourcenodes){
			DefaultMutableTreeNode snodetree = new DefaultMutableTreeNode(snode);
			root.add(snodetree);
			populateTree(snode, snodetree);
		}
	}

	/**
	 * Loads a diagram file and returns the node list of its first root object, returning on the
	 * first loop pass; it returns null for a null path, a resource with no contents, or a load
	 * that throws a RuntimeException, printing a message in each of the first and last cases.
	 */
	public static EList<MyNode> parseXML(String filepath){

		ResourceSet resourceset = new ResourceSetImpl();
		resourceset.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());

		resourceset.getPackageRegistry().put("http:///events.ecore", EventsPackage.eINSTANCE);

		
		// With no path it only prints a prompt and returns null, which eventAnalyser treats as a
		// missing nested diagram.
		if(filepath != null){
			File file = new File(filepath);
			URI uri = URI.createFileURI(file.getAbsolutePath());

			try {
				Resource resource = resourceset.getResource(uri, true);
				System.out.println("Loaded "+uri);
				for (EObject  o : resource.getContents()) {
					EList<MyNode> mynodes = ((EventsDiagram)o).getMynodes();
					return mynodes;
				}
				return null;
			}
			catch (RuntimeException e) {
				System.out.println("Problem loading "+uri);
				e.printStackTrace();
				return null;
			}
		}
		System.out.println("Enter the filepath");
		return null;
	}

	/**
	 * Walks the tree in postorder, so each node's renames are applied before its parent is visited
	 * and the mappings pushed to the parent at the end of the loop are seen when the parent comes
	 * up later in the same walk. Each call appends those propagated mappings again, so repeated
	 * calls leave duplicates whose second application finds no old name left to replace.
	 */
	public static void resetHeaderNames(DefaultMutableTreeNode root) {
		// we need to check if each of the user_header corresponds at any level below the node by any of its Header (taken by default from source node) or changed user headers
		// if corresponding (lower) node is found, we replace in that node both the Header and user defined (above level) header
		Enumeration<DefaultMutableTreeNode> en = root.depthFirstEnumeration();
		// The enumeration is postorder, so a tree root holding OutputData is visited last and the
		// break below ends the walk there; the root's own user headers are never applied.
		while(en.hasMoreElements()) {
			DefaultMutableTreeNode currentnode = en.nextElement();
			MyNode currentnodemn = (MyNode)currentnode.getUserObject();
			if(currentnodemn instanceof OutputData){
				break;
			}
			// Every user header must contain "=", otherwise the split yields one element and index
			// 1 is out of range.
			for(String userheader : currentnodemn.getUser_Headers()){
				// The limit of two splits only at the first "=", so element 0 is the new name and
				// element 1 the old name; "Event1_Header1=InputData2_Header3" gives
				// "Event1_Header1" and "InputData2_Header3".
				String[] splitteduserheader = userheader.split("=", 2);
				// User header here will actually be in format: {above_level_source_node_name}_{above_level_header}={below_level_node_name}_{below_level_header}
				// e.g.: Event1_Header1 = InputData2_Header3
				EList<String> headers = currentnodemn.getHeaders();
				// Only a header equal to the whole old name is renamed, and indexOf picks just its
				// first occurrence.
				if(headers.contains(splitteduserheader[1])){
					// replacing corresponding Header
					headers.set(headers.indexOf(splitteduserheader[1]), splitteduserheader[0]);
				}
				if (currentnodemn instanceof ComplexEventOperator)
				{	
					// replacing corresponding headers in A_Condition
					int index = 0;
					// Each A condition is split at its first "=", "<" or ">", and only its
					// left-hand side is compared with the old name; with the mapping above,
					// "InputData2_Header3>5" becomes "Event1_Header1>5".
					for(String ACondition : ((ComplexEventOperator)currentnodemn).getA_Conditions()){
						// replaceFirst reads the old name as a regular expression, so characters
						// special to regex in header names change what is matched.
						String[] splittedACondition = ACondition.split("[=<>]", 2);
						if(splittedACondition[0].equals(splitteduserheader[1]) ){
							// replacing corresponding Header
							((ComplexEventOperator)currentnodemn).getA_Conditions().set(index, ACondition.replaceFirst(splitteduserheader[1], splitteduserheader[0]));
						}
						// The counter tracks the loop position so set replaces the same element
						// that was just tested.
						index++;
					}
					// replacing corresponding headers in B_Condition
					index = 0;
					for(String BCondition : ((ComplexEventOperator)currentnodemn).getB_Conditions()){
						// B conditions follow the same left-hand-side rule as the A conditions
						// above.
						String[] splittedBCondition = BCondition.split("[=<>]", 2);
						if(splittedBCondition[0].equals(splitteduserheader[1]) ){
							// replacing corresponding Header
							((ComplexEventOperator)currentnodemn).getB_Conditions().set(index, BCondition.replaceFirst(splitteduserheader[1], splitteduserheader[0]));
						}
						index++;
					}
					// replacing corresponding headers in Common_Header
					index = 0;
					// Common headers pair the two operands' columns as "left=right".
					for(String commonheader : ((ComplexEventOperator)currentnodemn).getCommon_Headers()){
						String[] splittedcommonheader = commonheader.split("=", 2);
						// Either side may hold the old name; for "InputData2_Header3=Other_h" the
						// first occurrence of the old name is replaced, giving
						// "Event1_Header1=Other_h".
						if(splittedcommonheader[0].equals(splitteduserheader[1]) || splittedcommonheader[1].equals(splitteduserheader[1])){
							// replacing corresponding Header
							((ComplexEventOperator)currentnodemn).getCommon_Headers().set(index, commonheader.replaceFirst(splitteduserheader[1],splitteduserheader[0]));
						}
						index++;
					}
				}
				else if (currentnodemn instanceof Filter)
				{
					// replacing corresponding headers in Condition
					int index = 0;
					// Filter conditions follow the same left-hand-side rule as the A and B
					// conditions of complex operators.
					for(String condition : ((Filter)currentnodemn).getConditions()){
						String[] splittedcondition = condition.split("[=<>]", 2);
						if(splittedcondition[0].equals(splitteduserheader[1]) ){
							// replacing corresponding Header
							((Filter)currentnodemn).getConditions().set(index, condition.replaceFirst(splitteduserheader[1], splitteduserheader[0]));
						}
						index++;
					}
				}
				// propagating the renamed header to the parent node, prefixed with this node's name
				String name = currentnodemn.getName();
				// Every node reached here has a parent, because the walk breaks before the
				// OutputData at the top, and the nested subtree walked from eventAnalyser still
				// hangs under its temporary OutputData node.
				MyNode parentnodemn = (MyNode)((DefaultMutableTreeNode)currentnode.getParent()).getUserObject();
				// The mapping is re-prefixed with this node's name because the parent sees this
				// node's columns as "name_header"; node Event1 with mapping "X=Y" pushes
				// "Event1_X=Event1_Y", so the parent's references to Event1_Y become Event1_X.
				parentnodemn.getUser_Headers().add(name + "_" + splitteduserheader[0] + "=" + name + "_" + splitteduserheader[1]);
			}
		}
	}

	/**
	 * Makes one breadth-first pass that replaces each Event node: a leaf Event becomes an
	 * InputData reading the nested diagram's output table, and any other Event is replaced by the
	 * nested diagram's operator tree with the Event's own children substituted for that diagram's
	 * matching inputs. It returns true if the pass saw any Event, which drives the repeat loop in
	 * generate.
	 */
	public static boolean eventAnalyser(DefaultMutableTreeNode root, File file){
		boolean flag = false;

		Enumeration<DefaultMutableTreeNode> en = root.breadthFirstEnumeration();
		while(en.hasMoreElements()) {
			DefaultMutableTreeNode currentnode = en.nextElement();
			if((currentnode.getUserObject()) instanceof Event) {
				// sourcenode contains a nested user defined Event
				flag = true;
				String eventname = ((Event)currentnode.getUserObject()).getName();
				// The nested diagram is looked up beside the file passed in, which is always the
				// top-level diagram, so every nested diagram at any depth resolves from that one
				// directory.
				String newfilepath = file.getParent() + "//" + eventname + ".events";
				EList<MyNode> mynodes = parseXML(newfilepath);
				// A missing, unreadable or output-less nested diagram is a hard error; as an
				// IllegalStateException it is a RuntimeException and lands in generate's catch.
				if(mynodes == null || mynodes.stream().noneMatch(OutputData.class::isInstance)){
					throw new IllegalStateException("No diagram with an output for Event " + eventname + ": " + newfilepath);
				}

				// only the first OutputData of the nested Event is used
				for(MyNode mn : mynodes){
					if((mn)instanceof OutputData) {
						// A leaf Event has no sources wired into it here, so it only needs the
						// stored result of the nested diagram rather than its operators.
						if(currentnode.isLeaf()){
							// element where nested Event is needed
							InputData inputdata = new InputDataImpl();
							inputdata.setName(mn.getName());
							inputdata.getHeaders().addAll(mn.getHeaders());
							inputdata.setFilepath(((OutputData)mn).getFilepath());
							inputdata.setDatabaseUsername(((OutputData)mn).getDatabaseUsername());
							inputdata.setDatabasePassword(((OutputData)mn).getDatabasePassword());
							inputdata.setDatabaseURL(((OutputData)mn).getDatabaseURL());
							inputdata.setAltDataSourceName(((OutputData)mn).getAltDataSourceName());
							inputdata.setType(((OutputData)mn).getType());
							// Only the user object is swapped; the tree node keeps its parent and
							// position, so operand order stays intact.
							currentnode.setUserObject(inputdata);
						}
						else{
							// if inner nested element is nested mark the source for replacement
							DefaultMutableTreeNode eventroot = new DefaultMutableTreeNode(mn, true);
							populateTree(mn, eventroot);
							eventroot = (DefaultMutableTreeNode)eventroot.getFirstChild();

							// Every InputData in the nested tree that a child of the Event names
							// through its AltDataSourceName is replaced by a copy of that child's
							// subtree.
							Enumeration<DefaultMutableTreeNode> eneventroot = eventroot.breadthFirstEnumeration();
							while(eneventroot.hasMoreElements()){
								DefaultMutableTreeNode currenteneventroot = eneventroot.nextElement();
								if((currenteneventroot.getUserObject()) instanceof InputData) {
									Enumeration<DefaultMutableTreeNode> ch = currentnode.children();
									while(ch.hasMoreElements()){
										DefaultMutableTreeNode currentchild = ch.nextElement();
										// A child matches a nested input when the child's
										// alternative data source name equals the input's name.
										if(((MyNode)currentchild.getUserObject()).getAltDataSourceName().equals(((InputData)currenteneventroot.getUserObject()).getName())){
											// A copy is inserted because the original child must
											// stay under the Event node until the Event itself is
											// removed below.
											DefaultMutableTreeNode newsubtree = cloneSubTree(currentchild);
											// Inserting at the input's index before removing it
											// keeps sibling order, so first-child and last-child
											// operand roles in the nested operator are unchanged.
											int index = currenteneventroot.getParent().getIndex(currenteneventroot);
											((DefaultMutableTreeNode)currenteneventroot.getParent()).insert(newsubtree, index);
											currenteneventroot.removeFromParent();
											// The nested operator that consumed the replaced input
											// now consumes the spliced subtree.
											MyNode parent = (MyNode)((DefaultMutableTreeNode)newsubtree.getParent()).getUserObject();
											MyNode child = (MyNode)currentchild.getUserObject();
											// Headers of that operator that start with the
											// alternative name are mapped by position onto the
											// child's headers; with parent headers "In1_h1" and
											// "In1_h2" and child "Ev" with headers "a" and "b", it
											// adds "Ev_a=In1_h1" and "Ev_b=In1_h2".
											int headerindex = 0;
											for(String header : parent.getHeaders()){
												if(header.startsWith(child.getAltDataSourceName())){
													parent.getUser_Headers().add(child.getName() + "_" + child.getHeaders().get(headerindex) + "=" + header);
													headerindex++;
												}
											}
											// Reapplies mappings across the nested tree right
											// after each substitution, so later matches already
											// see the renamed headers.
											resetHeaderNames(eventroot);
										}
									}
								}
							}
							// The nested operator tree takes the Event's place at the same index;
							// insert moves eventroot off its temporary OutputData parent, and the
							// Event node is then removed.
							int currentIndex = currentnode.getParent().getIndex(currentnode);
							((DefaultMutableTreeNode)currentnode.getParent()).insert(eventroot, currentIndex);
							currentnode.removeFromParent();
							// The outer operator that consumed the Event now consumes the nested
							// tree's top operator.
							MyNode parent = (MyNode)((DefaultMutableTreeNode)eventroot.getParent()).getUserObject();
							MyNode child = (MyNode)eventroot.getUserObject();
							// Headers starting with the event name are mapped to the nested
							// operator's columns: a "_Value" header maps to its Value column,
							// others map by position, and the position counter advances in both
							// cases. Parent headers "Sub_x" and "Sub_Value" with child "Op"
							// headers "x" give "Op_x=Sub_x" and "Op_Value=Sub_Value".
							int headerindex = 0;
							for(String header : parent.getHeaders()){
								if(header.startsWith(eventname)){
									if(header.endsWith("_Value")){
										parent.getUser_Headers().add(child.getName() + "_Value" + "=" + header);
									}	
									else{									
										parent.getUser_Headers().add(child.getName() + "_" + child.getHeaders().get(headerindex) + "=" + header);
									}
									headerindex++;
								}
							}
							// Reapplies every mapping across the whole tree so the new parent
							// mappings reach all levels.
							resetHeaderNames(root);
						}
						// Only the first OutputData of the nested diagram is used.
						break;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Deep-copies a tree by cloning each node and re-adding cloned children in order;
	 * DefaultMutableTreeNode.clone copies neither parent nor children and shares the user object,
	 * so the copy's nodes point at the same MyNode objects as the source.
	 */
	public static DefaultMutableTreeNode cloneSubTree(DefaultMutableTreeNode sourcetree){
		// The root of the newtree will be just a single node, not a tree
		DefaultMutableTreeNode clonednode = (DefaultMutableTreeNode)sourcetree.clone();
		// A leaf needs no children, so its shallow clone is already complete.
		if(sourcetree.getChildCount() == 0) {
			return clonednode;
		}
		else {
			// Children are cloned recursively and appended in their original order, keeping first
			// and last child roles.
			for(int i = 0; i < sourcetree.getChildCount(); i++)
				clonednode.add(cloneSubTree((DefaultMutableTreeNode)sourcetree.getChildAt(i)));
		}
		return clonednode;
	}

	/**
	 * Emits the generated statements for a fully expanded tree whose root holds OutputData: the
	 * output table OT, one declaration of every shared list and scalar, the output headers, then
	 * one block per node in postorder, so each operator's source tables are built before it runs
	 * and the OutputData block comes last. Each operator block writes its result into YT under the
	 * operator's own name, and a later consumer reads it back by setting AT or BT to that same
	 * name.
	 */
	public static String generateOutputString(DefaultMutableTreeNode root) {
		String localOutputString = "";
		// The root's user object must be OutputData, otherwise this cast throws.
		OutputData outputData = (OutputData) root.getUserObject();

		// generating code for output data
		localOutputString += "\t\tDBTableParams OT = new DBTableParams(\"" + outputData.getName() + "\", \"jdbc:" + outputData.getDatabaseURL() + "\", \"" + outputData.getDatabaseUsername() + "\", \"" + outputData.getDatabasePassword() + "\");\n";

		// generating headers for PARAMS:
		localOutputString += "\t\tList<String> outheaders = new ArrayList<String>();\n";
		// Every list is declared once and each block clears the lists it filled, so the next block
		// starts from empty lists.
		localOutputString += "\t\tList<String> outincomingheaders = new ArrayList<String>();\n";
		localOutputString += "\t\tList<String> inheaders = new ArrayList<String>();\n";
		localOutputString += "\t\tList<String> headers = new ArrayList<String>();\n";
		localOutputString += "\t\tList<String> Aconditions = new ArrayList<String>();\n";
		localOutputString += "\t\tList<String> Bconditions = new ArrayList<String>();\n";
		localOutputString += "\t\tList<String> commonheaders = new ArrayList<String>();\n";
		localOutputString += "\t\tList<String> commonvalueheaders = new ArrayList<String>();\n";
		localOutputString += "\t\tList<String> conditions = new ArrayList<String>();\n";
		// These scalars are declared without a value; each block assigns the ones it passes before
		// its helper call.
		localOutputString += "\t\tString valueheader;\n";
		localOutputString += "\t\tString defaultvalue;\n";
		localOutputString += "\t\tString conditionsoperator;\n";
		localOutputString += "\t\tString Aconditionsoperator;\n";
		localOutputString += "\t\tString Bconditionsoperator;\n";
		localOutputString += "\t\tboolean Aisinput;\n";
		localOutputString += "\t\tboolean Bisinput;\n";

		EList<String> outHeaders = outputData.getHeaders();

		// The output headers are added once and reused by every copy into or out of OT.
		for(String hd : outHeaders){
			localOutputString += "\t\toutheaders.add(\"" + hd + "\");\n";
		}
		localOutputString += "\t\t////======================================================================\n";
		// When the output has a file path, the generated code first loads that file into OT.
		if(outputData.getFilepath() != null)
			localOutputString += "\t\tCopyFiletoDB.copy(\"" + outputData.getFilepath() + "\", OT, outheaders);\n";
		// Postorder visits children before parents, so inputs and inner operators are emitted
		// before the operators that read them and the root OutputData is last.
		Enumeration<DefaultMutableTreeNode> e = root.depthFirstEnumeration();
		
		while (e.hasMoreElements()){
			DefaultMutableTreeNode CNode = e.nextElement();
						
			if (CNode.getUserObject() instanceof InputData){
				
				// handle file/RDBMS scenario
				InputData inputData = (InputData) CNode.getUserObject();
				
				// Only FILE and RDBMS inputs generate statements; other source types emit nothing
				// but the separator.
				switch(inputData.getType())
				{
				// A file input is loaded into a table named after the input on the output
				// database, where later operator blocks find it by name.
				case FILE: 
					// creating AT
					localOutputString += "\t\tAT.setTablename(\"" + inputData.getName() + "\");\n";
					localOutputString += "\t\tAT.setURL(\"jdbc:" + outputData.getDatabaseURL() + "\");\n";
					localOutputString += "\t\tAT.setUsername(\"" + outputData.getDatabaseUsername() + "\");\n";
					localOutputString += "\t\tAT.setPassword(\"" + outputData.getDatabasePassword() + "\");\n";
				
					EList<String> headers = inputData.getHeaders();

					for(String hd : headers){
						localOutputString += "\t\tinheaders.add(\"" + hd + "\");\n";
					}
					// The input headers are cleared right after the copy so the next file input
					// starts from an empty list.
					localOutputString += "\t\tCopyFiletoDB.copy(\"" + inputData.getFilepath() + "\", AT, inheaders);\n";
					localOutputString += "\t\tinheaders.clear();\n";
					break;
				// A database input is copied into the output database only when its URL differs
				// from the output's; a null URL or the same URL emits no copy.
				case RDBMS: 
					// if input RDBMS is not same as output RDBMS
					if(inputData.getDatabaseURL() != null){
						if(!inputData.getDatabaseURL().equals(outputData.getDatabaseURL())){
							// creating AT
							localOutputString += "\t\tAT.setTablename(\"" + inputData.getName() + "\");\n";
							localOutputString += "\t\tAT.setURL(\"jdbc:" + inputData.getDatabaseURL() + "\");\n";
							localOutputString += "\t\tAT.setUsername(\"" + inputData.getDatabaseUsername() + "\");\n";
							localOutputString += "\t\tAT.setPassword(\"" + inputData.getDatabasePassword() + "\");\n";
							localOutputString += "\t\tCopyDBTable.copy(AT, OT);\n";
						}
					}
					break;
				default: 
					break;
				}
				// A separator comment line ends each input block in the generated code.
				localOutputString += "\t\t////======================================================================\n";
			}
			else if(CNode.getUserObject() instanceof And)
			{
				// Operand A is the first child and operand B the last child, so a node with one
				// source uses it for both; an operator with no children makes getFirstChild throw.
				And thisNode = (And) CNode.getUserObject();
				MyNode firstChild = (MyNode) ((DefaultMutableTreeNode)CNode.getFirstChild()).getUserObject();
				// Aisinput tells the helper whether A is a raw input table or the result table of
				// another operator.
				if(firstChild instanceof InputData){
					localOutputString += "\t\tAisinput = true;\n";
				}
				else {
					localOutputString += "\t\tAisinput = false;\n";
				}
				localOutputString += "\t\tAT.setTablename(\"" + firstChild.getName() + "\");\n";
				
				MyNode lastChild = (MyNode) ((DefaultMutableTreeNode)CNode.getLastChild()).getUserObject();
				if(lastChild instanceof InputData){
					localOutputString += "\t\tBisinput = true;\n";
				}
				else {
					localOutputString += "\t\tBisinput = false;\n";
				}
				localOutputString += "\t\tBT.setTablename(\"" + lastChild.getName() + "\");\n";
				
				// YT names the result table after this operator on the output database, so its
				// consumer can read it by this name.
				localOutputString += "\t\tYT.setTablename(\"" + thisNode.getName() + "\");\n";
				localOutputString += "\t\tYT.setURL(\"jdbc:" + outputData.getDatabaseURL() + "\");\n";
				localOutputString += "\t\tYT.setUsername(\"" + outputData.getDatabaseUsername() + "\");\n";
				localOutputString += "\t\tYT.setPassword(\"" + outputData.getDatabasePassword() + "\");\n";
				
				EList<String> headers = thisNode.getHeaders();
				for(String hd : headers){
					localOutputString += "\t\theaders.add(\"" + hd + "\");\n";
				}
				
				EList<String> Aconditions = thisNode.getA_Conditions();
				for(String cd : Aconditions){
					localOutputString += "\t\tAconditions.add(\"" + cd + "\");\n";
				}
				EList<String> Bconditions = thisNode.getB_Conditions();
				for(String cd : Bconditions){
					localOutputString += "\t\tBconditions.add(\"" + cd + "\");\n";
				}
				EList<String> commonheaders = thisNode.getCommon_Headers();
				for(String cd : commonheaders){
					localOutputString += "\t\tcommonheaders.add(\"" + cd + "\");\n";
				}
				// A null default is emitted as the bare literal null, any other value as a quoted
				// string.
				String defaultvalue = thisNode.getDefault_Value();
				if(defaultvalue == null)
					localOutputString += "\t\tdefaultvalue = " + defaultvalue + ";\n";
				else
					localOutputString += "\t\tdefaultvalue = \"" + defaultvalue + "\";\n"; 
				// Only OR and AND assign the operator variable; any other value emits no
				// assignment.
				switch(thisNode.getA_ConditionsOperator()) {
		                case OR: localOutputString += "\t\tAconditionsoperator = \"OR\";\n"; break;
		                case AND: localOutputString += "\t\tAconditionsoperator = \"AND\";\n"; break;
		                default: break;
		          }	  
		        switch(thisNode.getB_ConditionsOperator()) {
		                case OR: localOutputString += "\t\tBconditionsoperator = \"OR\";\n"; break;
		                case AND: localOutputString += "\t\tBconditionsoperator = \"AND\";\n"; break;
		                default: break;
		          }	  
				localOutputString += "\t\tEventFuntionsSQL.fTemporalAND(AT, BT, YT, headers, Aconditions, Aconditionsoperator, Bconditions, Bconditionsoperator, commonheaders, defaultvalue, Aisinput, Bisinput);\n";
				// The lists filled for this block are cleared right after the call in the
				// generated code.
				localOutputString += "\t\theaders.clear();\n";
				localOutputString += "\t\tAconditions.clear();\n";
				localOutputString += "\t\tBconditions.clear();\n";
				localOutputString += "\t\tcommonheaders.clear();\n";
			}
			else if(CNode.getUserObject() instanceof Xor)
			{
				// Built like the And block, but the result comes from fTemporalXOR.
				Xor thisnode = (Xor) CNode.getUserObject();
				MyNode firstchild = (MyNode) ((DefaultMutableTreeNode)CNode.getFirstChild()).getUserObject();
				if(firstchild instanceof InputData){
					localOutputString += "\t\tAisinput = true;\n";
				}
				else {
					localOutputString += "\t\tAisinput = false;\n";
				}
				localOutputString += "\t\tAT.setTablename(\"" + firstchild.getName() + "\");\n";
				
				MyNode lastchild = (MyNode) ((DefaultMutableTreeNode)CNode.getLastChild()).getUserObject();
				if(lastchild instanceof InputData){
					localOutputString += "\t\tBisinput = true;\n";
				}
				else {
					localOutputString += "\t\tBisinput = false;\n";
				}
				localOutputString += "\t\tBT.setTablename(\"" + lastchild.getName() + "\");\n";
				
				localOutputString += "\t\tYT.setTablename(\"" + thisnode.getName() + "\");\n";
				localOutputString += "\t\tYT.setURL(\"jdbc:" + outputData.getDatabaseURL() + "\");\n";
				localOutputString += "\t\tYT.setUsername(\"" + outputData.getDatabaseUsername() + "\");\n";
				localOutputString += "\t\tYT.setPassword(\"" + outputData.getDatabasePassword() + "\");\n";
				
				EList<String> headers = thisnode.getHeaders();
				for(String hd : headers){
					localOutputString += "\t\theaders.add(\"" + hd + "\");\n";
				}
				
				EList<String> Aconditions = thisnode.getA_Conditions();
				for(String cd : Aconditions){
					localOutputString += "\t\tAconditions.add(\"" + cd + "\");\n";
				}
				EList<String> Bconditions = thisnode.getB_Conditions();
				for(String cd : Bconditions){
					localOutputString += "\t\tBconditions.add(\"" + cd + "\");\n";
				}
				EList<String> commonheaders = thisnode.getCommon_Headers();
				for(String cd : commonheaders){
					localOutputString += "\t\tcommonheaders.add(\"" + cd + "\");\n";
				}
				String defaultvalue = thisnode.getDefault_Value();
				if(defaultvalue == null)
					localOutputString += "\t\tdefaultvalue = " + defaultvalue + ";\n";
				else
					localOutputString += "\t\tdefaultvalue = \"" + defaultvalue + "\";\n"; 
				switch(thisnode.getA_ConditionsOperator()) {
		                case OR: localOutputString += "\t\tAconditionsoperator = \"OR\";\n"; break;
		                case AND: localOutputString += "\t\tAconditionsoperator = \"AND\";\n"; break;
		                default: break;
		        }	  
		        switch(thisnode.getB_ConditionsOperator()) {
		                case OR: localOutputString += "\t\tBconditionsoperator = \"OR\";\n"; break;
		                case AND: localOutputString += "\t\tBconditionsoperator = \"AND\";\n"; break;
		                default: break;
		        }
				localOutputString += "\t\tEventFuntionsSQL.fTemporalXOR(AT, BT, YT, headers, Aconditions, Aconditionsoperator, Bconditions, Bconditionsoperator, commonheaders, defaultvalue, Aisinput, Bisinput);\n";
				localOutputString += "\t\theaders.clear();\n";
				localOutputString += "\t\tAconditions.clear();\n";
				localOutputString += "\t\tBconditions.clear();\n";
				localOutputString += "\t\tcommonheaders.clear();\n";
			}
			else if(CNode.getUserObject() instanceof Or)
			{
				// Unlike And and Xor, it passes no headers list and no default value, and passes
				// the common value headers in place of the common headers.
				Or thisnode = (Or) CNode.getUserObject();
				MyNode firstchild = (MyNode) ((DefaultMutableTreeNode)CNode.getFirstChild()).getUserObject();
				if(firstchild instanceof InputData){
					localOutputString += "\t\tAisinput = true;\n";
				}
				else {
					localOutputString += "\t\tAisinput = false;\n";
				}
				localOutputString += "\t\tAT.setTablename(\"" + firstchild.getName() + "\");\n";
				
				MyNode lastchild = (MyNode) ((DefaultMutableTreeNode)CNode.getLastChild()).getUserObject();
				if(lastchild instanceof InputData){
					localOutputString += "\t\tBisinput = true;\n";
				}
				else {
					localOutputString += "\t\tBisinput = false;\n";
				}
				localOutputString += "\t\tBT.setTablename(\"" + lastchild.getName() + "\");\n";
				
				localOutputString += "\t\tYT.setTablename(\"" + thisnode.getName() + "\");\n";
				localOutputString += "\t\tYT.setURL(\"jdbc:" + outputData.getDatabaseURL() + "\");\n";
				localOutputString += "\t\tYT.setUsername(\"" + outputData.getDatabaseUsername() + "\");\n";
				localOutputString += "\t\tYT.setPassword(\"" + outputData.getDatabasePassword() + "\");\n";
				
				EList<String> Aconditions = thisnode.getA_Conditions();
				for(String cd : Aconditions){
					localOutputString += "\t\tAconditions.add(\"" + cd + "\");\n";
				}
				EList<String> Bconditions = thisnode.getB_Conditions();
				for(String cd : Bconditions){
					localOutputString += "\t\tBconditions.add(\"" + cd + "\");\n";
				}
				EList<String> commonvalueheaders = thisnode.getCommon_Value_Headers();
				for(String cd : commonvalueheaders){
					localOutputString += "\t\tcommonvalueheaders.add(\"" + cd + "\");\n";
				}
				
				switch(thisnode.getA_ConditionsOperator()) {
		                case OR: localOutputString += "\t\tAconditionsoperator = \"OR\";\n"; break;
		                case AND: localOutputString += "\t\tAconditionsoperator = \"AND\";\n"; break;
		                default: break;
		        }	  
		        switch(thisnode.getB_ConditionsOperator()) {
		                case OR: localOutputString += "\t\tBconditionsoperator = \"OR\";\n"; break;
		                case AND: localOutputString += "\t\tBconditionsoperator = \"AND\";\n"; break;
		                default: break;
		        }
				localOutputString += "\t\tEventFuntionsSQL.fTemporalOR(AT, BT, YT, Aconditions, Aconditionsoperator, Bconditions, Bconditionsoperator, commonvalueheaders, Aisinput, Bisinput);\n";
				localOutputString += "\t\tAconditions.clear();\n";
				localOutputString += "\t\tBconditions.clear();\n";
				localOutputString += "\t\tcommonvalueheaders.clear();\n";
			}
			else if(CNode.getUserObject() instanceof Minus)
			{
				// Both children are read first because B's headers feed the headers list below as
				// well as BT.
				Minus thisnode = (Minus) CNode.getUserObject();
				MyNode firstchild = (MyNode) ((DefaultMutableTreeNode)CNode.getFirstChild()).getUserObject();
				MyNode lastchild = (MyNode) ((DefaultMutableTreeNode)CNode.getLastChild()).getUserObject();
				if(firstchild instanceof InputData){
					localOutputString += "\t\tAisinput = true;\n";
				}
				else {
					localOutputString += "\t\tAisinput = false;\n";
				}
				localOutputString += "\t\tAT.setTablename(\"" + firstchild.getName() + "\");\n";
								
				if(lastchild instanceof InputData){
					localOutputString += "\t\tBisinput = true;\n";
				}
				else {
					localOutputString += "\t\tBisinput = false;\n";
				}
				localOutputString += "\t\tBT.setTablename(\"" + lastchild.getName() + "\");\n";
				
				localOutputString += "\t\tYT.setTablename(\"" + thisnode.getName() + "\");\n";
				localOutputString += "\t\tYT.setURL(\"jdbc:" + outputData.getDatabaseURL() + "\");\n";
				localOutputString += "\t\tYT.setUsername(\"" + outputData.getDatabaseUsername() + "\");\n";
				localOutputString += "\t\tYT.setPassword(\"" + outputData.getDatabasePassword() + "\");\n";
				
				EList<String> headers = thisnode.getHeaders();
				for(String hd : headers){
					localOutputString += "\t\theaders.add(\"" + hd + "\");\n";
				}
				// B's own headers are appended with B's name as prefix; B named "Stop" with header
				// "t" adds "Stop_t".
				headers = lastchild.getHeaders();
				for(String hd : headers){
					localOutputString += "\t\theaders.add(\"" + lastchild.getName() + "_" + hd + "\");\n";
				}
				
				EList<String> Aconditions = thisnode.getA_Conditions();
				for(String cd : Aconditions){
					localOutputString += "\t\tAconditions.add(\"" + cd + "\");\n";
				}
				EList<String> Bconditions = thisnode.getB_Conditions();
				for(String cd : Bconditions){
					localOutputString += "\t\tBconditions.add(\"" + cd + "\");\n";
				}
				EList<String> commonheaders = thisnode.getCommon_Headers();
				for(String cd : commonheaders){
					localOutputString += "\t\tcommonheaders.add(\"" + cd + "\");\n";
				}
				String defaultvalue = thisnode.getDefault_Value();
				if(defaultvalue == null)
					localOutputString += "\t\tdefaultvalue = " + defaultvalue + ";\n";
				else
					localOutputString += "\t\tdefaultvalue = \"" + defaultvalue + "\";\n"; 
				switch(thisnode.getA_ConditionsOperator()) {
		                case OR: localOutputString += "\t\tAconditionsoperator = \"OR\";\n"; break;
		                case AND: localOutputString += "\t\tAconditionsoperator = \"AND\";\n"; break;
		                default: break;
		          }	  
		        switch(thisnode.getB_ConditionsOperator()) {
		                case OR: localOutputString += "\t\tBconditionsoperator = \"OR\";\n"; break;
		                case AND: localOutputString += "\t\tBconditionsoperator = \"AND\";\n"; break;
		                default: break;
		          }	  

				localOutputString += "\t\tEventFuntionsSQL.fMinus(AT, BT, YT, headers, Aconditions, Aconditionsoperator, Bconditions, Bconditionsoperator, commonheaders, defaultvalue, Aisinput, Bisinput);\n";
				localOutputString += "\t\theaders.clear();\n";
				localOutputString += "\t\tAconditions.clear();\n";
				localOutputString += "\t\tBconditions.clear();\n";
				localOutputString += "\t\tcommonheaders.clear();\n";
			}
			else if(CNode.getUserObject() instanceof LogicalAnd)
			{
				// Passes no headers list; the default value is always written as a quoted string.
				LogicalAnd thisnode = (LogicalAnd) CNode.getUserObject();
				MyNode firstchild = (MyNode) ((DefaultMutableTreeNode)CNode.getFirstChild()).getUserObject();
				if(firstchild instanceof InputData){
					localOutputString += "\t\tAisinput = true;\n";
				}
				else {
					localOutputString += "\t\tAisinput = false;\n";
				}
				localOutputString += "\t\tAT.setTablename(\"" + firstchild.getName() + "\");\n";
				MyNode lastchild = (MyNode) ((DefaultMutableTreeNode)CNode.getLastChild()).getUserObject();
				if(lastchild instanceof InputData){
					localOutputString += "\t\tBisinput = true;\n";
				}
				else {
					localOutputString += "\t\tBisinput = false;\n";
				}
				localOutputString += "\t\tBT.setTablename(\"" + lastchild.getName() + "\");\n";
				
				localOutputString += "\t\tYT.setTablename(\"" + thisnode.getName() + "\");\n";
				localOutputString += "\t\tYT.setURL(\"jdbc:" + outputData.getDatabaseURL() + "\");\n";
				localOutputString += "\t\tYT.setUsername(\"" + outputData.getDatabaseUsername() + "\");\n";
				localOutputString += "\t\tYT.setPassword(\"" + outputData.getDatabasePassword() + "\");\n";
				
				EList<String> Aconditions = thisnode.getA_Conditions();
				for(String cd : Aconditions){
					localOutputString += "\t\tAconditions.add(\"" + cd + "\");\n";
				}
				EList<String> Bconditions = thisnode.getB_Conditions();
				for(String cd : Bconditions){
					localOutputString += "\t\tBconditions.add(\"" + cd + "\");\n";
				}
				EList<String> commonheaders = thisnode.getCommon_Headers();
				for(String cd : commonheaders){
					localOutputString += "\t\tcommonheaders.add(\"" + cd + "\");\n";
				}
				String defaultvalue = thisnode.getDefault_Value();
				localOutputString += "\t\tdefaultvalue = \"" + defaultvalue + "\";\n"; 
				
				switch(thisnode.getA_ConditionsOperator()) {
		                case OR: localOutputString += "\t\tAconditionsoperator = \"OR\";\n"; break;
		                case AND: localOutputString += "\t\tAconditionsoperator = \"AND\";\n"; break;
		                default: break;
		        }	  
		        switch(thisnode.getB_ConditionsOperator()) {
		                case OR: localOutputString += "\t\tBconditionsoperator = \"OR\";\n"; break;
		                case AND: localOutputString += "\t\tBconditionsoperator = \"AND\";\n"; break;
		                default: break;
		        }
				localOutputString += "\t\tEventFuntionsSQL.fLogicalAND(AT, BT, YT, Aconditions, Aconditionsoperator, Bconditions, Bconditionsoperator, commonheaders, defaultvalue, Aisinput, Bisinput);\n";
				localOutputString += "\t\tAconditions.clear();\n";
				localOutputString += "\t\tBconditions.clear();\n";
				localOutputString += "\t\tcommonheaders.clear();\n";
			}
			else if(CNode.getUserObject() instanceof LogicalOr)
			{
				// Built like the LogicalAnd block, but the result comes from fLogicalOR.
				LogicalOr thisnode = (LogicalOr) CNode.getUserObject();
				MyNode firstchild = (MyNode) ((DefaultMutableTreeNode)CNode.getFirstChild()).getUserObject();
				if(firstchild instanceof InputData){
					localOutputString += "\t\tAisinput = true;\n";
				}
				else {
					localOutputString += "\t\tAisinput = false;\n";
				}
				localOutputString += "\t\tAT.setTablename(\"" + firstchild.getName() + "\");\n";
				
				MyNode lastchild = (MyNode) ((DefaultMutableTreeNode)CNode.getLastChild()).getUserObject();
				if(lastchild instanceof InputData){
					localOutputString += "\t\tBisinput = true;\n";
				}
				else {
					localOutputString += "\t\tBisinput = false;\n";
				}
				localOutputString += "\t\tBT.setTablename(\"" + lastchild.getName() + "\");\n";
				
				localOutputString += "\t\tYT.setTablename(\"" + thisnode.getName() + "\");\n";
				localOutputString += "\t\tYT.setURL(\"jdbc:" + outputData.getDatabaseURL() + "\");\n";
				localOutputString += "\t\tYT.setUsername(\"" + outputData.getDatabaseUsername() + "\");\n";
				localOutputString += "\t\tYT.setPassword(\"" + outputData.getDatabasePassword() + "\");\n";
				
				EList<String> Aconditions = thisnode.getA_Conditions();
				for(String cd : Aconditions){
					localOutputString += "\t\tAconditions.add(\"" + cd + "\");\n";
				}
				EList<String> Bconditions = thisnode.getB_Conditions();
				for(String cd : Bconditions){
					localOutputString += "\t\tBconditions.add(\"" + cd + "\");\n";
				}
				EList<String> commonheaders = thisnode.getCommon_Headers();
				for(String cd : commonheaders){
					localOutputString += "\t\tcommonheaders.add(\"" + cd + "\");\n";
				}
				String defaultvalue = thisnode.getDefault_Value();
				localOutputString += "\t\tdefaultvalue = \"" + defaultvalue + "\";\n"; 
				
				switch(thisnode.getA_ConditionsOperator()) {
		                case OR: localOutputString += "\t\tAconditionsoperator = \"OR\";\n"; break;
		                case AND: localOutputString += "\t\tAconditionsoperator = \"AND\";\n"; break;
		                default: break;
		        }	  
		        switch(thisnode.getB_ConditionsOperator()) {
		                case OR: localOutputString += "\t\tBconditionsoperator = \"OR\";\n"; break;
		                case AND: localOutputString += "\t\tBconditionsoperator = \"AND\";\n"; break;
		                default: break;
		        }
				localOutputString += "\t\tEventFuntionsSQL.fLogicalOR(AT, BT, YT, Aconditions, Aconditionsoperator, Bconditions, Bconditionsoperator, commonheaders, defaultvalue, Aisinput, Bisinput);\n";
				localOutputString += "\t\tAconditions.clear();\n";
				localOutputString += "\t\tBconditions.clear();\n";
				localOutputString += "\t\tcommonheaders.clear();\n";
			}
			else if(CNode.getUserObject() instanceof LogicalXor)
			{
				// Built like the LogicalAnd block, but the result comes from fLogicalXOR.
				LogicalXor thisnode = (LogicalXor) CNode.getUserObject();
				MyNode firstchild = (MyNode) ((DefaultMutableTreeNode)CNode.getFirstChild()).getUserObject();
				if(firstchild instanceof InputData){
					localOutputString += "\t\tAisinput = true;\n";
				}
				else {
					localOutputString += "\t\tAisinput = false;\n";
				}
				localOutputString += "\t\tAT.setTablename(\"" + firstchild.getName() + "\");\n";
				
				MyNode lastchild = (MyNode) ((DefaultMutableTreeNode)CNode.getLastChild()).getUserObject();
				if(lastchild instanceof InputData){
					localOutputString += "\t\tBisinput = true;\n";
				}
				else {
					localOutputString += "\t\tBisinput = false;\n";
				}
				localOutputString += "\t\tBT.setTablename(\"" + lastchild.getName() + "\");\n";
				
				localOutputString += "\t\tYT.setTablename(\"" + thisnode.getName() + "\");\n";
				localOutputString += "\t\tYT.setURL(\"jdbc:" + outputData.getDatabaseURL() + "\");\n";
				localOutputString += "\t\tYT.setUsername(\"" + outputData.getDatabaseUsername() + "\");\n";
				localOutputString += "\t\tYT.setPassword(\"" + outputData.getDatabasePassword() + "\");\n";
				
				EList<String> Aconditions = thisnode.getA_Conditions();
				for(String cd : Aconditions){
					localOutputString += "\t\tAconditions.add(\"" + cd + "\");\n";
				}
				EList<String> Bconditions = thisnode.getB_Conditions();
				for(String cd : Bconditions){
					localOutputString += "\t\tBconditions.add(\"" + cd + "\");\n";
				}
				EList<String> commonheaders = thisnode.getCommon_Headers();
				for(String cd : commonheaders){
					localOutputString += "\t\tcommonheaders.add(\"" + cd + "\");\n";
				}
				String defaultvalue = thisnode.getDefault_Value();
				localOutputString += "\t\tdefaultvalue = \"" + defaultvalue + "\";\n"; 
				
				switch(thisnode.getA_ConditionsOperator()) {
		                case OR: localOutputString += "\t\tAconditionsoperator = \"OR\";\n"; break;
		                case AND: localOutputString += "\t\tAconditionsoperator = \"AND\";\n"; break;
		                default: break;
		           }	  
		          switch(thisnode.getB_ConditionsOperator()) {
		                case OR: localOutputString += "\t\tBconditionsoperator = \"OR\";\n"; break;
		                case AND: localOutputString += "\t\tBconditionsoperator = \"AND\";\n"; break;
		                default: break;
		           }
				localOutputString += "\t\tEventFuntionsSQL.fLogicalXOR(AT, BT, YT, Aconditions, Aconditionsoperator, Bconditions, Bconditionsoperator, commonheaders, defaultvalue, Aisinput, Bisinput);\n";
				localOutputString += "\t\tAconditions.clear();\n";
				localOutputString += "\t\tBconditions.clear();\n";
				localOutputString += "\t\tcommonheaders.clear();\n";
			}
			else if(CNode.getUserObject() instanceof Filter)
			{
				// Single-operand operator: only the first child is read, and BT is left untouched.
				Filter thisnode = (Filter) CNode.getUserObject();
				MyNode firstchild = (MyNode) ((DefaultMutableTreeNode)CNode.getFirstChild()).getUserObject();
				if(firstchild instanceof InputData){
					localOutputString += "\t\tAisinput = true;\n";
				}
				else {
					localOutputString += "\t\tAisinput = false;\n";
				}
				localOutputString += "\t\tAT.setTablename(\"" + firstchild.getName() + "\");\n";
				
				localOutputString += "\t\tYT.setTablename(\"" + thisnode.getName() + "\");\n";
				localOutputString += "\t\tYT.setURL(\"jdbc:" + outputData.getDatabaseURL() + "\");\n";
				localOutputString += "\t\tYT.setUsername(\"" + outputData.getDatabaseUsername() + "\");\n";
				localOutputString += "\t\tYT.setPassword(\"" + outputData.getDatabasePassword() + "\");\n";
				
				EList<String> headers = thisnode.getHeaders();
				for(String hd : headers){
					localOutputString += "\t\theaders.add(\"" + hd + "\");\n";
				}
				
				EList<String> conditions = thisnode.getConditions();
				for(String cd : conditions){
					localOutputString += "\t\tconditions.add(\"" + cd + "\");\n";
				}
				String defaultvalue = thisnode.getDefault_Value();
				if(defaultvalue == null)
					localOutputString += "\t\tdefaultvalue = " + defaultvalue + ";\n";
				else
					localOutputString += "\t\tdefaultvalue = \"" + defaultvalue + "\";\n"; 
				
				// The Filter has one condition operator for its one condition list, assigned only
				// for OR or AND.
				switch(thisnode.getConditionsOperator()) {
		                case OR: localOutputString += "\t\tconditionsoperator = \"OR\";\n"; break;
		                case AND: localOutputString += "\t\tconditionsoperator = \"AND\";\n"; break;
		                default: break;
		           }	  
		        
				localOutputString += "\t\tEventFuntionsSQL.fFilter(AT, YT, headers, conditions, conditionsoperator, defaultvalue, Aisinput);\n";
				localOutputString += "\t\theaders.clear();\n";
				localOutputString += "\t\tconditions.clear();\n";
			}
			else if(CNode.getUserObject() instanceof DetectChange)
			{
				// Single-operand operator that passes its headers and the value header to
				// fDetectChange.
				DetectChange thisnode = (DetectChange) CNode.getUserObject();
				MyNode firstchild = (MyNode) ((DefaultMutableTreeNode)CNode.getFirstChild()).getUserObject();
				if(firstchild instanceof InputData){
					localOutputString += "\t\tAisinput = true;\n";
				}
				else {
					localOutputString += "\t\tAisinput = false;\n";
				}
				localOutputString += "\t\tAT.setTablename(\"" + firstchild.getName() + "\");\n";
				
				localOutputString += "\t\tYT.setTablename(\"" + thisnode.getName() + "\");\n";
				localOutputString += "\t\tYT.setURL(\"jdbc:" + outputData.getDatabaseURL() + "\");\n";
				localOutputString += "\t\tYT.setUsername(\"" + outputData.getDatabaseUsername() + "\");\n";
				localOutputString += "\t\tYT.setPassword(\"" + outputData.getDatabasePassword() + "\");\n";
				
				EList<String> headers = thisnode.getHeaders();
				for(String hd : headers){
					localOutputString += "\t\theaders.add(\"" + hd + "\");\n";
				}
				
				String valueheader = thisnode.getValue_Header();
				localOutputString += "\t\tvalueheader = \"" + valueheader + "\";\n";
				localOutputString += "\t\tEventFuntionsSQL.fDetectChange(AT, YT, headers, valueheader, Aisinput);\n";
				localOutputString += "\t\theaders.clear();\n";
			}
			else if(CNode.getUserObject() instanceof Inertia)
			{
				// Unlike the other single-operand blocks, it also points AT at the output database
				// before calling fInertia.
				Inertia thisnode = (Inertia) CNode.getUserObject();
				MyNode firstchild = (MyNode) ((DefaultMutableTreeNode)CNode.getFirstChild()).getUserObject();
				if(firstchild instanceof InputData){
					localOutputString += "\t\tAisinput = true;\n";
				}
				else {
					localOutputString += "\t\tAisinput = false;\n";
				}
				localOutputString += "\t\tAT.setTablename(\"" + firstchild.getName() + "\");\n";
				localOutputString += "\t\tAT.setURL(\"jdbc:" + outputData.getDatabaseURL() + "\");\n";
				localOutputString += "\t\tAT.setUsername(\"" + outputData.getDatabaseUsername() + "\");\n";
				localOutputString += "\t\tAT.setPassword(\"" + outputData.getDatabasePassword() + "\");\n";
				
				localOutputString += "\t\tYT.setTablename(\"" + thisnode.getName() + "\");\n";
				localOutputString += "\t\tYT.setURL(\"jdbc:" + outputData.getDatabaseURL() + "\");\n";
				localOutputString += "\t\tYT.setUsername(\"" + outputData.getDatabaseUsername() + "\");\n";
				localOutputString += "\t\tYT.setPassword(\"" + outputData.getDatabasePassword() + "\");\n";
				
				EList<String> headers = thisnode.getHeaders();
				for(String hd : headers){
				localOutputString += "\t\theaders.add(\"" + hd + "\");\n";
				}
				
				String valueheader = thisnode.getValue_Header();
				localOutputString += "\t\tvalueheader = \"" + valueheader + "\";\n";
				localOutputString += "\t\tEventFuntionsSQL.fInertia(AT, YT, headers, valueheader, Aisinput);\n";
				localOutputString += "\t\theaders.clear();\n";
			}
			else if(CNode.getUserObject() instanceof OutputData)
			{	
				// The output's first child is the operator or input whose result is copied out;
				// its columns arrive prefixed with its name.
				MyNode outputchild = (MyNode) ((DefaultMutableTreeNode)CNode.getFirstChild()).getUserObject();
				for(String header : outputchild.getHeaders())
					localOutputString += "\t\toutincomingheaders.add(\"" + outputchild.getName() + "_" + header + "\");\n";
				// handling header value column may or may not exist
				if(outputchild instanceof ComplexEventOperator){
					String defaultvalue = ((ComplexEventOperator)outputchild).getDefault_Value();
					// The possessive pattern matches a string of one or more spaces, so "  "
					// counts as blank and adds no Value column while "0" adds one.
					if(defaultvalue != null && !defaultvalue.equals("") && !defaultvalue.matches(" ++")){
						localOutputString += "\t\toutincomingheaders.add(\"" + outputchild.getName() + "_Value" + "\");\n";
					}
				}
				else if(outputchild instanceof Filter){
					String defaultvalue = ((Filter)outputchild).getDefault_Value();
					if(defaultvalue != null && !defaultvalue.equals("") && !defaultvalue.matches(" ++")){
						localOutputString += "\t\toutincomingheaders.add(\"" + outputchild.getName() + "_Value" + "\");\n";
					}				
				}
				// Relies on YT still naming the table written by the most recent operator block,
				// which in postorder is the block for the output's last operator child.
				localOutputString += "\t\tCopyDBTable.copyResultToOutputData(YT, OT, outheaders, outincomingheaders);\n";

				// A file output also gets OT written back to its file after the result copy.
				if(outputData.getType() == DataSourceType.FILE) {
					localOutputString += "\t\tCopyDBtoFile.copy(\"" + outputData.getFilepath() + "\", OT, outheaders);\n";
				}
			}
		}
		return localOutputString;
	}

	/**
	 * Opens a Swing window showing the tree, with the number in its title to tell windows apart;
	 * closing it exits the whole JVM because of EXIT_ON_CLOSE.
	 */
	public static void showtree(DefaultMutableTreeNode myroot, int i){
		JFrame frame=new JFrame("My Events Tree! "+i);
		JTree tree = new JTree(myroot);
		frame.add(tree);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The frame is undecorated so the root pane can draw its own plain dialog decoration
		// instead of the native one.
		frame.setUndecorated(true);
		frame.getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
		frame.setSize(1200, 400);
		frame.setVisible(true);
	}


}
