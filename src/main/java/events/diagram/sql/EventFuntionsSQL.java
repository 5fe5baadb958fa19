package events.diagram.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The operators of an events diagram, run as SQL in the database of their result table YT.
 */
public class EventFuntionsSQL {

	//<child>_<rest><op><value>
	private static final Pattern CONDITION = Pattern.compile("(.+?)(<=|>=|<>|=|<|>)(.*)");

	//A's and B's intervals overlap; a TE NULL still holds
	private static final String OVERLAP = "COALESCE(A.\"TS\" < B.\"TE\", TRUE) AND COALESCE(B.\"TS\" < A.\"TE\", TRUE)";

	/**
	 * Rows of A meeting the conditions, with Y's headers and the default value.
	 */
	public static void fFilter(DBTableParams AT, DBTableParams YT, List<String> headers, List<String> conditions, String conditionsoperator, String defaultvalue, boolean Aisinput) {
		// Every header must start with A's table name: with BT null, a header naming any other
		// table cannot be resolved.
		execute(YT, "SELECT " + headers(headers, AT, null, Aisinput, false, null) + value(defaultvalue) + "A.\"TS\" AS \"TS\", A.\"TE\" AS \"TE\""
				+ from("A", AT, conditions, conditionsoperator, Aisinput));
	}

	/**
	 * Pairs (a, b), each meeting its side's conditions, equal on the common headers, a before b.
	 */
	public static void fLogicalAND(DBTableParams AT, DBTableParams BT, DBTableParams YT, List<String> Aconditions, String Aconditionsoperator, List<String> Bconditions, String Bconditionsoperator, List<String> commonheaders, String defaultvalue, boolean Aisinput, boolean Bisinput) {
		execute(YT, logicalPairs(AT, BT, commonheaders, defaultvalue, Aisinput, Bisinput)
				+ " AND " + conditions("A", AT, Aconditions, Aconditionsoperator, Aisinput)
				+ " AND " + conditions("B", BT, Bconditions, Bconditionsoperator, Bisinput));
	}

	/**
	 * As fLogicalAND, for the pairs where exactly one side's conditions hold.
	 */
	public static void fLogicalXOR(DBTableParams AT, DBTableParams BT, DBTableParams YT, List<String> Aconditions, String Aconditionsoperator, List<String> Bconditions, String Bconditionsoperator, List<String> commonheaders, String defaultvalue, boolean Aisinput, boolean Bisinput) {
		// In SQL, <> binds tighter than AND, so the two condition groups are compared as booleans.
		// With no A conditions, TRUE <> B's keeps pairs where B's fail.
		execute(YT, logicalPairs(AT, BT, commonheaders, defaultvalue, Aisinput, Bisinput)
				+ " AND " + conditions("A", AT, Aconditions, Aconditionsoperator, Aisinput)
				+ " <> " + conditions("B", BT, Bconditions, Bconditionsoperator, Bisinput));
	}

	/**
	 * The rows of A meeting A's conditions and those of B meeting B's, the common headers' left sides filled from either.
	 */
	public static void fLogicalOR(DBTableParams AT, DBTableParams BT, DBTableParams YT, List<String> Aconditions, String Aconditionsoperator, List<String> Bconditions, String Bconditionsoperator, List<String> commonheaders, String defaultvalue, boolean Aisinput, boolean Bisinput) {
		// In UNION ALL the first SELECT names the columns, so B's TS and TE need no alias. Side 1
		// reads B's right-hand column under the left-hand header's MD5 name.
		execute(YT, "SELECT " + commonColumns(commonheaders, "A", AT, Aisinput, 0) + value(defaultvalue) + "A.\"TS\" AS \"TS\", A.\"TE\" AS \"TE\""
				+ from("A", AT, Aconditions, Aconditionsoperator, Aisinput)
				+ " UNION ALL SELECT " + commonColumns(commonheaders, "B", BT, Bisinput, 1) + value(defaultvalue) + "B.\"TS\", B.\"TE\""
				+ from("B", BT, Bconditions, Bconditionsoperator, Bisinput));
	}

