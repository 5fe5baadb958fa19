/*
 * A node of EClass LogicalOr, adding nothing to ComplexEventOperatorImpl.
 */
package events.impl;

import events.LogicalOr;

public class LogicalOrImpl extends ComplexEventOperatorImpl implements LogicalOr {
}
