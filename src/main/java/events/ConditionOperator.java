package events;

import org.eclipse.emf.common.util.Enumerator;

/**
 * How the conditions of one list are joined.
 */
public enum ConditionOperator implements Enumerator {

	AND, OR;

	/**
	 * The value is the ordinal, so reordering AND and OR changes it.
	 */
	public int getValue() {
		return ordinal();
	}

	public String getName() {
		return name();
	}

	public String getLiteral() {
		return name();
	}

}
