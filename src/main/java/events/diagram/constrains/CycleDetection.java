package events.diagram.constrains;

import events.MyNode;

import org.eclipse.emf.common.util.EList;

public class CycleDetection {

	/**
	 * True when no cycle runs through the node along its sourcenodes.
	 * 
	 * @param myNode the node
	 * @param myNodesList the nodes already followed; a node is followed once
	 */
	public static boolean detect(MyNode myNode, EList<MyNode> myNodesList) {
		// A node already in the list is not followed again, so a cycle that misses myNode still
		// ends the walk.
		return !reaches(myNode.getSourcenodes(), myNode, myNodesList);
	}

	private static boolean reaches(EList<MyNode> sourcenodes, MyNode myNode, EList<MyNode> myNodesList) {
		for (MyNode sourcenode : sourcenodes) {
			if (sourcenode == myNode) {
				return true;
			}
			if (!myNodesList.contains(sourcenode)) {
				myNodesList.add(sourcenode);
				if (reaches(sourcenode.getSourcenodes(), myNode, myNodesList)) {
					return true;
				}
			}
		}
		return false;
	}

}
