/*
 * Stand-in for EMF Validation's AbstractModelConstraint, which Maven Central does not serve:
 * only what this project's constraints use.
 */
package org.eclipse.emf.validation;

import org.eclipse.core.runtime.IStatus;

/**
 * A constraint that the validation framework runs on each target object.
 */
public abstract class AbstractModelConstraint {

	public abstract IStatus validate(IValidationContext ctx);

}
