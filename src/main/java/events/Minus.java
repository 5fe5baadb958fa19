/*
 * A two-source operator kind with no members of its own.
 */
package events;

public interface Minus extends ComplexEventOperator {
}
