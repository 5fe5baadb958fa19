/*
 * A two-source operator that also lists common value headers.
 */
package events;

import org.eclipse.emf.common.util.EList;

public interface Or extends ComplexEventOperator {

	EList<String> getCommon_Value_Headers();

}
