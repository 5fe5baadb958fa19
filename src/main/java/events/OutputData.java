package events;

/**
 * The output of a diagram: the table, and file, its recogniser fills.
 */
public interface OutputData extends MyNode {

	/**
	 * Copied into the InputData that replaces an Event naming this diagram.
	 */
	String getFilepath();

	String getDatabaseURL();

	String getDatabaseUsername();

	String getDatabasePassword();

	DataSourceType getType();

	int getEventControllerPriority();

}
