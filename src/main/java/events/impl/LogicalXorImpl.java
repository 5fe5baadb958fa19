/*
 * A node of EClass LogicalXor, adding nothing to ComplexEventOperatorImpl.
 */
package events.impl;

import events.LogicalXor;

public class LogicalXorImpl extends ComplexEventOperatorImpl implements LogicalXor {
}
