/*
 * Stand-in for EMF Validation's IValidationContext, which Maven Central does not serve:
 * only what this project's constraints use. The validation framework hands it in.
 */
package org.eclipse.emf.validation;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;

/**
 * What a constraint validates, and the statuses it answers with.
 */
public interface IValidationContext {

	EObject getTarget();

	IStatus createSuccessStatus();

	IStatus createFailureStatus(Object... messageArguments);

}
