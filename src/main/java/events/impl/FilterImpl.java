/*
 * Filter node holding a live list of condition strings and the ConditionOperator joining them,
 * both read by feature name.
 */
package events.impl;

import events.ConditionOperator;
import events.Filter;

import org.eclipse.emf.common.util.EList;

public class FilterImpl extends EventOperatorImpl implements Filter {

	public EList<String> getConditions() {
		return eList("conditions");
	}

	public ConditionOperator getConditionsOperator() {
		return (ConditionOperator) eGet("conditionsOperator");
	}

}
