/*
 * Read-only output node: a file path, database URL and credentials, DataSourceType and an
 * eventControllerPriority, each fetched by feature name.
 */
package events.impl;

import events.DataSourceType;
import events.OutputData;

public class OutputDataImpl extends MyNodeImpl implements OutputData {

	public String getFilepath() {
		return (String) eGet("filepath");
	}

	public String getDatabaseURL() {
		return (String) eGet("databaseURL");
	}

	public String getDatabaseUsername() {
		return (String) eGet("databaseUsername");
	}

	public String getDatabasePassword() {
		return (String) eGet("databasePassword");
	}

	public DataSourceType getType() {
		return (DataSourceType) eGet("type");
	}

	public int getEventControllerPriority() {
		// The slot's Integer is unboxed, so it must not be null.
		return (Integer) eGet("eventControllerPriority");
	}

}
