/*
 * Turns an events diagram stored as an EMF XMI file into the text of Prolog rules. generate loads
 * the diagram and mirrors it as a Swing tree rooted at the first OutputData node, whose children
 * are each node's source nodes. It then replaces every Event node with the diagram kept in that
 * event's own .events file in the same directory, repeating until none are left. Header renames
 * travel up the tree as "new=old" user-header entries on the shared MyNode objects, which
 * resetHeaderNames applies in place. Finally generateOutputString walks the finished tree and
 * emits one Prolog clause group per operator node.
 */
package events.diagram.application.custom;

import events.And;
import events.ComplexEventOperator;
import events.ConditionOperator;
import events.DetectChange;
import events.Event;
import events.EventOperator;
import events.EventsDiagram;
import events.EventsPackage;
import events.Filter;
import events.Fluent;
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
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

/**
 * All members are static and there are no fields, so nothing is kept between calls except what is
 * written into the loaded model objects.
 */
public class GenerateProlog {

	/**
	 * Drives the whole conversion: load, build the tree, rename headers, expand events until none
	 * remain, then render the tree as Prolog; returns the generated text, or an empty string if
	 * anything fails.
	 */
	public static String generate(File domainFile) {
		String outputString = "";

		DefaultMutableTreeNode myroot = null;
		
		// Setup EMF. Do it only once before loading any resources.
		//
		final ResourceSet resourceSet = new ResourceSetImpl();
		// Mapping the default extension to the XMI factory lets a file with any extension load as
		// XMI, and registering EventsPackage under its namespace lets the loader resolve the
		// events model's classes.
		resourceSet.getResourceFactoryRegistry()
				.getExtensionToFactoryMap()
				.put(Resource.Factory.Registry.DEFAULT_EXTENSION,
						new XMIResourceFactoryImpl());
		// Register test package and its extension.
		//
		resourceSet.getPackageRegistry().put("http:///events.ecore",
				EventsPackage.eINSTANCE);

		// Get event diagram's URI
		//
		final URI uri = URI.createFileURI(domainFile.getAbsolutePath());
		// Load the resource.
		//
		try {
			// Passing true loads the file at once; a missing or malformed file surfaces as a
			// RuntimeException handled below.
			final Resource resource = resourceSet.getResource(uri, true);
	
			for (EObject eo : resource.getContents()) {
				// Each top-level object is assumed to be an EventsDiagram; any other type throws
				// ClassCastException, which the catch below handles.
				EventsDiagram ed = (EventsDiagram) eo;
				for (MyNode mn : ed.getMynodes())
					if (mn instanceof OutputData) {
						DefaultMutableTreeNode root = new DefaultMutableTreeNode(
								mn, true);
						populateTree(mn, root);
						resetHeaderNames(root);						
						// Each pass expands the Event nodes it meets and reports whether it saw
						// any, so the loop ends on the first pass that finds no Event, including
						// those brought in by earlier expansions.
						while (eventAnalyser(root, domainFile)){}
						myroot = root;
						// This break only leaves the node loop, so if a later top-level diagram
						// also has an OutputData node, its tree replaces this one.
						break;
					}
			}
			
			outputString+=generateOutputString(myroot).toString();
			
			return outputString;
		} catch (RuntimeException e) {
			// Any runtime failure in loading, casting, expanding events (including the
			// IllegalStateException for a missing sub-diagram) or generating lands here, and the
			// method then returns the empty string built so far.
			System.out.println("Problem loading " + uri);
			e.printStackTrace();
		}	
		return outputString;

	}
	
	/**
	 * Copies the source-node graph below mn into tree nodes, depth first, in sourcenodes order. A
	 * MyNode reached along two paths gets two tree nodes that share the same user object, and
	 * since nothing records visited nodes the source links must not form a cycle.
	 */
	public static void populateTree(MyNode mn, DefaultMutableTreeNode root) {

		EList<MyNode> sourcenodes = mn.getSourcenodes();
		for (MyNode snode : sourcenodes) {
			DefaultMutableTreeNode snodetree = new DefaultMutableTreeNode(snode);
			root.add(snodetree);
			populateTree(snode, snodetree);
		}

	}

	/**
	 * Loads one .events file in a fresh ResourceSet and returns the node list of its first
	 * diagram, or null when the path is null, the file has no contents, or loading throws. Callers
	 * treat null as "no diagram".
	 */
	public static EList<MyNode> parseXML(String filepath) {
		final ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry()
				.getExtensionToFactoryMap()
				.put(Resource.Factory.Registry.DEFAULT_EXTENSION,
						new XMIResourceFactoryImpl());
		// Register test package and its extension.
		//
		resourceSet.getPackageRegistry().put("http:///events.ecore",
				EventsPackage.eINSTANCE);

		// Get event diagram's URI
		//

		if (filepath != null) {
			File inputFile = new File(filepath);
			final URI uri = URI.createFileURI(inputFile.getAbsolutePath());
			// Load the resource.
			//
			try {
				final Resource resource = resourceSet.getResource(uri, true);
				System.out.println("Loaded " + uri);
				Iterator<EObject> it = resource.getContents().iterator();

				// An empty resource has no diagram to read, so null is returned rather than an
				// empty list.
				if (!it.hasNext())
					return null;
				// Only the first top-level object is read; any further diagrams in the same file
				// are ignored.
				EventsDiagram ed = (EventsDiagram) it.next();
				return ed.getMynodes();
			} catch (RuntimeException e) {
				System.out.println("Problem loading " + uri);
				e.printStackTrace();
				return null;
			}
		} else {
			System.out.println("Enter the filepath");
			return null;
		}

	}

