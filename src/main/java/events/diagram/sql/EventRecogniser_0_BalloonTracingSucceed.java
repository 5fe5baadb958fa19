/*
 * Configures a single event rule and runs it: rows of BalloonTrackerScore with value>10 and of
 * BalloonTrackerTimeToScore with value<10, matched on playerID, platform and session, are passed
 * to EventFuntionsSQL.fLogicalAND with result table AND-d94904d2 and default value "success". Four
 * columns of that result, with its TS and TE, are then written to BalloonTrackerSucceed under new
 * names by CopyDBTable.copyResultToOutputData.
 */
package events.diagram.sql;

import java.util.ArrayList;
import java.util.List;

public class EventRecogniser_0_BalloonTracingSucceed {
	
	public static void doEventRecognition() {
		
		//Default input Tables
		DBTableParams AT = new DBTableParams();
		DBTableParams BT = new DBTableParams();
		
		//Default output Tables
		DBTableParams YT = new DBTableParams();
		
		// Output table and connection; the password field is left as a placeholder.
		DBTableParams OT = new DBTableParams(
	        		"BalloonTrackerSucceed", //Table name
	        		"jdbc:postgresql://localhost:5432/cps2",
	        		"postgres",
	        		"<DB_PASSWORD>");
	    
		List<String> outheaders = new ArrayList<String>();
		
		//outincomingheaderAttributes
		List<String> outincomingheaders = new ArrayList<String>();
		
		//Headers
		List<String> headersA = new ArrayList<String>();
		List<String> headersB = new ArrayList<String>();
		
		List<String> Aconditions = new ArrayList<String>();
		List<String> Bconditions = new ArrayList<String>();
		
		List<String> commonheaders = new ArrayList<String>();
		
		//Surface-level event headers	
		List<String> Aheaders = new ArrayList<String>();
		List<String> Bheaders = new ArrayList<String>();
		
		//outputHeaders
		outheaders.add("SuccessPalyerID");
		// Positions pair with outincomingheaders below: playerID to SuccessPalyerID, platform to
		// sucep, session to successession, Value to value.
		outheaders.add("sucep");
		outheaders.add("successession");
		outheaders.add("value");
		
		boolean Aisinput  = true;
			
		AT.setTablename("BalloonTrackerScore");
		
		boolean Bisinput = true;
		
		BT.setTablename("BalloonTrackerTimeToScore");
		
		// Must match the table prefix of every outincomingheaders entry and contain no underscore,
		// since copyResultToOutputData splits at the first one.
		YT.setTablename("AND-d94904d2");
		//Connection for the AND result table
		YT.setURL("jdbc:postgresql://localhost:5432/cps2");
	    YT.setUsername("postgres");
	    YT.setPassword("<DB_PASSWORD>");

		Aconditions.add("BalloonTrackerScore_value>10");
		Bconditions.add("BalloonTrackerTimeToScore_value<10");
		// Each entry equates a column of table A with one of table B, written as tablename_column
		// on both sides.
		commonheaders.add("BalloonTrackerScore_playerID=BalloonTrackerTimeToScore_playerID");
		commonheaders.add("BalloonTrackerScore_platform=BalloonTrackerTimeToScore_platform");
		commonheaders.add("BalloonTrackerScore_session=BalloonTrackerTimeToScore_session");
		
		String defaultvalue = "success";
		String Aconditionsoperator = "OR"; //{AND, OR}
		String Bconditionsoperator = "OR"; //{AND, OR}
		
		EventFuntionsSQL.fLogicalAND(AT, BT, YT, Aconditions, Aconditionsoperator, Bconditions, Bconditionsoperator, commonheaders, defaultvalue, Aisinput, Bisinput);
		
		Aconditions.clear();
		Bconditions.clear();
		commonheaders.clear();

		outincomingheaders.add("AND-d94904d2_BalloonTrackerScore_playerID");
		outincomingheaders.add("AND-d94904d2_BalloonTrackerScore_platform");
		outincomingheaders.add("AND-d94904d2_BalloonTrackerScore_session");
		outincomingheaders.add("AND-d94904d2_Value");

		// Reads from YT's table but runs on OT's connection; both point at the same database here.
		CopyDBTable.copyResultToOutputData(YT, OT, outheaders, outincomingheaders);
		
	}

}