	/**
	 * Pairs (a, b) meeting their conditions, equal on the common headers, whose intervals overlap: their intersection.
	 */
	public static void fTemporalAND(DBTableParams AT, DBTableParams BT, DBTableParams YT, List<String> headers, List<String> Aconditions, String Aconditionsoperator, List<String> Bconditions, String Bconditionsoperator, List<String> commonheaders, String defaultvalue, boolean Aisinput, boolean Bisinput) {
		// PostgreSQL's GREATEST and LEAST skip NULL, so a NULL TE on one side gives the other
		// side's TE; both NULL give NULL.
		execute(YT, "SELECT " + headers(headers, AT, BT, Aisinput, Bisinput, null) + value(defaultvalue)
				+ "GREATEST(A.\"TS\", B.\"TS\") AS \"TS\", LEAST(A.\"TE\", B.\"TE\") AS \"TE\" FROM \"" + AT.getTablename() + "\" A, \"" + BT.getTablename() + "\" B WHERE " + OVERLAP
				+ join(AT, BT, commonheaders, Aisinput, Bisinput)
				+ " AND " + conditions("A", AT, Aconditions, Aconditionsoperator, Aisinput)
				+ " AND " + conditions("B", BT, Bconditions, Bconditionsoperator, Bisinput));
	}

	/**
	 * The rows of A and of B meeting their conditions, grouped by the common value headers, overlapping intervals merged.
	 */
	public static void fTemporalOR(DBTableParams AT, DBTableParams BT, DBTableParams YT, List<String> Aconditions, String Aconditionsoperator, List<String> Bconditions, String Bconditionsoperator, List<String> commonvalueheaders, boolean Aisinput, boolean Bisinput) {
		String rows = "SELECT " + commonColumns(commonvalueheaders, "A", AT, Aisinput, 0) + "A.\"TS\" AS \"TS\", A.\"TE\" AS \"TE\""
				+ from("A", AT, Aconditions, Aconditionsoperator, Aisinput)
				+ " UNION ALL SELECT " + commonColumns(commonvalueheaders, "B", BT, Bisinput, 1) + "B.\"TS\", B.\"TE\""
				+ from("B", BT, Bconditions, Bconditionsoperator, Bisinput);
		List<String> group = new ArrayList<String>();
		for (String commonvalueheader : commonvalueheaders) {
			// The group columns are MD5 of each header's left side, the names commonColumns gives
			// both halves of the union.
			group.add("\"" + MD5.compute(commonvalueheader.split("=", 2)[0]) + "\"");
		}
		String columns = group.isEmpty() ? "" : String.join(", ", group) + ", ";
		// E.g. [1,3], [2,5], [7,8] in one group give #start 1, 0, 1, islands 1, 1, 2, and rows
		// [1,5] and [7,8]. [1,3] and [3,4] touch and merge.
		String order = "(" + partition(group) + "ORDER BY \"TS\", \"TE\"";
		// The frame holds only earlier rows. For a group's first row it is empty, both tests are
		// NULL and the row starts an island.
		String before = order + " ROWS BETWEEN UNBOUNDED PRECEDING AND 1 PRECEDING)";
		//An interval that starts after every earlier one of its group has ended starts an island; an island is one row, TE NULL while one of it holds
		execute(YT, "SELECT " + columns + "MIN(\"TS\") AS \"TS\", CASE WHEN bool_and(\"TE\" IS NOT NULL) THEN MAX(\"TE\") END AS \"TE\" FROM (SELECT *, SUM(\"#start\") OVER " + order + ") AS \"#island\" FROM ("
				+ "SELECT *, CASE WHEN \"TS\" <= MAX(\"TE\") OVER " + before + " OR bool_or(\"TE\" IS NULL) OVER " + before + " THEN 0 ELSE 1 END AS \"#start\" FROM ("
				+ rows + ") R) S) I GROUP BY " + columns + "\"#island\"");
	}

