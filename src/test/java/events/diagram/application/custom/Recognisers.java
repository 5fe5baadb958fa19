/*
 * Test helpers: read gives a file's UTF-8 text, copies puts diagram files into a new temporary
 * folder, and compileAndRun compiles one source against the test classpath into its own temporary
 * folder, then calls the resulting class's static doEventRecognition.
 */
package events.diagram.application.custom;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

/**
 * Compiles a generated recogniser and runs its doEventRecognition, apart from the committed classes of the same name.
 */
public class Recognisers {

	public static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** A new folder holding copies of the diagrams. */
	public static File copies(String... diagrams) throws Exception {
		Path directory = Files.createTempDirectory("diagrams");
		for (String diagram : diagrams) {
			File file = new File(diagram);
			// Only the file name is kept, so two diagrams of the same name from different folders
			// make Files.copy throw FileAlreadyExistsException.
			Files.copy(file.toPath(), directory.resolve(file.getName()));
		}
		return directory.toFile();
	}

	public static void compileAndRun(File source) throws Exception {
		File classes = Files.createTempDirectory("classes").toFile();
		String classpath = System.getProperty("java.class.path");
		// Uses the running JVM's compiler, which needs a JDK; any status other than 0 means the
		// source did not compile.
		int status = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classpath, "-d", classes.getPath(), source.getPath());
		if (status != 0) {
			throw new AssertionError(source + " does not compile");
		}
		List<URL> urls = new ArrayList<URL>();
		urls.add(classes.toURI().toURL());
		for (String entry : classpath.split(File.pathSeparator)) {
			urls.add(new File(entry).toURI().toURL());
		}
		// The class name is the file name in package events.diagram.sql, so Foo.java must declare
		// that package to load as events.diagram.sql.Foo.
		String name = "events.diagram.sql." + source.getName().replace(".java", "");
		// The parent skips the application class loader and the new classes folder is listed
		// first, so the fresh class wins over a same-named one on the classpath.
		try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent())) {
			// invoke(null) needs the method to be static and take no arguments.
			loader.loadClass(name).getMethod("doEventRecognition").invoke(null);
		}
	}

}
