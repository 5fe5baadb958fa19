/*
 * Runs the whole recogniser on the BalloonTracker example data and checks the two successes it
 * writes.
 */
package events.diagram.sql;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class EventRecognitionControllerTest {

	@Test
	public void recognisesTheExampleSuccesses() throws Exception {
		TestDatabase.executeFile("examples/BalloonTracker.sql");
		// Dropped first so the asserted rows can only come from this run.
		TestDatabase.execute("DROP TABLE IF EXISTS \"BalloonTrackerSucceed\"");

		EventRecognitionController.main(new String[0]);

		assertEquals(Arrays.asList("p1,android,s1,success,1,4", "p4,ios,s3,success,10,13"),
				TestDatabase.rows("SELECT * FROM \"BalloonTrackerSucceed\" ORDER BY \"TS\""));
	}

}
