package events.diagram.part;

import org.eclipse.gmf.runtime.notation.View;

public class EventsVisualIDRegistry {

	/**
	 * The model ID of the diagram that holds the view: the diagram's type.
	 */
	public static String getModelID(View view) {
		View diagram = view.getDiagram();
		// A view outside any diagram has no model ID: null.
		return diagram == null ? null : diagram.getType();
	}

}
