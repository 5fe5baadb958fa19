package events.diagram.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The operators of an events diagram, run as SQL in the database of their result table YT.
 */
public class EventFuntionsSQL {

	//<child>_<rest><op><value>
	private static final Pattern CONDITION = Pattern.compile("(.+?)(<=|>=|<>|=|<|>)(.*)");

	/**
	 * Pairs (a, b), each meeting its side's conditions, equal on the common headers, a before b.
	 */
	public static void fLogicalAND(DBTableParams AT, DBTableParams BT, DBTableParams YT, List<String> Aconditions, String Aconditionsoperator, List<String> Bconditions, String Bconditionsoperator, List<String> commonheaders, String defaultvalue, boolean Aisinput, boolean Bisinput) {
		execute(YT, logicalPairs(AT, BT, commonheaders, defaultvalue, Aisinput, Bisinput)
				+ " AND " + conditions("A", AT, Aconditions, Aconditionsoperator, Aisinput)
				+ " AND " + conditions("B", BT, Bconditions, Bconditionsoperator, Bisinput));
	}

	//Pairs of A and B equal on the common headers with A."TS" < B."TS"; Y gets the left sides from A, the value, A's TS and B's TE
	private static String logicalPairs(DBTableParams AT, DBTableParams BT, List<String> commonheaders, String defaultvalue, boolean Aisinput, boolean Bisinput) {
		String sql = "SELECT ";
		for (String commonheader : commonheaders) {
			String left = commonheader.split("=", 2)[0];
			sql += column("A", AT, left, Aisinput) + " AS \"" + MD5.compute(left) + "\", ";
		}
		if (defaultvalue != null) {
			sql += "'" + defaultvalue.replace("'", "''") + "' AS \"" + MD5.compute("Value") + "\", ";
		}
		sql += "A.\"TS\" AS \"TS\", B.\"TE\" AS \"TE\" FROM \"" + AT.getTablename() + "\" A, \"" + BT.getTablename() + "\" B WHERE A.\"TS\" < B.\"TS\"";
		return sql + join(AT, BT, commonheaders, Aisinput, Bisinput);
	}

	//" AND A.x = B.y" for each common header "<A>_x=<B>_y"
	static String join(DBTableParams AT, DBTableParams BT, List<String> commonheaders, boolean Aisinput, boolean Bisinput) {
		String sql = "";
		for (String commonheader : commonheaders) {
			String[] splitted = commonheader.split("=", 2);
			sql += " AND " + column("A", AT, splitted[0], Aisinput) + " = " + column("B", BT, splitted[1], Bisinput);
		}
		return sql;
	}

	//The conditions on one side, joined by AND or OR; TRUE keeps every row
	static String conditions(String alias, DBTableParams table, List<String> conditions, String conditionsoperator, boolean isinput) {
		String sql = "";
		for (String condition : conditions) {
			Matcher matcher = CONDITION.matcher(condition);
			if (!matcher.matches()) {
				throw new IllegalArgumentException("Not a condition: " + condition);
			}
			String value = matcher.group(3).trim();
			if (!value.matches("-?\\d+(\\.\\d+)?")) {
				value = "'" + value.replace("'", "''") + "'";
			}
			sql += (sql.isEmpty() ? "" : " " + conditionsoperator + " ") + column(alias, table, matcher.group(1).trim(), isinput) + " " + matcher.group(2) + " " + value;
		}
		return sql.isEmpty() ? "TRUE" : "(" + sql + ")";
	}

	//Column of a header "<child>_<rest>": <rest> in an input table, MD5(<rest>) in an operator's table
	static String column(String alias, DBTableParams table, String header, boolean isinput) {
		String rest = header.substring(table.getTablename().length() + 1);
		return alias + ".\"" + (isinput ? rest : MD5.compute(rest)) + "\"";
	}

	//Creates the table of YT anew from a query, in YT's database
	static void execute(DBTableParams YT, String query) {
		// try to register PostgreSQL driver
		try {
			Class.forName("org.postgresql.Driver");
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}

		try {
			Connection connection = DriverManager.getConnection(YT.getURL(), YT.getUsername(), YT.getPassword());
			Statement statement = connection.createStatement();
			String sql = "DROP TABLE IF EXISTS \"" + YT.getTablename() + "\"; ";
			sql += "CREATE TABLE \"" + YT.getTablename() + "\" AS " + query;
			System.out.println(sql);
			statement.execute(sql);
			statement.close();
			connection.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

}