	/**
	 * Applies every "new=old" user-header entry of each node to that node's headers and
	 * conditions, then hands the rename on to the parent as "<name>_new=<name>_old", because the
	 * parent refers to this node's headers by that prefixed form. The model objects are changed in
	 * place.
	 */
	public static void resetHeaderNames(DefaultMutableTreeNode root) {
		// depthFirstEnumeration visits children before their parent (post order), so every entry a
		// child adds to its parent is already present when the parent's turn comes. The OutputData
		// root comes last, so stopping there also means the root is never asked for its own,
		// missing, parent.
		Enumeration<DefaultMutableTreeNode> en = root.depthFirstEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode currentNode = en.nextElement();
			MyNode mn = (MyNode) currentNode.getUserObject();
			if (mn instanceof OutputData)
				break;
			for (String eh : mn.getUser_Headers()) {
				// Index 0 is the new name and index 1 the old name; an entry without "=" gives a
				// one-element array and throws at the next index access.
				String[] user_headerpairs = eh.split("=", 2);
				EList<String> headerlist = mn.getHeaders();

				// Only the first matching header is renamed, since indexOf finds the first
				// occurrence.
				if (headerlist.contains(user_headerpairs[1]))
					headerlist.set(headerlist.indexOf(user_headerpairs[1]),
							user_headerpairs[0]);

				if (mn instanceof ComplexEventOperator) {

					int i = 0;
					for (String cec : ((ComplexEventOperator) mn)
							.getA_Conditions()) {

						// A condition such as "s>80" splits at its first comparison character, so
						// split[0] is the header name "s" it tests.
						String[] split = cec.split("[=<>]", 2);

						if (split[0].equals(user_headerpairs[1]))
							((ComplexEventOperator) mn).getA_Conditions().set(
									i,
									cec.replaceFirst(user_headerpairs[1],
											user_headerpairs[0]));

						// i tracks the position in the list so set can rewrite the current
						// condition while the for-each walks it.
						i++;
					}

					i = 0;
					for (String cec : ((ComplexEventOperator) mn)
							.getB_Conditions()) {

						String[] split = cec.split("[=<>]", 2);

						if (split[0].equals(user_headerpairs[1]))
							((ComplexEventOperator) mn).getB_Conditions().set(
									i,
									cec.replaceFirst(user_headerpairs[1],
											user_headerpairs[0]));

						i++;
					}

					i = 0;
					for (String ch : ((ComplexEventOperator) mn)
							.getCommon_Headers()) {

						String[] split = ch.split("=", 2);

						// A common header is a pairing "x=y" between the two inputs, so a rename
						// applies if the old name is on either side.
						if (split[0].equals(user_headerpairs[1])
								|| split[1].equals(user_headerpairs[1]))
							((ComplexEventOperator) mn)
									.getCommon_Headers()
									.set(i,
											ch.replaceFirst(
													user_headerpairs[1],
													user_headerpairs[0]));

						i++;
					}
				}

				else if (mn instanceof Filter) {
					int i = 0;
					for (String cec : ((Filter) mn).getConditions()) {

						String[] split = cec.split("[=<>]", 2);

						if (split[0].equals(user_headerpairs[1]))
							((Filter) mn).getConditions().set(
									i,
									cec.replaceFirst(user_headerpairs[1],
											user_headerpairs[0]));

						i++;
					}

				}

				// Example: node "avg" with entry "speed=s" renames its header "s" to "speed" and
				// gives its parent the entry "avg_speed=avg_s".
				String objectname = mn.getName();

				MyNode parentNode = ((MyNode) ((DefaultMutableTreeNode) currentNode
						.getParent()).getUserObject());

				parentNode.getUser_Headers().add(
						objectname + "_" + user_headerpairs[0] + "="
								+ objectname + "_" + user_headerpairs[1]);
			}
		}

	}

	/**
	 * Expands event nodes of the tree with the diagrams stored in their own
	 * .events files.
	 *
	 * @return true if an event node was found
	 */
	public static boolean eventAnalyser(DefaultMutableTreeNode root, File file) {

		// Becomes true as soon as one Event node is seen in this pass, whether or not expanding it
		// changes the tree.
		boolean flag = false;

		// Breadth first, so Event nodes nearer the output are expanded first; the tree is changed
		// while this enumeration is still running.
		Enumeration<DefaultMutableTreeNode> en = root.breadthFirstEnumeration();
		while (en.hasMoreElements()) {

			DefaultMutableTreeNode currentnode = en.nextElement();

			if (currentnode.getUserObject() instanceof Event) {

				flag = true;

				String eventname = ((Event) currentnode.getUserObject())
						.getName();

				// A sub-diagram is looked up by the event's name in the directory of the file
				// passed in, as "<dir>//<eventname>.events".
				String newfilepath = file.getParent() + "//" + eventname
						+ ".events";

				EList<MyNode> mynodes = parseXML(newfilepath);
				// Requiring an OutputData node here guarantees the loop below finds one and always
				// replaces the Event node.
				if (mynodes == null || mynodes.stream().noneMatch(OutputData.class::isInstance))
					throw new IllegalStateException("No diagram with an output for Event " + eventname + ": " + newfilepath);
				for (MyNode mmn : mynodes)
					if (mmn instanceof OutputData) {

						// a leaf event becomes an input node built from the event's output
						if (currentnode.isLeaf()) {

							// The new input reads wherever the sub-diagram's output writes (file
							// path, database settings, type), so a leaf event is taken as data
							// that has already been computed.
							InputData inputData = new InputDataImpl();
							inputData.setName(mmn.getName());
							inputData.getHeaders().addAll(mmn.getHeaders());
							inputData.setFilepath(((OutputData) mmn).getFilepath());
							inputData.setDatabaseUsername(((OutputData) mmn)
									.getDatabaseUsername());
							inputData.setDatabasePassword(((OutputData) mmn)
									.getDatabasePassword());
							inputData.setDatabaseURL(((OutputData) mmn)
									.getDatabaseURL());
							inputData.setAltDataSourceName(((OutputData) mmn)
									.getAltDataSourceName());
							inputData.setType(((OutputData) mmn).getType());
							currentnode.setUserObject(inputData);
							// This break ends the scan of the sub-diagram's nodes, so only its
							// first OutputData node is used.
							break;
						}

						// The sub-diagram's output node is dropped and its first source node
						// becomes the root of the piece to splice in; an output with no source
						// makes getFirstChild throw NoSuchElementException.
						DefaultMutableTreeNode eventroot = new DefaultMutableTreeNode(
								mmn, true);

						populateTree(mmn, eventroot);
						eventroot = ((DefaultMutableTreeNode) eventroot
								.getFirstChild());

						Enumeration<DefaultMutableTreeNode> eneventroot = eventroot
								.breadthFirstEnumeration();
						while (eneventroot.hasMoreElements()) {

							DefaultMutableTreeNode currenteneventroot = eneventroot
									.nextElement();
							// Each InputData of the sub-diagram is matched to the child of the
							// Event node whose AltDataSourceName equals the input's name, so the
							// caller's actual sources take the place of the sub-diagram's
							// placeholder inputs.
							if (currenteneventroot.getUserObject() instanceof InputData)
								for (Enumeration<DefaultMutableTreeNode> ch = (Enumeration<DefaultMutableTreeNode>) currentnode
										.children(); ch.hasMoreElements();) {
									DefaultMutableTreeNode currentchild = ch
											.nextElement();
									if (((MyNode) currentchild.getUserObject())
											.getAltDataSourceName()
											.equals(((InputData) currenteneventroot
													.getUserObject()).getName())) {
										// A copy is spliced in so the original child stays under
										// the Event node for later matches; the copied tree nodes
										// share their MyNode objects with the original.
										DefaultMutableTreeNode newsubtree = cloneSubTree(currentchild);

										// Inserting at the old index and then removing the
										// InputData keeps the sub-diagram's child order, which the
										// generator relies on for its A/B operands.
										int index = currenteneventroot
												.getParent()
												.getIndex(currenteneventroot);
										((DefaultMutableTreeNode) currenteneventroot
												.getParent())
												.insert(newsubtree, index);
										currenteneventroot.removeFromParent();

										MyNode parent = (MyNode) ((DefaultMutableTreeNode) newsubtree
												.getParent()).getUserObject();
										MyNode child = (MyNode) currentchild
												.getUserObject();
										// Parent headers that start with the input's name are
										// paired in order with the spliced child's headers: the
										// first match maps to the child's first header, and so on.
										int headerindex = 0;
										for (String eh : parent.getHeaders()) {
											if (eh.startsWith(child
													.getAltDataSourceName())) {
												parent.getUser_Headers().add(
														child.getName()
																+ "_"
																+ child.getHeaders()
																		.get(headerindex)
																+ "=" + eh);
												headerindex++;
											}
										}

										// The new entries sit in the parent's user headers;
										// running resetHeaderNames on the sub-tree turns them into
										// actual header renames.
										resetHeaderNames(eventroot);
									}
								}

						}

						// The expanded sub-diagram takes the Event node's place at the same child
						// index, keeping the operand order of the node above.
						int index = currentnode.getParent().getIndex(
								currentnode);
						((DefaultMutableTreeNode) currentnode.getParent())
								.insert(eventroot, index);
						currentnode.removeFromParent();

						MyNode parent = (MyNode) ((DefaultMutableTreeNode) eventroot
								.getParent()).getUserObject();
						MyNode child = (MyNode) eventroot
								.getUserObject();
						// headerindex counts every header that starts with the event name, the
						// "_Value" one included. Example: event "spd", child "avg" with headers
						// [car, x], parent headers [spd_id, spd_Value]: the entries added are
						// "avg_car=spd_id" and "avg_Value=spd_Value".
						int headerindex = 0;
						for (String eh : parent.getHeaders()) {
							if (eh.startsWith(eventname)) {
								if (eh.endsWith("_Value"))
									parent.getUser_Headers().add(
											child.getName() + "_Value=" + eh);
								else {
									parent.getUser_Headers().add(
											child.getName()
													+ "_"
													+ child.getHeaders().get(
															headerindex) + "="
													+ eh);
								}
								headerindex++;

							}
						}

						// The renames are applied to the whole tree, because the parent's new
						// entries must also reach the nodes above it.
						resetHeaderNames(root);
						// Only the first OutputData of the sub-diagram is used; the outer walk
						// then goes on to the next tree node.
						break;

					}

			}
		}

		// The caller repeats the pass while this is true, so Events brought in by a sub-diagram
		// are expanded on a later pass.
		return flag;

	}

	/**
	 * DefaultMutableTreeNode.clone gives a node with no parent or children that refers to the same
	 * user object, so children are cloned one by one and added back. The result is a new tree-node
	 * structure over the same MyNode objects.
	 */
	public static DefaultMutableTreeNode cloneSubTree(
			DefaultMutableTreeNode sourcetree) {

		int i;

		DefaultMutableTreeNode clonednode = (DefaultMutableTreeNode) sourcetree
				.clone();

		// Enumerate children and clone
		if (sourcetree.getChildCount() == 0)
			return clonednode;
		else {
			for (i = 0; i < sourcetree.getChildCount(); i++) {
				clonednode
						.add(cloneSubTree((DefaultMutableTreeNode) sourcetree
								.getChildAt(i)));
			}
			return clonednode;
		}
	}

	/**
	 * Renders the fully expanded tree as Prolog. Each operator node type has its own clause
	 * layout; other node types, such as InputData and OutputData, add nothing. The node's first
	 * tree child is its A operand and the second its B operand.
	 */
	public static StringBuilder generateOutputString(DefaultMutableTreeNode root) {

		StringBuilder prologStringBuilder = new StringBuilder();

		DefaultMutableTreeNode CNode = null;
		// Post order puts each child's clauses before those of the operator that calls them.
		Enumeration<DefaultMutableTreeNode> e = root.depthFirstEnumeration();
		while (e.hasMoreElements()) {
			CNode = e.nextElement();
			// Process current nodes
			if (CNode.getUserObject() instanceof LogicalAnd
					|| CNode.getUserObject() instanceof LogicalOr) {

				ComplexEventOperator thisNode = (ComplexEventOperator) CNode
						.getUserObject();
				// Logical AND joins the two operand groups with "," and needs both; OR joins them
				// with ";" and needs only one.
				boolean isLogicalAnd = true;
				if (thisNode instanceof LogicalOr)
					isLogicalAnd = false;

				String operator = ",";

				if (!isLogicalAnd)
					operator = ";";

				prologStringBuilder.append("happensForSI("
						+ thisNode.getName().toLowerCase() + "(");

				prologStringBuilder.append(parentHeadersBuilder(
						thisNode.getHeaders(), thisNode.getDefault_Value()));

				// For AND the operands carry separate A and B time variables, and the result spans
				// from A's start to B's end.
				if (isLogicalAnd)
					prologStringBuilder.append("), (TSA, TEB)):-\n");
				else
					prologStringBuilder.append("), (TS, TE)):-\n");
				prologStringBuilder.append("(\n");

				prologStringBuilder.append("\t(\n");
				prologStringBuilder.append("\t\t(\n");
				// check if it has conditions

				if (!thisNode.getA_Conditions().isEmpty())
					prologStringBuilder.append(conditionsBuilder(
							thisNode.getA_Conditions(),
							thisNode.getA_ConditionsOperator()));

				prologStringBuilder
						.append(logicalChildBuilder(
								child(CNode, 0), isLogicalAnd,
								"A"));

				// The A group is closed and followed by the AND/OR operator before the B group
				// starts.
				prologStringBuilder.append("\t\t)" + operator + "\n");

				prologStringBuilder.append("\t\t(\n");
				// check if it has conditions

				if (!thisNode.getB_Conditions().isEmpty())
					prologStringBuilder.append(conditionsBuilder(
							thisNode.getB_Conditions(),
							thisNode.getB_ConditionsOperator()));

				prologStringBuilder
						.append(logicalChildBuilder(
								child(CNode, 1), isLogicalAnd,
								"B"));

				prologStringBuilder.append("\t\t)\n");
				prologStringBuilder.append("\t),\n");

				prologStringBuilder.append("\t(\n");

				for (String ch : thisNode.getCommon_Headers()) {

					prologStringBuilder.append("\t" + ch.toUpperCase() + ","
							+ "\n");

				}

				// AND ends with the ordering test TSA<TSB after the common-header equalities; OR
				// has no last test, so the comma ending the last common-header line, the character
				// just before its newline, is removed.
				if (isLogicalAnd)
					prologStringBuilder.append("\tTSA<TSB\n");
				else
					prologStringBuilder.deleteCharAt(prologStringBuilder
							.length() - 2);

				prologStringBuilder.append("\t)\n");
				prologStringBuilder.append(").\n\n");

			} else if (CNode.getUserObject() instanceof And
					|| CNode.getUserObject() instanceof Or
					|| CNode.getUserObject() instanceof Xor
					|| CNode.getUserObject() instanceof Minus) {

				ComplexEventOperator thisNode = (ComplexEventOperator) CNode
						.getUserObject();

				prologStringBuilder.append("happensFor("
						+ thisNode.getName().toLowerCase() + "(");

				// For Or the head arguments are the left sides of the common value headers, e.g.
				// [v=w] gives "V"; the list must hold at least one entry.
				if (thisNode instanceof Or) {
					EList<String> list = ((Or) thisNode)
							.getCommon_Value_Headers();

					String[] firstsplitted = list.get(0).split("=",
							2);
					prologStringBuilder.append(firstsplitted[0].toUpperCase());

					for (int i = 1; i < list.size(); i++) {
						String[] splitted = list.get(i).split("=");
						prologStringBuilder.append(", "
								+ splitted[0].toUpperCase());
					}

				} else
					prologStringBuilder.append(parentHeadersBuilder(
							thisNode.getHeaders(), thisNode.getDefault_Value()));

				prologStringBuilder.append("), TL):-\n");
				prologStringBuilder.append("(\n");

				prologStringBuilder.append("\t(\n");

				// The first body group states that values match: for Or the common value pairs
				// such as "V=W", otherwise the common headers; the comma on the last line is then
				// removed.
				if (thisNode instanceof Or) {
					EList<String> list = ((Or) thisNode)
							.getCommon_Value_Headers();
					for (String cvh : list) {
						String[] splitted = cvh.split("=");
						prologStringBuilder.append("\t"
								+ splitted[0].toUpperCase() + "="
								+ splitted[1].toUpperCase() + "," + "\n");
					}

					prologStringBuilder.deleteCharAt(prologStringBuilder
							.length() - 2);
				} else {
					for (String ch : thisNode.getCommon_Headers()) {
						prologStringBuilder.append("\t" + ch.toUpperCase()
								+ "," + "\n");
					}
					prologStringBuilder.deleteCharAt(prologStringBuilder
							.length() - 2);
				}

				prologStringBuilder.append("\t),\n");

				prologStringBuilder.append("\t(\n");
				prologStringBuilder.append("\t\t(\n");

				// check if it has conditions
				if (!thisNode.getA_Conditions().isEmpty())
					prologStringBuilder.append(conditionsBuilder(
							thisNode.getA_Conditions(),
							thisNode.getA_ConditionsOperator()));

				// The operands produce interval lists TL1 and TL2, which the last group below
				// combines into TL.
				prologStringBuilder
						.append(temporalChildBuilder(
								child(CNode, 0), "1"));

				prologStringBuilder.append("\t\t),\n");
				prologStringBuilder.append("\t\t(\n");

				// check if it has conditions
				if (!thisNode.getB_Conditions().isEmpty())
					prologStringBuilder.append(conditionsBuilder(
							thisNode.getB_Conditions(),
							thisNode.getB_ConditionsOperator()));

				prologStringBuilder
						.append(temporalChildBuilder(
								child(CNode, 1), "2"));

				prologStringBuilder.append("\t\t)\n");
				prologStringBuilder.append("\t),\n");

				// The lists are combined by type: And intersects, Or unites, Xor unites each list
				// minus the other (the symmetric difference) and Minus subtracts TL2 from TL1.
				if (!(thisNode instanceof Minus))
					if (thisNode instanceof And)
						prologStringBuilder
								.append("\t( intersect_all([TL1, TL2], TL) )\n");
					else if (thisNode instanceof Or)
						prologStringBuilder
								.append("\t( union_all([TL1, TL2], TL) )\n");
					else if (thisNode instanceof Xor) {
						prologStringBuilder
								.append("\t( complement_all(TL1, [TL2], TXL1), \n");
						prologStringBuilder
								.append("\t  complement_all(TL2, [TL1], TXL2), \n");
						prologStringBuilder
								.append("\t  union_all([TXL1, TXL2], TL) )\n");
					} else
						prologStringBuilder
								.append("\t( complement_all(TL1, [TL2], TL) )\n");
				else
					prologStringBuilder
							.append("\t( complement_all(TL1, [TL2], TL) )\n");

				prologStringBuilder.append(").\n\n");

			}
			// Fluent builder
			else if (CNode.getUserObject() instanceof Fluent) {
				Fluent thisNode = (Fluent) CNode.getUserObject();
				String thisNodeName = thisNode.getName();
				// A Fluent reads its single source; child(CNode, 0) throws if the tree node has no
				// child.
				MyNode childNode1 = child(CNode, 0);

				String childName1 = childNode1.getName();
				String valueHeader = thisNode.getValue_Header();

				prologStringBuilder
						.append("happensAt(at_" + childName1.toLowerCase());
				prologStringBuilder.append("(");
				prologStringBuilder.append(childHeadersBuilder(childNode1,
						childName1.toUpperCase()));

				prologStringBuilder.append("), TS):-\n");
				prologStringBuilder
						.append(logicalChildBuilder(
								child(CNode, 0), false, ""));

				// The trailing newline of the child call is removed so the clause can end with
				// ".".
				prologStringBuilder.deleteCharAt(prologStringBuilder.length()
						- 1);
				prologStringBuilder.append(".\n\n");

				EList<String> valueList = thisNode.getDomainValues();

				// Example: headers [id, state], value header "state", domain value "on", node
				// "fl", source "x" give "initiates(at_x( ID, on ), temp_fl( ID ) = on, _T).".
				for (String domainValue : valueList) {
					StringBuilder headersBuilder1 = new StringBuilder();
					prologStringBuilder.append("initiates(at_"
							+ childName1.toLowerCase() + "( ");
					for (String h : thisNode.getHeaders()) {
						if (valueHeader.equals(h)) {
							prologStringBuilder.append(domainValue + ", ");

						} else {
							prologStringBuilder.append(h.toUpperCase() + ", ");
							headersBuilder1.append(h.toUpperCase() + ", ");
						}
					}

					// deleteCharAt(length - 2) removes the comma of the last ", " while keeping
					// its space, both in the initiates arguments and in headersBuilder1.
					prologStringBuilder
							.deleteCharAt(prologStringBuilder.length() - 2);
					prologStringBuilder.append("), ");
					prologStringBuilder.append("temp_"
							+ thisNodeName.toLowerCase() + "( ");

					headersBuilder1
							.deleteCharAt(headersBuilder1.length() - 2);
					prologStringBuilder.append(headersBuilder1);
					prologStringBuilder.append(") = ");
					prologStringBuilder.append(domainValue);
					prologStringBuilder.append(", _T).\n");

				}

				prologStringBuilder.append("\n");

				// No default value is passed, so the head lists only the fluent's headers.
				prologStringBuilder.append("happensForSI("
						+ thisNodeName.toLowerCase() + "(");
				prologStringBuilder.append(parentHeadersBuilder(
						thisNode.getHeaders(), null));
				prologStringBuilder.append("), (TS, TS) ):-\n");

				prologStringBuilder.append("holds_for_list(temp_"
						+ thisNodeName.toLowerCase() + "(");

				for (String h : thisNode.getHeaders()) {
					if (!h.equals(thisNode.getValue_Header()))
						prologStringBuilder.append(h.toUpperCase() + ", ");
				}

				prologStringBuilder
						.deleteCharAt(prologStringBuilder.length() - 2);
				prologStringBuilder.append(") = ");
				prologStringBuilder.append(thisNode.getValue_Header()
						.toUpperCase());
				// DetectChange converts the intervals with convertSincetoInf and sorts them;
				// Inertia uses the holds_for_list intervals as they are.
				if (thisNode instanceof DetectChange) {
					prologStringBuilder.append(", I ),\n");
					prologStringBuilder.append("convertSincetoInf( I, TTL,"
							+ " [] ),\n");
					prologStringBuilder.append("sort( TTL, TL ),\n");
				} else if (thisNode instanceof Inertia)
					prologStringBuilder.append(", TL ),\n");
				prologStringBuilder.append("member( (TS, TE), TL).\n\n");

			} else if (CNode.getUserObject() instanceof LogicalXor) {
				// The condition block is true when exactly one operand's conditions hold: A holds
				// and the negated B does not, or the reverse.
				LogicalXor thisNode = (LogicalXor) CNode.getUserObject();

				prologStringBuilder.append("happensForSI("
						+ thisNode.getName().toLowerCase() + "(");

				prologStringBuilder.append(parentHeadersBuilder(
						thisNode.getHeaders(), thisNode.getDefault_Value()));

				prologStringBuilder.append("), (TSA, TEB)):-\n");
				prologStringBuilder.append("(\n");

				prologStringBuilder.append("\t(\n");
				prologStringBuilder.append("\t\t(\n");
				// conditionsBuilder is called without an emptiness check, so both condition lists
				// must hold at least one entry, since it reads the first one.
				prologStringBuilder.append("\t\t(\n");

				// A conditions, then the B conditions negated

				prologStringBuilder.append(conditionsBuilder(
						thisNode.getA_Conditions(),
						thisNode.getA_ConditionsOperator()));

				prologStringBuilder
						.append(conditionsBuilder(
								transformConditionOperatorToOpposite(thisNode
										.getB_Conditions()),
								thisNode.getB_ConditionsOperator()));

				// Each conditions block ends "),\n"; removing the comma before the newline lets
				// the alternative close with ";" or ")".
				prologStringBuilder.deleteCharAt(prologStringBuilder.length()
						- 2);

				prologStringBuilder.append("\t\t);\n");

				// A conditions negated, then the B conditions
				prologStringBuilder.append("\t\t(\n");
				prologStringBuilder
						.append(conditionsBuilder(
								transformConditionOperatorToOpposite(thisNode
										.getA_Conditions()),
								thisNode.getA_ConditionsOperator()));

				prologStringBuilder.append(conditionsBuilder(
						thisNode.getB_Conditions(),
						thisNode.getB_ConditionsOperator()));

				prologStringBuilder.deleteCharAt(prologStringBuilder.length()
						- 2);

				prologStringBuilder.append("\t\t)\n");
				prologStringBuilder.append("\t\t),\n");

				prologStringBuilder.append(logicalChildBuilder(
						child(CNode, 0), true, "A"));

				// A comma is put before the child call's final newline so the A and B calls are
				// chained.
				prologStringBuilder.insert(
						prologStringBuilder.length() - 1, ",");

				prologStringBuilder
						.append(logicalChildBuilder(
								child(CNode, 1), true, "B"));

				prologStringBuilder.append("\t),\n");

				prologStringBuilder.append("\t(\n");

				for (String ch : thisNode.getCommon_Headers()) {

					prologStringBuilder.append("\t" + ch.toUpperCase() + ","
							+ "\n");

				}
				prologStringBuilder.append("\tTSA<TSB\n");
				prologStringBuilder.append("\t)\n");
				prologStringBuilder.append(").\n\n");

			} else if (CNode.getUserObject() instanceof Filter) {

				// A Filter passes on its one source's intervals, limited by its own conditions
				// when it has any.
				Filter thisNode = (Filter) CNode.getUserObject();

				prologStringBuilder.append("happensForSI("
						+ thisNode.getName().toLowerCase() + "(");

				prologStringBuilder.append(parentHeadersBuilder(
						thisNode.getHeaders(), thisNode.getDefault_Value()));

				prologStringBuilder.append("), (TS, TE)):-\n");
				prologStringBuilder.append("(\n");

				// check if it has conditions

				if (!thisNode.getConditions().isEmpty())
					prologStringBuilder.append(conditionsBuilder(
							thisNode.getConditions(),
							thisNode.getConditionsOperator()));

				prologStringBuilder
						.append(logicalChildBuilder(
								child(CNode, 0), false, ""));

				prologStringBuilder.append(").\n\n");

			}

		}

		return prologStringBuilder;
	}

	// the source of a node as the tree holds it, with nested Events expanded
	private static MyNode child(DefaultMutableTreeNode node, int index) {
		return (MyNode) ((DefaultMutableTreeNode) node.getChildAt(index)).getUserObject();
	}

	/**
	 * Uppercases the headers into Prolog variables separated by ", ", then adds the default value
	 * quoted unless it is null, empty or only spaces. Example: [id, speed] with default "high"
	 * gives "ID, SPEED, 'high'". The header list must not be empty.
	 */
	public static StringBuilder parentHeadersBuilder(EList<String> headers,
			String Default) {
		StringBuilder headersBuilder;
		headersBuilder = new StringBuilder();
		headersBuilder.append(headers.get(0).toUpperCase());
		for (int l = 1; l < headers.size(); l++)
			headersBuilder.append(", "
					+ headers.get(l).toUpperCase());

		if (Default != null && !Default.equals("") && !Default.matches(" ++"))
			headersBuilder.append(", '" + Default + "'");

		return headersBuilder;
	}

	/**
	 * Builds the argument list for calling a source node, each header prefixed with the source's
	 * uppercased name so variables from different sources cannot clash. Example: source "avg" with
	 * headers [id] and a non-blank default gives "AVG_ID, AVG_VALUE".
	 */
	public static StringBuilder childHeadersBuilder(MyNode childNode,
			String childNameuppercase) {
		StringBuilder childBuilder;
		childBuilder = new StringBuilder();
		EList<String> headers = childNode.getHeaders();
		childBuilder.append(childNameuppercase + "_"
				+ headers.get(0).toUpperCase());

		for (int l = 1; l < headers.size(); l++)
			childBuilder.append(", " + childNameuppercase + "_"
					+ headers.get(l).toUpperCase());

		if (childNode instanceof EventOperator) {
			String Default = ((EventOperator) childNode).getDefault_Value();

			if (Default != null && !Default.equals("")
					&& !Default.matches(" ++"))
				childBuilder.append(", " + childNameuppercase + "_VALUE");
		}

		return childBuilder;
	}

	/**
	 * Renders a condition list as one parenthesised Prolog group, joined with "," when the
	 * operator's name is "AND" and ";" otherwise. The left side is uppercased into a variable and
	 * "<=" and "<>" become Prolog's "=<" and "=/=": "age<=5" gives "AGE=<5". The list must not be
	 * empty, as its first entry is read directly.
	 */
	public static StringBuilder conditionsBuilder(EList<String> conditions,
			ConditionOperator conditionOperator) {
		StringBuilder conditionsBuilder = new StringBuilder();
		String conditionsOperator;

		conditionsOperator = ";";
		if (conditionOperator.getName().equals("AND"))
			conditionsOperator = ",";

		conditionsBuilder.append("\t\t\t(\n");
		String[] splittedfirstCondition = conditions.get(0).split(
				"[=<>]", 2);
		conditionsBuilder
				.append("\t\t\t"
						+ splittedfirstCondition[0].toUpperCase()
						+ conditions.get(0)
								.substring(splittedfirstCondition[0].length())
								.replace("<=", "=<").replace("<>", "=/="));

		for (int i = 1; i < conditions.size(); i++) {
			String[] splittedCondition = conditions.get(i).split(
					"[=<>]", 2);
			conditionsBuilder
					.append(conditionsOperator
							+ "\n\t\t\t"
							+ splittedCondition[0].toUpperCase()
							+ conditions.get(i).substring(
									splittedCondition[0].length()).replace(
									"<=", "=<").replace("<>", "=/="));
		}
		conditionsBuilder.append("\n\t\t\t),\n");

		return conditionsBuilder;

	}

	/**
	 * Emits the call to one source node for happensForSI-style parents. Interval sources are
	 * called directly; list sources (And, Or, Xor, Minus) are called through happensFor and
	 * member. With isAnd the times take the operand suffix (TSA, TEA); otherwise they are plain
	 * TS, TE. Other node types produce nothing.
	 */
	public static StringBuilder logicalChildBuilder(MyNode child,
			boolean isAnd, String name) {
		StringBuilder prologStringBuilder = new StringBuilder();

		String childName = child.getName();

		if (child instanceof LogicalAnd || child instanceof LogicalOr
				|| child instanceof InputData || child instanceof LogicalXor
				|| child instanceof DetectChange || child instanceof Inertia
				|| child instanceof Filter) {

			prologStringBuilder.append("\t\t\thappensForSI("
					+ childName.toLowerCase() + "(");
			prologStringBuilder.append(childHeadersBuilder(child,
					childName.toUpperCase()));
			if (isAnd)
				prologStringBuilder.append("), (TS" + name + ", TE" + name
						+ "))\n");
			else
				prologStringBuilder.append("), (TS, TE))\n");

		} else if (child instanceof And || child instanceof Or
				|| child instanceof Xor || child instanceof Minus) {
			prologStringBuilder.append("\t\t\thappensFor("
					+ childName.toLowerCase() + "(");

			prologStringBuilder.append(childHeadersBuilder(child,
					childName.toUpperCase()));
			prologStringBuilder.append("), TL" + name + "),\n");

			if (isAnd)
				prologStringBuilder.append("\t\t\tmember( (TS" + name
						+ ", TE" + name + ")");
			else
				prologStringBuilder.append("\t\t\tmember( (TS, TE)");
			prologStringBuilder.append(", TL" + name + ")\n");
		}

		return prologStringBuilder;
	}

	/**
	 * Like logicalChildBuilder, but the result is always a whole interval list TL1 or TL2:
	 * interval sources are gathered with findall, list sources are bound directly.
	 */
	public static StringBuilder temporalChildBuilder(MyNode child, String name) {
		StringBuilder prologStringBuilder = new StringBuilder();

		String childName = child.getName();

		if (child instanceof LogicalAnd || child instanceof LogicalOr
				|| child instanceof InputData || child instanceof LogicalXor
				|| child instanceof DetectChange || child instanceof Inertia
				|| child instanceof Filter) {

			prologStringBuilder.append("\t\t\tfindall(T" + name
					+ ", happensForSI(" + childName.toLowerCase() + "(");
			prologStringBuilder.append(childHeadersBuilder(child,
					childName.toUpperCase()));
			prologStringBuilder.append("), T" + name + "), TL" + name + ")\n");

		} else if (child instanceof And || child instanceof Or
				|| child instanceof Xor || child instanceof Minus) {
			prologStringBuilder.append("\t\t\thappensFor("
					+ childName.toLowerCase() + "(");

			prologStringBuilder.append(childHeadersBuilder(child,
					childName.toUpperCase()));
			prologStringBuilder.append("), TL" + name + ")\n");

		}

		return prologStringBuilder;
	}

	/**
	 * Negates each comparison. "<=" and ">=" are tested before "=" because they contain it, and
	 * "<>" before ">" and "<" for the same reason. Examples: "x<=3" gives "x>3", "x=3" gives
	 * "x=/=3", "x<>3" gives "x=3". A condition with none of these operators becomes an empty
	 * string, and the result keeps the input's order and size.
	 */
	public static EList<String> transformConditionOperatorToOpposite(
			EList<String> conditionList) {
		String transformedCondition;
		EList<String> tranformedConditionList;

		tranformedConditionList = new BasicEList<String>();
		for (String c : conditionList) {
			transformedCondition = "";
			if (c.contains("<="))
				transformedCondition = c.replace("<=", ">");

			else if (c.contains(">="))
				transformedCondition = c.replace(">=", "<");
			else if (c.contains("="))
				transformedCondition = c.replace("=", "=/=");

			else if (c.contains("<>"))
				transformedCondition = c.replace("<>", "=");
			else if (c.contains(">"))
				transformedCondition = c.replace(">", "=<");

			else if (c.contains("<"))
				transformedCondition = c.replace("<", ">=");

			tranformedConditionList.add(transformedCondition);
		}

		return tranformedConditionList;
	}

	/**
	 * Shows the tree in a Swing window titled with num; because of EXIT_ON_CLOSE, closing it ends
	 * the whole JVM.
	 */
	public static void showtree(DefaultMutableTreeNode myroot, int num) {
		JFrame frame = new JFrame("My Events Tree! " + num);
		JTree tree = new JTree(myroot);

		frame.add(tree);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setUndecorated(true);
		frame.getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
		frame.setSize(1200, 400);
		frame.setVisible(true);

	}

}
