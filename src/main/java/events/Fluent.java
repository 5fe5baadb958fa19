/*
 * A node carrying one value header and a list of domain values.
 */
package events;

import org.eclipse.emf.common.util.EList;

public interface Fluent extends MyNode {

	String getValue_Header();

	EList<String> getDomainValues();

}