	/**
	 * Each row of A meeting A's conditions, less the intervals of B's rows that meet B's and are equal on the common headers.
	 */
	public static void fMinus(DBTableParams AT, DBTableParams BT, DBTableParams YT, List<String> headers, List<String> Aconditions, String Aconditionsoperator, List<String> Bconditions, String Bconditionsoperator, List<String> commonheaders, String defaultvalue, boolean Aisinput, boolean Bisinput) {
		execute(YT, minus("A", "B", headers(headers, AT, BT, Aisinput, Bisinput, "A") + value(defaultvalue),
				from("A", AT, Aconditions, Aconditionsoperator, Aisinput), from("B", BT, Bconditions, Bconditionsoperator, Bisinput), join(AT, BT, commonheaders, Aisinput, Bisinput)));
	}

	/**
	 * What is left of A less B, and of B less A, as fMinus computes each.
	 */
	public static void fTemporalXOR(DBTableParams AT, DBTableParams BT, DBTableParams YT, List<String> headers, List<String> Aconditions, String Aconditionsoperator, List<String> Bconditions, String Bconditionsoperator, List<String> commonheaders, String defaultvalue, boolean Aisinput, boolean Bisinput) {
		// minus reads FROM A, B and join names A and B, so K and D must be those two aliases, in
		// either order.
		String fromA = from("A", AT, Aconditions, Aconditionsoperator, Aisinput);
		String fromB = from("B", BT, Bconditions, Bconditionsoperator, Bisinput);
		String join = join(AT, BT, commonheaders, Aisinput, Bisinput);
		execute(YT, "(" + minus("A", "B", headers(headers, AT, BT, Aisinput, Bisinput, "A") + value(defaultvalue), fromA, fromB, join)
				+ ") UNION ALL (" + minus("B", "A", headers(headers, AT, BT, Aisinput, Bisinput, "B") + value(defaultvalue), fromB, fromA, join) + ")");
	}

	/**
	 * The rows of A whose value differs from the row before in its group, at their TS.
	 */
	public static void fDetectChange(DBTableParams AT, DBTableParams YT, List<String> headers, String valueheader, boolean Aisinput) {
		// A change is an instant event: TE equals TS.
		execute(YT, "SELECT " + columns(headers) + "\"TS\", \"TS\" AS \"TE\" FROM (" + changes(AT, headers, valueheader, Aisinput) + ") C WHERE \"#change\" = 1");
	}

	/**
	 * A row per stretch of one value in a group, until the next change; TE NULL while it still holds.
	 */
	public static void fInertia(DBTableParams AT, DBTableParams YT, List<String> headers, String valueheader, boolean Aisinput) {
		List<String> group = new ArrayList<String>();
		for (String header : headers) {
			if (!header.equals(valueheader)) {
				// Grouping uses Y's MD5 column names, as the outer query reads the columns changes
				// produced.
				group.add("\"" + MD5.compute(header) + "\"");
			}
		}
		// A stretch ends at the group's next change; the last one has no LEAD, so its TE is NULL.
		execute(YT, "SELECT " + columns(headers) + "\"TS\", LEAD(\"TS\") OVER (" + partition(group) + "ORDER BY \"TS\") AS \"TE\" FROM ("
				+ changes(AT, headers, valueheader, Aisinput) + ") C WHERE \"#change\" = 1");
	}

	//Y's columns of A's rows, "#change" = 1 where the value differs from that of the row before in its group (the group's first row too)
	private static String changes(DBTableParams AT, List<String> headers, String valueheader, boolean Aisinput) {
		List<String> group = new ArrayList<String>();
		for (String header : headers) {
			if (!header.equals(valueheader)) {
				group.add(column("A", AT, header, Aisinput));
			}
		}
		String window = "(" + partition(group) + "ORDER BY A.\"TS\")";
		String value = column("A", AT, valueheader, Aisinput);
		// The first row of a group always counts as a change. IS DISTINCT FROM treats two NULLs as
		// equal and NULL against a value as a change; other rows get NULL and fail "= 1".
		return "SELECT " + headers(headers, AT, null, Aisinput, false, null) + "A.\"TS\", CASE WHEN row_number() OVER " + window + " = 1 OR "
				+ value + " IS DISTINCT FROM LAG(" + value + ") OVER " + window + " THEN 1 END AS \"#change\" FROM \"" + AT.getTablename() + "\" A";
	}

