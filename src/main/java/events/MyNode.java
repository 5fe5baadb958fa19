package events;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * A node of an events diagram; its sourcenodes feed it.
 */
public interface MyNode extends EObject {

	String getName();

	void setName(String value);

	EList<String> getHeaders();

	/**
	 * Entries read "new=old"; old is replaced by new in headers and conditions.
	 */
	EList<String> getUser_Headers();

	String getAltDataSourceName();

	void setAltDataSourceName(String value);

	EList<MyNode> getSourcenodes();

}
