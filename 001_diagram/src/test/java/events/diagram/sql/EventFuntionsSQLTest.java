package events.diagram.sql;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class EventFuntionsSQLTest {

	private static final List<String> NONE = Collections.emptyList();

	private final DBTableParams LA = TestDatabase.table("LA");
	private final DBTableParams LB = TestDatabase.table("LB");
	private final DBTableParams Y = TestDatabase.table("Y");

	@Before
	public void createInputs() throws Exception {
		TestDatabase.execute("DROP TABLE IF EXISTS \"LA\"; CREATE TABLE \"LA\" (\"k\" text, \"v\" integer, \"TS\" integer, \"TE\" integer);"
				+ "INSERT INTO \"LA\" VALUES ('x', 2, 1, 2), ('x', 7, 3, 4), ('y', 3, 1, 2);"
				+ "DROP TABLE IF EXISTS \"LB\"; CREATE TABLE \"LB\" (\"k\" text, \"v\" integer, \"TS\" integer, \"TE\" integer);"
				+ "INSERT INTO \"LB\" VALUES ('x', 0, 5, 6), ('y', 0, 0, 1), ('z', 0, 9, 9)");
	}

	private List<String> result() throws Exception {
		return TestDatabase.rows("SELECT * FROM \"Y\" ORDER BY 1, \"TS\", \"TE\"");
	}

	@Test
	public void logicalAndJoinsEachSidesConditionsByItsOperator() throws Exception {
		List<String> common = Arrays.asList("LA_k=LB_k");
		List<String> range = Arrays.asList("LA_v>1", "LA_v<5");

		EventFuntionsSQL.fLogicalAND(LA, LB, Y, range, "AND", NONE, "AND", common, "hit", true, true);
		assertEquals(Arrays.asList("x,hit,1,6"), result());

		EventFuntionsSQL.fLogicalAND(LA, LB, Y, range, "OR", NONE, "OR", common, "hit", true, true);
		assertEquals(Arrays.asList("x,hit,1,6", "x,hit,3,6"), result());

		EventFuntionsSQL.fLogicalAND(LA, LB, Y, NONE, "OR", Arrays.asList("LB_k=z", "LB_v>=1"), "OR", NONE, "hit", true, true);
		assertEquals(Arrays.asList("hit,1,9", "hit,1,9", "hit,3,9"), result());
	}

	@Test
	public void logicalAndPairsOnlyEqualCommonHeadersWithATheEarlier() throws Exception {
		EventFuntionsSQL.fLogicalAND(LA, LB, Y, NONE, "AND", NONE, "AND", Arrays.asList("LA_k=LB_k"), "hit", true, true);
		// y of A starts at 1, y of B at 0: no pair
		assertEquals(Arrays.asList("x,hit,1,6", "x,hit,3,6"), result());

		EventFuntionsSQL.fLogicalAND(LA, LB, Y, NONE, "AND", NONE, "AND", NONE, "hit", true, true);
		assertEquals(6, result().size());
	}

	@Test
	public void logicalAndReadsAnOperatorsTableByItsHashedColumns() throws Exception {
		EventFuntionsSQL.fLogicalAND(LA, LB, TestDatabase.table("Y1"), NONE, "AND", NONE, "AND", Arrays.asList("LA_k=LB_k"), "hit", true, true);
		List<String> conditions = new ArrayList<String>(Arrays.asList("Y1_Value=hit", "Y1_LA_k=x"));
		EventFuntionsSQL.fLogicalAND(TestDatabase.table("Y1"), LB, Y, conditions, "AND", NONE, "AND", Arrays.asList("Y1_LA_k=LB_k"), "again", false, true);

		assertEquals(Arrays.asList("x,again,1,6", "x,again,3,6"), result());
	}

}
