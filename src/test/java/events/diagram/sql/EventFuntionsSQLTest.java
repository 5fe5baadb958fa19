/*
 * Tests the SQL event operators of EventFuntionsSQL on small PostgreSQL tables, each call writing
 * its result to a table that result() reads back sorted. Input rows carry a key, sometimes a
 * value, and an interval TS..TE; conditions and common headers name columns as Table_column and
 * compare them with a bare value or another column. A NULL TE acts as an interval with no end.
 */
package events.diagram.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class EventFuntionsSQLTest {

	/**
	 * Empty list for a side with no conditions, or a call with no common headers; it restricts
	 * nothing.
	 */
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
		// Sorted by the first column, then TS and TE, so expected rows can be listed in a fixed
		// order; NULLs in the first column come last.
		return TestDatabase.rows("SELECT * FROM \"Y\" ORDER BY 1, \"TS\", \"TE\"");
	}

	@Test
	public void logicalAndJoinsEachSidesConditionsByItsOperator() throws Exception {
		List<String> common = Arrays.asList("LA_k=LB_k");
		List<String> range = Arrays.asList("LA_v>1", "LA_v<5");

		// Under AND only LA's v=2 and v=3 rows pass; x pairs with LB's x at 5..6, giving 1..6,
		// while y's B row at 0 does not come later.
		EventFuntionsSQL.fLogicalAND(LA, LB, Y, range, "AND", NONE, "AND", common, "hit", true, true);
		assertEquals(Arrays.asList("x,hit,1,6"), result());

		// Under OR every LA row passes, so x's rows starting at 1 and 3 both pair with B's x.
		EventFuntionsSQL.fLogicalAND(LA, LB, Y, range, "OR", NONE, "OR", common, "hit", true, true);
		assertEquals(Arrays.asList("x,hit,1,6", "x,hit,3,6"), result());

		// Only LB's z row at 9..9 passes B's OR, and with no common header every A row pairs with
		// it, so the output has no key column.
		EventFuntionsSQL.fLogicalAND(LA, LB, Y, NONE, "OR", Arrays.asList("LB_k=z", "LB_v>=1"), "OR", NONE, "hit", true, true);
		assertEquals(Arrays.asList("hit,1,9", "hit,1,9", "hit,3,9"), result());
	}

	@Test
	public void logicalAndPairsOnlyEqualCommonHeadersWithATheEarlier() throws Exception {
		EventFuntionsSQL.fLogicalAND(LA, LB, Y, NONE, "AND", NONE, "AND", Arrays.asList("LA_k=LB_k"), "hit", true, true);
		// y of A starts at 1, y of B at 0: no pair
		assertEquals(Arrays.asList("x,hit,1,6", "x,hit,3,6"), result());

		// Without common headers each A row, ending by 4, pairs with B's rows at 5 and 9 but not
		// the one at 0: three times two is six.
		EventFuntionsSQL.fLogicalAND(LA, LB, Y, NONE, "AND", NONE, "AND", NONE, "hit", true, true);
		assertEquals(6, result().size());
	}

	@Test
	public void logicalAndReadsAnOperatorsTableByItsHashedColumns() throws Exception {
		EventFuntionsSQL.fLogicalAND(LA, LB, TestDatabase.table("Y1"), NONE, "AND", NONE, "AND", Arrays.asList("LA_k=LB_k"), "hit", true, true);
		List<String> conditions = new ArrayList<String>(Arrays.asList("Y1_Value=hit", "Y1_LA_k=x"));
		// Y1 holds x,hit at 1..6 and 3..6; read back through the names Y1_Value and Y1_LA_k, both
		// rows pair with LB's x at 5..6.
		EventFuntionsSQL.fLogicalAND(TestDatabase.table("Y1"), LB, Y, conditions, "AND", NONE, "AND", Arrays.asList("Y1_LA_k=LB_k"), "again", false, true);

		assertEquals(Arrays.asList("x,again,1,6", "x,again,3,6"), result());
	}

	@Test
	public void filterKeepsTheRowsMeetingItsConditionsWithEachOperator() throws Exception {
		List<String> headers = Arrays.asList("LA_k", "LA_v");

		// v>=3 keeps x,7 and y,3; the columns are the two headers, then TS and TE.
		EventFuntionsSQL.fFilter(LA, Y, headers, Arrays.asList("LA_v>=3"), "AND", null, true);
		assertEquals(Arrays.asList("x,7,3,4", "y,3,1,2"), result());

		// v<=3 leaves x,2 and y,3, and k<>y then drops y.
		EventFuntionsSQL.fFilter(LA, Y, headers, Arrays.asList("LA_v<=3", "LA_k<>y"), "AND", null, true);
		assertEquals(Arrays.asList("x,2,1,2"), result());

		// One condition suffices: x,7 passes v>6 and y passes k=y, while x,2 fails all three.
		EventFuntionsSQL.fFilter(LA, Y, headers, Arrays.asList("LA_v<2", "LA_v>6", "LA_k=y"), "OR", null, true);
		assertEquals(Arrays.asList("x,7,3,4", "y,3,1,2"), result());
	}

	@Test
	public void anOperatorWhoseQueryFailsReachesItsCaller() throws Exception {
		// Querying a table that does not exist must surface as a RuntimeException.
		assertThrows(RuntimeException.class, () -> EventFuntionsSQL.fFilter(TestDatabase.table("Missing"), Y, Arrays.asList("Missing_k"), NONE, "AND", null, true));
	}

	@Test
	public void logicalXorAndOrOnEachSidesConditions() throws Exception {
		List<String> common = Arrays.asList("LA_k=LB_k");

		// A's condition fails where B's (none) holds
		EventFuntionsSQL.fLogicalXOR(LA, LB, Y, Arrays.asList("LA_v>5"), "AND", NONE, "AND", common, "one", true, true);
		// x,2 fails v>5 and pairs with B's x at 5..6; x,7 passes, so with both sides true its pair
		// is dropped.
		assertEquals(Arrays.asList("x,one,1,6"), result());

		// the common header's left side filled from A's column or from B's right one
		EventFuntionsSQL.fLogicalOR(LA, LB, Y, Arrays.asList("LA_v>5"), "AND", Arrays.asList("LB_k=z"), "AND", common, "any", true, true);
		// Rows meeting their own side's conditions keep their intervals: A's x,7 at 3..4 and B's z
		// at 9..9.
		assertEquals(Arrays.asList("x,any,3,4", "z,any,9,9"), result());
	}

	private void createIntervals() throws Exception {
		TestDatabase.execute("DROP TABLE IF EXISTS \"TA\"; CREATE TABLE \"TA\" (\"k\" text, \"TS\" integer, \"TE\" integer);"
				+ "INSERT INTO \"TA\" VALUES ('x', 1, 5), ('x', 10, 12), ('y', 1, 5);"
				+ "DROP TABLE IF EXISTS \"TB\"; CREATE TABLE \"TB\" (\"k\" text, \"TS\" integer, \"TE\" integer);"
				+ "INSERT INTO \"TB\" VALUES ('x', 3, 8), ('x', 11, 13), ('y', 2, 3), ('y', 6, 7)");
	}

	@Test
	public void temporalAndIntersectsOverlappingIntervals() throws Exception {
		createIntervals();
		TestDatabase.execute("INSERT INTO \"TA\" VALUES ('w', 0, NULL); INSERT INTO \"TB\" VALUES ('w', 2, 4), ('w', 6, NULL)");

		EventFuntionsSQL.fTemporalAND(TestDatabase.table("TA"), TestDatabase.table("TB"), Y, Arrays.asList("TA_k", "TB_k"), NONE, "AND", NONE, "AND", Arrays.asList("TA_k=TB_k"), "both", true, true);

		// Overlaps of same-key pairs: x 1..5 with 3..8 gives 3..5 and 10..12 with 11..13 gives
		// 11..12, y 1..5 with 2..3 gives 2..3, and w's open 0..null cut by 2..4 and 6..null.
		assertEquals(Arrays.asList("w,w,both,2,4", "w,w,both,6,null", "x,x,both,3,5", "x,x,both,11,12", "y,y,both,2,3"), result());
	}

	@Test
	public void temporalOrMergesTheOverlappingIntervalsOfAGroup() throws Exception {
		createIntervals();
		TestDatabase.execute("INSERT INTO \"TA\" VALUES ('w', 0, 2), ('w', 5, NULL); INSERT INTO \"TB\" VALUES ('w', 1, 3), ('w', 7, 9)");

		EventFuntionsSQL.fTemporalOR(TestDatabase.table("TA"), TestDatabase.table("TB"), Y, NONE, "AND", NONE, "AND", Arrays.asList("TA_k=TB_k"), true, true);

		// Overlapping intervals of a key merge: x 1..5 and 3..8 become 1..8, 10..12 and 11..13
		// become 10..13, w 0..2 and 1..3 become 0..3 and 5..null swallows 7..9, while y's 6..7
		// stays apart from 1..5.
		assertEquals(Arrays.asList("w,0,3", "w,5,null", "x,1,8", "x,10,13", "y,1,5", "y,6,7"), result());
	}

	@Test
	public void minusAndTemporalXorLeaveThePiecesNotCovered() throws Exception {
		createIntervals();
		List<String> headers = Arrays.asList("TA_k", "TB_k");

		EventFuntionsSQL.fMinus(TestDatabase.table("TA"), TestDatabase.table("TB"), Y, headers, NONE, "AND", NONE, "AND", Arrays.asList("TA_k=TB_k"), null, true, true);
		// TA less TB: x 1..5 less 3..8 leaves 1..3, 10..12 less 11..13 leaves 10..11, and y 1..5
		// less 2..3 splits into 1..2 and 3..5.
		assertEquals(Arrays.asList("x,null,1,3", "x,null,10,11", "y,null,1,2", "y,null,3,5"), result());

		EventFuntionsSQL.fTemporalXOR(TestDatabase.table("TA"), TestDatabase.table("TB"), Y, headers, NONE, "AND", NONE, "AND", Arrays.asList("TA_k=TB_k"), null, true, true);
		// XOR adds TB less TA with a null TA_k, x 5..8 and 12..13 and y 6..7, sorted after the
		// non-null keys.
		assertEquals(Arrays.asList("x,null,1,3", "x,null,10,11", "y,null,1,2", "y,null,3,5", "null,x,5,8", "null,y,6,7", "null,x,12,13"), result());
	}

	@Test
	public void detectChangeAndInertiaFollowTheValueOfEachGroup() throws Exception {
		TestDatabase.execute("DROP TABLE IF EXISTS \"F\"; CREATE TABLE \"F\" (\"s\" text, \"v\" integer, \"TS\" integer, \"TE\" integer);"
				+ "INSERT INTO \"F\" VALUES ('s1', 1, 1, 1), ('s1', 1, 2, 2), ('s1', 2, 3, 3), ('s2', 5, 1, 1), ('s1', 1, 4, 4)");
		List<String> headers = Arrays.asList("F_s", "F_v");

		EventFuntionsSQL.fDetectChange(TestDatabase.table("F"), Y, headers, "F_v", true);
		// Ordered by TS within s1, the values 1,1,2,1 keep the first row, the change to 2 at 3 and
		// the change back at 4; s2's single row is kept.
		assertEquals(Arrays.asList("s1,1,1,1", "s1,2,3,3", "s1,1,4,4", "s2,5,1,1"), result());

		EventFuntionsSQL.fInertia(TestDatabase.table("F"), Y, headers, "F_v", true);
		// Each kept change lasts until the next one's TS, and the last of each group gets a null
		// TE.
		assertEquals(Arrays.asList("s1,1,1,3", "s1,2,3,4", "s1,1,4,null", "s2,5,1,null"), result());
	}

}
