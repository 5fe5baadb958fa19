/*
 * Abstract node base adding a value_Header string and a live domainValues list, both read by
 * feature name.
 */
package events.impl;

import events.Fluent;

import org.eclipse.emf.common.util.EList;

public abstract class FluentImpl extends MyNodeImpl implements Fluent {

	public String getValue_Header() {
		return (String) eGet("value_Header");
	}

	public EList<String> getDomainValues() {
		return eList("domainValues");
	}

}