	//K's rows, numbered, less the intervals of D's rows that overlap them and meet the join: a row per piece left, from each start that no D covers to the next D or K's end
	private static String minus(String K, String D, String select, String fromK, String fromD, String join) {
		// row_number tells apart rows of K that are equal. E.g. K [0,10] less D [2,4] and [6,8]:
		// starts 0, 4, 8 give [0,2], [4,6], [8,10]; LEAST skips the NULL of the last MIN.
		return "WITH " + K + " AS (SELECT row_number() OVER () AS \"#id\", " + K + ".*" + fromK + "), "
				+ D + " AS (SELECT " + D + ".*" + fromD + "), "
				+ "M AS (SELECT " + K + ".\"#id\", " + D + ".\"TS\", " + D + ".\"TE\" FROM A, B WHERE " + OVERLAP + join + "), "
				+ "S AS (SELECT \"#id\", \"TS\" AS s FROM " + K + " UNION SELECT \"#id\", \"TE\" FROM M) "
				+ "SELECT " + select + "S.s AS \"TS\", LEAST(" + K + ".\"TE\", (SELECT MIN(M.\"TS\") FROM M WHERE M.\"#id\" = S.\"#id\" AND M.\"TS\" > S.s)) AS \"TE\" "
				+ "FROM " + K + " JOIN S ON S.\"#id\" = " + K + ".\"#id\" WHERE S.s >= " + K + ".\"TS\" AND COALESCE(S.s < " + K + ".\"TE\", TRUE) "
				+ "AND NOT EXISTS (SELECT 1 FROM M WHERE M.\"#id\" = S.\"#id\" AND M.\"TS\" <= S.s AND COALESCE(S.s < M.\"TE\", TRUE))";
	}

	//Pairs of A and B equal on the common headers with A."TS" < B."TS"; Y gets the left sides from A, the value, A's TS and B's TE
	private static String logicalPairs(DBTableParams AT, DBTableParams BT, List<String> commonheaders, String defaultvalue, boolean Aisinput, boolean Bisinput) {
		// The strict "<" pairs no rows that start together.
		return "SELECT " + commonColumns(commonheaders, "A", AT, Aisinput, 0) + value(defaultvalue) + "A.\"TS\" AS \"TS\", B.\"TE\" AS \"TE\""
				+ " FROM \"" + AT.getTablename() + "\" A, \"" + BT.getTablename() + "\" B WHERE A.\"TS\" < B.\"TS\"" + join(AT, BT, commonheaders, Aisinput, Bisinput);
	}

	//" FROM <table> <alias> WHERE <its conditions>"
	private static String from(String alias, DBTableParams table, List<String> conditions, String conditionsoperator, boolean isinput) {
		return " FROM \"" + table.getTablename() + "\" " + alias + " WHERE " + conditions(alias, table, conditions, conditionsoperator, isinput);
	}

	//Y's column MD5(h) for each header h, from the side h names (AT's table as A, else BT's as B); NULL where h names a side other than kept
	private static String headers(List<String> headers, DBTableParams AT, DBTableParams BT, boolean Aisinput, boolean Bisinput, String kept) {
		String sql = "";
		for (String header : headers) {
			// A header is A's when it starts with A's table name and "_", else it is B's.
			boolean namesA = header.startsWith(AT.getTablename() + "_");
			String alias = namesA ? "A" : "B";
			// With kept null every header is read from its own side; otherwise the other side's
			// headers are NULL.
			String source = kept != null && !kept.equals(alias) ? "NULL" : column(alias, namesA ? AT : BT, header, namesA ? Aisinput : Bisinput);
			sql += source + " AS \"" + MD5.compute(header) + "\", ";
		}
		return sql;
	}

	//Y's column MD5(l) for each common header "l=r", from side 0 (l) or 1 (r) of the row
	private static String commonColumns(List<String> commonheaders, String alias, DBTableParams table, boolean isinput, int side) {
		String sql = "";
		for (String commonheader : commonheaders) {
			String[] splitted = commonheader.split("=", 2);
			// "l=r": l names A's column, r B's; both come out as MD5(l) so the two halves of a
			// union line up.
			sql += column(alias, table, splitted[side], isinput) + " AS \"" + MD5.compute(splitted[0]) + "\", ";
		}
		return sql;
	}

