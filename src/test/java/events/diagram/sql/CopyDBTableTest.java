/*
 * Tests CopyDBTable and CopyFiletoDB against the PostgreSQL test database: a table copied into a
 * second database keeps its rows, NULLs, quotes and column types, the copies leave no client
 * connection open, and each failure reaches the caller as a RuntimeException.
 */
package events.diagram.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CopyDBTableTest {

	@Test
	public void copiesATableToAnotherDatabase() throws Exception {
		// PostgreSQL's CREATE DATABASE has no IF NOT EXISTS, so the catalog is checked first and
		// cps2_copy is kept across runs.
		if (TestDatabase.rows("SELECT 1 FROM pg_database WHERE datname = 'cps2_copy'").isEmpty()) {
			TestDatabase.execute("CREATE DATABASE cps2_copy");
		}
		// Row p'2, written 'p''2', has a quote and a NULL, so the copy must escape the one and
		// keep the other.
		TestDatabase.execute("DROP TABLE IF EXISTS \"Copied\"; CREATE TABLE \"Copied\" (\"playerID\" text, \"value\" integer, \"TS\" integer, \"TE\" integer);"
				+ "INSERT INTO \"Copied\" VALUES ('p1', 3, 1, 2), ('p''2', NULL, 3, 4)");
		// Result's id column is named by MD5.compute("playerID"); copyResultToOutputData is later
		// given the header Result_playerID and output name player.
		TestDatabase.execute("DROP TABLE IF EXISTS \"Result\"; CREATE TABLE \"Result\" AS SELECT \"playerID\" AS \"" + MD5.compute("playerID") + "\", \"TS\", \"TE\" FROM \"Copied\"");
		String targetURL = "jdbc:postgresql://localhost:5432/cps2_copy";
		// Comparing client session counts before and after shows whether a copy left a connection
		// open; the counting query's own session is in both counts.
		String connections = "SELECT count(*) FROM pg_stat_activity WHERE backend_type = 'client backend'";
		List<String> before = TestDatabase.rows(connections);

		// No target table name is given, and the copy turns up in cps2_copy under the source's
		// name, Copied.
		CopyDBTable.copy(TestDatabase.table("Copied"), new DBTableParams(null, targetURL, TestDatabase.USER, ""));
		CopyDBTable.copyResultToOutputData(TestDatabase.table("Result"), TestDatabase.table("ResultOut"), Arrays.asList("player"), Arrays.asList("Result_playerID"));

		assertEquals(before, TestDatabase.rows(connections));

		// The NULL reads back as the text null through TestDatabase.rows.
		assertEquals(Arrays.asList("p'2,null,3,4", "p1,3,1,2"), TestDatabase.rows(targetURL, "SELECT * FROM \"Copied\" ORDER BY 1"));
		// Checks that the column types, in column order, survived the copy.
		assertEquals(Arrays.asList("text,integer"), TestDatabase.rows(targetURL,
				"SELECT string_agg(data_type, ',' ORDER BY ordinal_position) FROM information_schema.columns WHERE table_name = 'Copied' AND column_name IN ('playerID', 'value')"));
	}

	@Test
	public void aCopyThatFailsReachesItsCaller() throws Exception {
		// Missing is dropped so the source surely does not exist, and cps2_missing is never
		// created.
		TestDatabase.execute("DROP TABLE IF EXISTS \"Missing\"");
		String missingURL = "jdbc:postgresql://localhost:5432/cps2_missing";

		assertThrows(RuntimeException.class, () -> CopyDBTable.copy(TestDatabase.table("Missing"), new DBTableParams(null, missingURL, TestDatabase.USER, "")));
		// the output table is dropped, then its SELECT INTO fails
		assertThrows(RuntimeException.class, () -> CopyDBTable.copyResultToOutputData(TestDatabase.table("Missing"), TestDatabase.table("MissingOut"), Arrays.asList("player"), Arrays.asList("Missing_playerID")));
		// Loading a file into a database that does not exist must fail the same way.
		assertThrows(RuntimeException.class, () -> CopyFiletoDB.copy("src/test/data/Readings.csv", new DBTableParams("Readings", missingURL, TestDatabase.USER, ""), Arrays.asList("sensor", "level")));
	}

}
