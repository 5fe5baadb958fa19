/*
 * Or node adding a live common_Value_Headers string list to ComplexEventOperatorImpl.
 */
package events.impl;

import events.Or;

import org.eclipse.emf.common.util.EList;

public class OrImpl extends ComplexEventOperatorImpl implements Or {

	public EList<String> getCommon_Value_Headers() {
		return eList("common_Value_Headers");
	}

}