	//The default value as Y's column MD5("Value")
	private static String value(String defaultvalue) {
		// Single quotes are doubled: it's becomes 'it''s'. A null default adds no Value column.
		return defaultvalue == null ? "" : "'" + defaultvalue.replace("'", "''") + "' AS \"" + MD5.compute("Value") + "\", ";
	}

	//Y's columns MD5(h) of the headers
	private static String columns(List<String> headers) {
		String sql = "";
		for (String header : headers) {
			sql += "\"" + MD5.compute(header) + "\", ";
		}
		return sql;
	}

	private static String partition(List<String> group) {
		// An empty group puts the whole table in one partition.
		return group.isEmpty() ? "" : "PARTITION BY " + String.join(", ", group) + " ";
	}

	//" AND A.x = B.y" for each common header "<A>_x=<B>_y"
	private static String join(DBTableParams AT, DBTableParams BT, List<String> commonheaders, boolean Aisinput, boolean Bisinput) {
		String sql = "";
		for (String commonheader : commonheaders) {
			String[] splitted = commonheader.split("=", 2);
			sql += " AND " + column("A", AT, splitted[0], Aisinput) + " = " + column("B", BT, splitted[1], Bisinput);
		}
		return sql;
	}

	//The conditions on one side, joined by AND or OR; TRUE keeps every row
	private static String conditions(String alias, DBTableParams table, List<String> conditions, String conditionsoperator, boolean isinput) {
		String sql = "";
		for (String condition : conditions) {
			Matcher matcher = CONDITION.matcher(condition);
			// Each condition must match CONDITION, else group() throws. "<=" is tried before "<",
			// so "t_x<=5" splits into t_x, <=, 5.
			matcher.matches();
			String value = matcher.group(3).trim();
			// A number stays bare; anything else is quoted as text: red becomes 'red', O'Hara
			// becomes 'O''Hara'.
			if (!value.matches("-?\\d+(\\.\\d+)?")) {
				value = "'" + value.replace("'", "''") + "'";
			}
			sql += (sql.isEmpty() ? "" : " " + conditionsoperator + " ") + column(alias, table, matcher.group(1).trim(), isinput) + " " + matcher.group(2) + " " + value;
		}
		// The parentheses keep an OR among the conditions from mixing with the surrounding AND; no
		// conditions give TRUE.
		return sql.isEmpty() ? "TRUE" : "(" + sql + ")";
	}

	//Column of a header "<child>_<rest>": <rest> in an input table, MD5(<rest>) in an operator's table
	private static String column(String alias, DBTableParams table, String header, boolean isinput) {
		// Strips "<tablename>_": table "t1" with header "t1_speed" gives "speed". The header must
		// start with the table name and one more character.
		String rest = header.substring(table.getTablename().length() + 1);
		// Input tables keep their own column names; tables made by these operators name columns by
		// MD5.
		return alias + ".\"" + (isinput ? rest : MD5.compute(rest)) + "\"";
	}

	//Creates the table of YT anew from a query, in YT's database
	private static void execute(DBTableParams YT, String query) {
		// try to register PostgreSQL driver
		try {
			Class.forName("org.postgresql.Driver");
		} catch (ClassNotFoundException ex) {
			ex.printStackTrace();
		}

		try {
			Connection connection = DriverManager.getConnection(YT.getURL(), YT.getUsername(), YT.getPassword());
			Statement statement = connection.createStatement();
			// The query runs in YT's database, so the tables it reads must be reachable there;
			// YT's table is replaced each time.
			String sql = "DROP TABLE IF EXISTS \"" + YT.getTablename() + "\"; ";
			sql += "CREATE TABLE \"" + YT.getTablename() + "\" AS " + query;
			System.out.println(sql);
			statement.execute(sql);
			statement.close();
			connection.close();
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

}
