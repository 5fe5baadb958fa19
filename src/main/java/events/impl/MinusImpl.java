/*
 * A node of EClass Minus, adding nothing to ComplexEventOperatorImpl.
 */
package events.impl;

import events.Minus;

public class MinusImpl extends ComplexEventOperatorImpl implements Minus {
}
