package events;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The root of a .events file: the nodes of one diagram.
 */
public interface EventsDiagram extends EObject {

	/**
	 * The Prolog generator roots its tree at the first OutputData in this list.
	 */
	EList<MyNode> getMynodes();

}
