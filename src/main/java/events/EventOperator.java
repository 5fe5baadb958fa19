/*
 * A diagram node that also carries a default value string.
 */
package events;

public interface EventOperator extends MyNode {

	String getDefault_Value();

}
