package events.diagram.part;

/**
 * The diagram plug-in: here only its log, written to the standard error.
 */
public class EventsDiagramEditorPlugin {

	private static final EventsDiagramEditorPlugin instance = new EventsDiagramEditorPlugin();

	public static EventsDiagramEditorPlugin getInstance() {
		return instance;
	}

	public void logError(String error, Throwable throwable) {
		System.err.println(error);
		// A null throwable logs only the message; a stack trace follows it on standard error.
		if (throwable != null) {
			throwable.printStackTrace();
		}
	}

}
