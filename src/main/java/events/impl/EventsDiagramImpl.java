/*
 * Root object of a diagram, bound to its EClass by EventsPackageImpl.eClassOf and holding its
 * nodes in the live mynodes list.
 */
package events.impl;

import events.EventsDiagram;
import events.MyNode;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

public class EventsDiagramImpl extends DynamicEObjectImpl implements EventsDiagram {

	public EventsDiagramImpl() {
		eSetClass(EventsPackageImpl.eClassOf(this));
	}

	@SuppressWarnings("unchecked")
	public EList<MyNode> getMynodes() {
		return (EList<MyNode>) eGet(eClass().getEStructuralFeature("mynodes"));
	}

}
