/*
 * Base of the node classes: the constructor binds each object to the EClass named after its class,
 * and the accessors here and in subclasses read or write slots by looking a feature of that EClass
 * up by name. List-valued features come back as the live EList, so adding to one, as with
 * getSourcenodes, changes the model itself.
 */
package events.impl;

import events.MyNode;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

/**
 * A node whose features are the slots of its EClass, read and written by name.
 */
public abstract class MyNodeImpl extends DynamicEObjectImpl implements MyNode {

	protected MyNodeImpl() {
		// Runs while a subclass is being built, yet getClass() already returns that subclass, so
		// new FilterImpl() binds to Filter.
		eSetClass(EventsPackageImpl.eClassOf(this));
	}

	protected Object eGet(String featureName) {
		// The name must match the ecore feature exactly, such as value_Header, and is looked up on
		// every call.
		return eGet(eClass().getEStructuralFeature(featureName));
	}

	protected void eSet(String featureName, Object newValue) {
		eSet(eClass().getEStructuralFeature(featureName), newValue);
	}

	@SuppressWarnings("unchecked")
	protected <T> EList<T> eList(String featureName) {
		// Unchecked: the feature must be many-valued, and the element type is whatever the caller
		// declares.
		return (EList<T>) eGet(featureName);
	}

	public String getName() {
		return (String) eGet("name");
	}

	public void setName(String newName) {
		eSet("name", newName);
	}

	public EList<String> getHeaders() {
		return eList("headers");
	}

	public EList<String> getUser_Headers() {
		return eList("user_Headers");
	}

	public String getAltDataSourceName() {
		return (String) eGet("altDataSourceName");
	}

	public void setAltDataSourceName(String newAltDataSourceName) {
		eSet("altDataSourceName", newAltDataSourceName);
	}

	public EList<MyNode> getSourcenodes() {
		return eList("sourcenodes");
	}

	@Override
	public String toString() {
		// Lists each attribute of the EClass, inherited ones included, as name: value; references
		// such as sourcenodes are not attributes, so a cycle of nodes is not followed here.
		StringBuilder result = new StringBuilder(getClass().getName() + "@" + Integer.toHexString(hashCode()));
		String separator = " (";
		for (EAttribute attribute : eClass().getEAllAttributes()) {
			result.append(separator + attribute.getName() + ": " + eGet(attribute));
			separator = ", ";
		}
		return result.append(')').toString();
	}

}
