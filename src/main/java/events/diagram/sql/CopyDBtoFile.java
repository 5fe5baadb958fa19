package events.diagram.sql;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class CopyDBtoFile {

	/**
	 * Write a table to a comma-separated file, as CopyFiletoDB reads it.
	 * 
	 * @param filepath the file written
	 * @param tableParams the table and its connection
	 * @param headers the columns written before TS and TE
	 */
	public static void copy(String filepath, DBTableParams tableParams, List<String> headers) {
		// try to register PostgreSQL driver
		try {
			Class.forName("org.postgresql.Driver");
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}

		try {
			Connection connection = DriverManager.getConnection(tableParams.getURL(), tableParams.getUsername(), tableParams.getPassword());
			Statement statement = connection.createStatement();
			// A copy, so adding TS and TE leaves the caller's list unchanged.
			List<String> columns = new ArrayList<String>(headers);
			columns.add("TS");
			columns.add("TE");
			String select = "SELECT ";
			for (int i = 0; i < columns.size(); i++) {
				// E.g. headers [a, b] give SELECT "a", "b", "TS", "TE".
				select += (i > 0 ? ", " : "") + "\"" + columns.get(i) + "\"";
			}
			ResultSet RS = statement.executeQuery(select + " FROM \"" + tableParams.getTablename() + "\"");

			//A NULL is written as an empty value
			List<String> lines = new ArrayList<String>();
			// The first line names the columns; CopyFiletoDB skips it when reading back.
			lines.add(String.join(",", columns));
			while (RS.next()) {
				String line = "";
				for (int i = 1; i <= columns.size(); i++) {
					// Values are written unquoted, so a value holding a comma reads back as two
					// columns.
					line += (i > 1 ? "," : "") + (RS.getString(i) == null ? "" : RS.getString(i));
				}
				lines.add(line);
			}
			Files.write(Paths.get(filepath), lines, StandardCharsets.UTF_8);
			statement.close();
			connection.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

}
