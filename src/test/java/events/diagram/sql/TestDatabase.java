/*
 * JDBC helpers for the tests: each call opens its own connection to the test database and closes
 * it on return, and rows renders a result as comma-joined strings that assertions compare
 * directly.
 */
package events.diagram.sql;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The test database: cps2 on localhost as postgres, as the committed recogniser has it.
 */
public class TestDatabase {

	public static final String URL = "jdbc:postgresql://localhost:5432/cps2";
	public static final String USER = "postgres";

	public static DBTableParams table(String name) {
		// The password is empty, as in every helper here.
		return new DBTableParams(name, URL, USER, "");
	}

	public static void execute(String sql) throws SQLException {
		try (Connection connection = DriverManager.getConnection(URL, USER, ""); Statement statement = connection.createStatement()) {
			// The tests pass several statements separated by semicolons in one string.
			statement.execute(sql);
		}
	}

	public static void executeFile(String path) throws Exception {
		// The path is relative to the working directory.
		execute(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
	}

	/** The rows of a query, each its values joined by commas. */
	public static List<String> rows(String url, String query) throws SQLException {
		List<String> rows = new ArrayList<String>();
		try (Connection connection = DriverManager.getConnection(url, USER, ""); Statement statement = connection.createStatement();
				ResultSet rs = statement.executeQuery(query)) {
			while (rs.next()) {
				String row = "";
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					// A SQL NULL prints as null, since getString returns null and concatenation
					// writes it so: ('p1', NULL) gives p1,null.
					row += (i > 1 ? "," : "") + rs.getString(i);
				}
				rows.add(row);
			}
		}
		return rows;
	}

	public static List<String> rows(String query) throws SQLException {
		return rows(URL, query);
	}

}
