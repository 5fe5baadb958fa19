/*
 * Stand-in for GMF's notation View, which Maven Central does not serve: only what this project
 * reads of it. The diagram editor (GMF) makes the views; here they have no other source.
 */
package org.eclipse.gmf.runtime.notation;

/**
 * A view of a diagram: a diagram is itself a view, whose type is its model ID.
 */
public interface View {

	View getDiagram();

	String getType();

}
