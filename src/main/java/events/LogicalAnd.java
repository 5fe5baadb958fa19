/*
 * A ComplexEventOperator kind with nothing beyond the two-source accessors.
 */
package events;

public interface LogicalAnd extends ComplexEventOperator {
}
