/*
 * Stand-in for EMF Validation's IClientSelector, which Maven Central does not serve:
 * only what this project's client context uses.
 */
package org.eclipse.emf.validation.model;

/**
 * Tells which objects a client context's constraints apply to.
 */
public interface IClientSelector {

	boolean selects(Object object);

}
