/*
 * A further two-source operator kind that declares no extra members.
 */
package events;

public interface LogicalOr extends ComplexEventOperator {
}
