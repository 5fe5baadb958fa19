/*
 * Stand-in for GMF's EMFCoreUtil, which Maven Central does not serve: only getQualifiedName.
 */
package org.eclipse.gmf.runtime.emf.core.util;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class EMFCoreUtil {

	/**
	 * The names of the object and its containers, outermost first, joined by "::"; an object
	 * without a name stands as its EClass's name, in angle brackets where formatted.
	 */
	public static String getQualifiedName(EObject eObject, boolean formatted) {
		String name = null;
		EStructuralFeature feature = eObject.eClass().getEStructuralFeature("name");
		if (feature != null) {
			name = (String) eObject.eGet(feature);
		}
		if (name == null) {
			name = formatted ? "<" + eObject.eClass().getName() + ">" : eObject.eClass().getName();
		}
		return eObject.eContainer() == null ? name : getQualifiedName(eObject.eContainer(), formatted) + "::" + name;
	}

}
