/*
 * A ComplexEventOperator kind adding no accessors to those it inherits.
 */
package events;

public interface LogicalXor extends ComplexEventOperator {
}
