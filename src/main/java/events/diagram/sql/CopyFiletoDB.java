package events.diagram.sql;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class CopyFiletoDB {

	/**
	 * Copy a comma-separated file into a table made anew.
	 * 
	 * @param filepath the file: a line naming the columns (the headers, then TS and TE), then a row a line
	 * @param tableParams the table and its connection
	 * @param headers the headers of the events in the file
	 */
	public static void copy(String filepath, DBTableParams tableParams, List<String> headers) {
		// try to register PostgreSQL driver
		try {
			Class.forName("org.postgresql.Driver");
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}

		try {
			List<String> lines = Files.readAllLines(Paths.get(filepath), StandardCharsets.UTF_8);
			List<String> columns = new ArrayList<String>(headers);
			columns.add("TS");
			columns.add("TE");
			List<String[]> rows = new ArrayList<String[]>();
			for (String line : lines.subList(1, lines.size())) {
				if (!line.trim().isEmpty()) {
					// Limit -1 keeps trailing empty values: "1,2,," gives four values. Each row
					// needs at least as many values as there are columns.
					rows.add(line.split(",", -1));
				}
			}

			//A column is numeric where every value is a number, else text; an empty value is NULL
			boolean[] numeric = new boolean[columns.size()];
			String createTable = "DROP TABLE IF EXISTS \"" + tableParams.getTablename() + "\"; ";
			createTable += "CREATE TABLE \"" + tableParams.getTablename() + "\" (";
			String insert = "INSERT INTO \"" + tableParams.getTablename() + "\" VALUES(";
			for (int i = 0; i < columns.size(); i++) {
				numeric[i] = true;
				for (String[] row : rows) {
					// E.g. "3", "-2.5" and "" keep a column numeric; "1e5" or "+3" makes it text.
					// With no rows every column is numeric.
					numeric[i] &= row[i].trim().isEmpty() || row[i].trim().matches("-?\\d+(\\.\\d+)?");
				}
				createTable += (i > 0 ? ", " : "") + "\"" + columns.get(i) + "\" " + (numeric[i] ? "numeric" : "text");
				insert += (i > 0 ? ", " : "") + "?";
			}
			createTable += ");";
			insert += ");";

			Connection connection = DriverManager.getConnection(tableParams.getURL(), tableParams.getUsername(), tableParams.getPassword());
			Statement statement = connection.createStatement();
			// The table is created before any row is read in, so it exists even when the file has
			// no rows.
			statement.execute(createTable);
			statement.close();

			//Values are bound as parameters, not concatenated into the SQL
			PreparedStatement insertStatement = connection.prepareStatement(insert);
			for (String[] row : rows) {
				for (int i = 0; i < columns.size(); i++) {
					String value = row[i].trim();
					// A numeric value is bound as a BigDecimal so it goes in as a number, not
					// text.
					insertStatement.setObject(i + 1, value.isEmpty() ? null : numeric[i] ? new BigDecimal(value) : value);
				}
				insertStatement.execute();
			}
			insertStatement.close();
			connection.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

}
