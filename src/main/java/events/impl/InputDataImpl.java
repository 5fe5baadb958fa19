/*
 * Input node describing a data source, a file path, database URL, user name, password and
 * DataSourceType, each read and written by feature name through MyNodeImpl's eGet and eSet.
 */
package events.impl;

import events.DataSourceType;
import events.InputData;

public class InputDataImpl extends MyNodeImpl implements InputData {

	public String getFilepath() {
		return (String) eGet("filepath");
	}

	public void setFilepath(String newFilepath) {
		eSet("filepath", newFilepath);
	}

	public String getDatabaseURL() {
		return (String) eGet("databaseURL");
	}

	public void setDatabaseURL(String newDatabaseURL) {
		eSet("databaseURL", newDatabaseURL);
	}

	public String getDatabaseUsername() {
		return (String) eGet("databaseUsername");
	}

	public void setDatabaseUsername(String newDatabaseUsername) {
		eSet("databaseUsername", newDatabaseUsername);
	}

	public String getDatabasePassword() {
		return (String) eGet("databasePassword");
	}

	public void setDatabasePassword(String newDatabasePassword) {
		eSet("databasePassword", newDatabasePassword);
	}

	public DataSourceType getType() {
		// The cast holds because EventsPackageImpl.init binds each enum literal to its Java enum
		// constant.
		return (DataSourceType) eGet("type");
	}

	public void setType(DataSourceType newType) {
		eSet("type", newType);
	}

}
