package events;

import org.eclipse.emf.common.util.EList;

/**
 * An operator over two sources, A and B.
 */
public interface ComplexEventOperator extends EventOperator {

	EList<String> getA_Conditions();

	EList<String> getB_Conditions();

	/**
	 * Entries read "x=y"; both sides are renamed and uppercased into Prolog equalities.
	 */
	EList<String> getCommon_Headers();

	ConditionOperator getA_ConditionsOperator();

	ConditionOperator getB_ConditionsOperator();

}
