package events;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Where the events of an InputData or OutputData are kept.
 */
public enum DataSourceType implements Enumerator {

	/**
	 * Values start at 1, unlike ConditionOperator, whose value is its ordinal.
	 */
	RDBMS(1), FILE(2);

	private final int value;

	private DataSourceType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name();
	}

	public String getLiteral() {
		return name();
	}

}
