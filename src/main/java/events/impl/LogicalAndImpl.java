/*
 * A node of EClass LogicalAnd, adding nothing to ComplexEventOperatorImpl.
 */
package events.impl;

import events.LogicalAnd;

public class LogicalAndImpl extends ComplexEventOperatorImpl implements LogicalAnd {
}
