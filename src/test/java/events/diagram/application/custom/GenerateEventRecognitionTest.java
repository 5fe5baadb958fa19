package events.diagram.application.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import events.diagram.sql.TestDatabase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * Generates from .events diagrams, then compiles and runs the output against the test database.
 */
public class GenerateEventRecognitionTest {

	@Test
	public void writesTheCommittedRecogniserWhichFillsItsOutput() throws Exception {
		File directory = Recognisers.copies("examples/BalloonTracingSucceed.events");

		// Missing.events comes first, so main must not stop on it before handling the real
		// diagram.
		GenerateEventRecognition.main(new String[] { new File(directory, "Missing.events").getPath(), new File(directory, "BalloonTracingSucceed.events").getPath() });

		File recogniser = new File(directory, "EventRecogniser_0_BalloonTracingSucceed.java");
		// Runs of spaces and tabs collapse to one, so indentation differences don't matter.
		String generated = Recognisers.read(recogniser).replaceAll("[ \t]+", " ");
		for (String line : Recognisers.read(new File("src/main/java/events/diagram/sql/EventRecogniser_0_BalloonTracingSucceed.java")).split("\n")) {
			line = line.replaceAll("[ \t]+", " ").trim();
			// Only call lines are compared: list adds, setters, EventFuntionsSQL and CopyDBTable
			// calls. Other lines of the committed file may differ.
			if (line.matches("(\\w+\\.(add|set\\w+)|EventFuntionsSQL\\.\\w+|CopyDBTable\\.\\w+)\\(.*")) {
				assertTrue(line, generated.contains(line));
			}
		}
		assertTrue(Recognisers.read(new File(directory, "BalloonTracingSucceed.pl")).startsWith("happensForSI(and-d94904d2("));
		assertTrue(Recognisers.read(new File(directory, "EventRecognitionController.java")).contains("EventRecogniser_0_BalloonTracingSucceed.doEventRecognition();"));

		TestDatabase.executeFile("examples/BalloonTracker.sql");
		// Dropped so the recogniser has to create the table, and rows from an earlier run cannot
		// pass.
		TestDatabase.execute("DROP TABLE IF EXISTS \"BalloonTrackerSucceed\"");
		Recognisers.compileAndRun(recogniser);
		// ORDER BY TS makes the row order fixed for the comparison.
		assertEquals(Arrays.asList("p1,android,s1,success,1,4", "p4,ios,s3,success,10,13"),
				TestDatabase.rows("SELECT * FROM \"BalloonTrackerSucceed\" ORDER BY \"TS\""));
	}

	@Test
	public void aFileInputIsReadAndAFileOutputWrittenToItsFile() throws Exception {
		File directory = Recognisers.copies("src/test/data/FileFilter.events");
		File output = new File("target/HighReadings.csv");
		// Deleted first so a file left by an earlier run cannot pass the checks.
		output.delete();

		GenerateEventRecognition.main(new String[] { new File(directory, "FileFilter.events").getPath() });
		Recognisers.compileAndRun(new File(directory, "EventRecogniser_3_FileFilter.java"));

		List<String> lines = Files.readAllLines(output.toPath());
		assertEquals("sensor,level,state,TS,TE", lines.get(0));
		// A TreeSet sorts the data rows, so their written order does not matter. The first
		// expected row has an empty TE.
		assertEquals(Arrays.asList("s1,9,alarm,4,", "s2,7,alarm,2,3"), new TreeSet<String>(lines.subList(1, lines.size())).stream().collect(Collectors.toList()));
	}

	@Test
	public void everyOperatorsCallCompilesAndRuns() throws Exception {
		File directory = Recognisers.copies("src/test/data/Operators.events");
		// Fresh input tables; the check that follows looks only at the output's columns, not its
		// rows.
		TestDatabase.execute("DROP TABLE IF EXISTS \"OperatorsOut\"; DROP TABLE IF EXISTS \"In1\"; DROP TABLE IF EXISTS \"In2\";"
				+ "CREATE TABLE \"In1\" (\"id\" text, \"v\" integer, \"TS\" integer, \"TE\" integer); INSERT INTO \"In1\" VALUES ('a', 1, 1, 4), ('b', 0, 2, 9);"
				+ "CREATE TABLE \"In2\" (\"id\" text, \"v\" integer, \"TS\" integer, \"TE\" integer); INSERT INTO \"In2\" VALUES ('a', 1, 2, 2), ('a', 2, 3, 3), ('b', 3, 5, 5)");

		GenerateEventRecognition.main(new String[] { new File(directory, "Operators.events").getPath() });
		Recognisers.compileAndRun(new File(directory, "EventRecogniser_2_Operators.java"));

		// Columns are joined by ordinal_position, so both their names and their order are checked.
		assertEquals(Arrays.asList("id,value,TS,TE"), TestDatabase.rows("SELECT string_agg(column_name, ',' ORDER BY ordinal_position) FROM information_schema.columns WHERE table_name = 'OperatorsOut'"));
	}

