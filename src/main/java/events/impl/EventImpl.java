/*
 * A node of EClass Event, adding no accessors to MyNodeImpl.
 */
package events.impl;

import events.Event;

public class EventImpl extends MyNodeImpl implements Event {
}
