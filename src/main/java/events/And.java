/*
 * A two-source operator kind adding nothing to ComplexEventOperator.
 */
package events;

public interface And extends ComplexEventOperator {
}
