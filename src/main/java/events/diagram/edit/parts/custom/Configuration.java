package events.diagram.edit.parts.custom;

public class Configuration {

	/*
	 * Folder holding the custom icon images.
	 */
	private static final String imagepath = "C:\\Documents and Settings\\devuser\\projecttest\\AuthoringTool.diagram\\icons\\custom\\";

	/**
	 * Path ends with a separator, so callers append file names directly.
	 */
	public static String getImagepath() {
		return imagepath;

	}
}
