/*
 * Abstract node base adding a read-only default_Value string, fetched by feature name.
 */
package events.impl;

import events.EventOperator;

public abstract class EventOperatorImpl extends MyNodeImpl implements EventOperator {

	public String getDefault_Value() {
		return (String) eGet("default_Value");
	}

}
