/*
 * Implements the two-source accessors by handing each feature name to the inherited eList or eGet
 * helper. The two operator getters cast what eGet returns to ConditionOperator, so a stored value
 * of another type throws ClassCastException.
 */
package events.impl;

import events.ComplexEventOperator;
import events.ConditionOperator;

import org.eclipse.emf.common.util.EList;

public abstract class ComplexEventOperatorImpl extends EventOperatorImpl implements ComplexEventOperator {

	public EList<String> getA_Conditions() {
		return eList("a_Conditions");
	}

	public EList<String> getB_Conditions() {
		return eList("b_Conditions");
	}

	public EList<String> getCommon_Headers() {
		return eList("common_Headers");
	}

	public ConditionOperator getA_ConditionsOperator() {
		return (ConditionOperator) eGet("a_ConditionsOperator");
	}

	public ConditionOperator getB_ConditionsOperator() {
		return (ConditionOperator) eGet("b_ConditionsOperator");
	}

}