	@Test
	public void expandsAnEventNodeIntoTheOtherDiagramsNodesInBothGenerators() throws Exception {
		File diagram = new File("examples/BalloonTrackerHighScore.events");

		// Both generators read the diagram in place, with no database run.
		String recogniser = GenerateRecogniserSQL.generate(diagram);
		assertTrue(recogniser.contains("AT.setTablename(\"BalloonTrackerScore\");\n\t\tYT.setTablename(\"FILTER-high\");"));
		assertTrue(recogniser.contains("headers.add(\"BalloonTrackerScore_value\");\n\t\tconditions.add(\"BalloonTrackerScore_value>10\");"));
		assertTrue(recogniser.contains("outincomingheaders.add(\"FILTER-high_BalloonTrackerScore_playerID\");"));

		String prolog = GenerateProlog.generate(diagram);
		assertTrue(prolog.startsWith("happensForSI(filter-high(BALLOONTRACKERSCORE_PLAYERID, BALLOONTRACKERSCORE_VALUE, 'high'), (TS, TE)):-"));
		assertTrue(prolog.contains("BALLOONTRACKERSCORE_VALUE>10\n\t\t\t),\n\t\t\thappensForSI(balloontrackerscore(BALLOONTRACKERSCORE_PLAYERID, BALLOONTRACKERSCORE_VALUE), (TS, TE))"));
	}

	/**
	 * Fails instead of blocking if generation does not return within 60 seconds.
	 */
	@Test(timeout = 60000)
	public void writesNothingForAnEventWhoseDiagramHasNoOutput() throws Exception {
		File directory = Recognisers.copies("examples/BalloonTrackerHighScore.events");
		File diagram = new File(directory, "BalloonTrackerHighScore.events");
		File recogniser = new File(directory, "EventRecogniser_1_BalloonTrackerHighScore.java");

		// HighScore.events missing
		GenerateEventRecognition.main(new String[] { diagram.getPath() });
		assertFalse(recogniser.exists());

		// HighScore.events without its output node
		String highScore = Recognisers.read(new File("examples/HighScore.events"));
		// (?s) lets .*? span lines, and the lazy match stops at the first closing tag, removing
		// only the OutputData element.
		Files.write(new File(directory, "HighScore.events").toPath(), highScore.replaceAll("(?s)  <mynodes xsi:type=\"events:OutputData\".*?</mynodes>\n", "").getBytes(StandardCharsets.UTF_8));
		GenerateEventRecognition.main(new String[] { diagram.getPath() });
		assertFalse(recogniser.exists());
		// The Prolog generator likewise produces nothing.
		assertEquals("", GenerateProlog.generate(diagram));
	}

	@Test
	public void controllerRunsTheRecognisersInPriorityOrder() throws Exception {
		// The files are empty. The expected order follows the number after EventRecogniser_,
		// compared numerically (10 after 2), and Other.java is left out.
		File directory = Recognisers.copies();
		for (String name : new String[] { "EventRecogniser_10_Late.java", "EventRecogniser_2_Balloon_Early.java", "EventRecogniser_0_First.java", "Other.java" }) {
			new File(directory, name).createNewFile();
		}

		String controller = GenerateControllerSQL.generate(new File(directory, "Some.events"));

		assertTrue(controller.contains("\t\twhile(true) {\n\t\t\tEventRecogniser_0_First.doEventRecognition();\n"
				+ "\t\t\tEventRecogniser_2_Balloon_Early.doEventRecognition();\n\t\t\tEventRecogniser_10_Late.doEventRecognition();\n\t\t}"));
	}

	@Test
	public void writesPrologRulesForEveryOperator() throws Exception {
		String prolog = GenerateProlog.generate(new File("src/test/data/Operators.events"));

		assertTrue(prolog.contains("happensForSI(fil(IN1_ID, IN1_V), (TS, TE)):-\n(\n\t\t\t(\n\t\t\tIN1_V>0;\n\t\t\tIN1_ID=a\n\t\t\t),"));
		assertTrue(prolog.contains("initiates(at_in2( IN2_ID, 2 ), temp_dc( IN2_ID ) = 2, _T)."));
		assertTrue(prolog.contains("holds_for_list(temp_dc(IN2_ID ) = IN2_V, I ),\nconvertSincetoInf( I, TTL, [] ),"));
		assertTrue(prolog.contains("holds_for_list(temp_in(IN2_ID ) = IN2_V, TL ),\nmember( (TS, TE), TL)."));
		assertTrue(prolog.contains("happensFor(and(FIL_IN1_ID), TL):-\n(\n\t(\n\tFIL_IN1_ID=DC_IN2_ID\n\t),"));
		assertTrue(prolog.contains("( intersect_all([TL1, TL2], TL) )"));
		assertTrue(prolog.contains("happensFor(or(IN_IN2_ID), TL):-\n(\n\t(\n\tIN_IN2_ID=IN1_ID\n\t),"));
		assertTrue(prolog.contains("( union_all([TL1, TL2], TL) )"));
		// The space after "TXL1)," before the newline is part of the expected text.
		assertTrue(prolog.contains("( complement_all(TL1, [TL2], TXL1), \n\t  complement_all(TL2, [TL1], TXL2), \n\t  union_all([TXL1, TXL2], TL) )"));
		assertTrue(prolog.contains("\t\t\tIN2_V=/=3\n\t\t\t),\n\t\t\tfindall(T2, happensForSI(in2(IN2_ID, IN2_V), T2), TL2)"));
		assertTrue(prolog.contains("happensForSI(land(AND_FIL_IN1_ID, 'y'), (TSA, TEB)):-"));
		assertTrue(prolog.contains("\tAND_FIL_IN1_ID=OR_IN_IN2_ID,\n\tTSA<TSB\n"));
		assertTrue(prolog.contains("\t\t\tXOR_IN1_ID=a\n\t\t\t),\n\t\t\t(\n\t\t\tMIN_IN1_ID=/=b\n\t\t\t)\n\t\t);"));
		assertTrue(prolog.contains("happensForSI(land(LAND_AND_FIL_IN1_ID, LAND_VALUE), (TS, TE))\n\t\t);\n\t\t(\n\t\t\thappensForSI(lxor(LXOR_XOR_IN1_ID, LXOR_VALUE), (TS, TE))"));
	}

}
