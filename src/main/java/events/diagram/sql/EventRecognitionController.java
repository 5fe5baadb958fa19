/*
 * Runs the one event recogniser a single time, then exits.
 */
package events.diagram.sql;

public class EventRecognitionController {

	public static void main(String[] args) {

		EventRecogniser_0_BalloonTracingSucceed.doEventRecognition();

	}

}
