/*
 * A single-source operator node with conditions and how they join.
 */
package events;

import org.eclipse.emf.common.util.EList;

public interface Filter extends EventOperator {

	EList<String> getConditions();

	ConditionOperator getConditionsOperator();

}
