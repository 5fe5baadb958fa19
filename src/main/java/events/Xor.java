/*
 * A ComplexEventOperator kind that declares no members of its own.
 */
package events;

public interface Xor extends ComplexEventOperator {
}
