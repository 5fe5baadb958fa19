package events.impl;

import events.And;

/**
 * Adds no features; its EClass is found from the class name.
 */
public class AndImpl extends ComplexEventOperatorImpl implements And {
}
