/*
 * A node of EClass Xor, adding nothing to ComplexEventOperatorImpl.
 */
package events.impl;

import events.Xor;

public class XorImpl extends ComplexEventOperatorImpl implements Xor {
}
