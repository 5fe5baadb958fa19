package events;

/**
 * Input events, read from a file or a database table.
 */
public interface InputData extends MyNode {

	/**
	 * When a leaf Event is replaced, these values are copied from the OutputData of its diagram.
	 */
	String getFilepath();

	void setFilepath(String value);

	String getDatabaseURL();

	void setDatabaseURL(String value);

	String getDatabaseUsername();

	void setDatabaseUsername(String value);

	String getDatabasePassword();

	void setDatabasePassword(String value);

	DataSourceType getType();

	void setType(DataSourceType value);

}
