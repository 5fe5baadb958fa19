/*
 * Moves PostgreSQL table data over JDBC. copy reads every row of the source table, recreates a
 * table of the same name on the target connection from the source's column names and type names,
 * and inserts the rows one by one. copyResultToOutputData issues one SELECT ... INTO on the output
 * connection that renames chosen columns of the input table and adds its TS and TE columns.
 * Because that query runs only on the output connection, the input table must exist in that
 * database. SQLExceptions in either method surface as RuntimeException.
 */
package events.diagram.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class CopyDBTable {

	/**
	 * Copy table.
	 * 
	 * @param sourceParams source table and its connection
	 * @param targetParams connection the table is copied to
	 */
	public static void copy(DBTableParams sourceParams, DBTableParams targetParams) {
        // try to register PostgreSQL driver
        try {
                // A missing driver is only printed here; getConnection below then fails with
                // SQLException, which becomes a RuntimeException.
                Class.forName("org.postgresql.Driver");
        } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
        }

        try {
        	//Table0
            Connection connectionA = DriverManager.getConnection(sourceParams.getURL(), sourceParams.getUsername(), sourceParams.getPassword());
            Statement statementA = connectionA.createStatement();
        	//Table1
            Connection connectionB = DriverManager.getConnection(targetParams.getURL(), targetParams.getUsername(), targetParams.getPassword());
            Statement statementB = connectionB.createStatement();
            
            //Copy Table0 to Table1
            String tablenameA = sourceParams.getTablename();
            ResultSet RS = statementA.executeQuery("SELECT * FROM \"" + tablenameA + "\"");    
            
            //Create Table1
            ResultSetMetaData rsMetaData = RS.getMetaData();
            // Any target table with the source's name is dropped first, so each copy replaces it;
            // the drop and the create are sent in a single execute call.
            String createTable = "DROP TABLE IF EXISTS \"" + tablenameA + "\"; ";
            createTable += "CREATE TABLE \"" + tablenameA + "\" (";
            int numColumns = rsMetaData.getColumnCount();
            if (numColumns > 0) {
                // JDBC columns are 1-based; the first column has no leading comma and each later
                // one adds one, so three columns give ("a" int4, "b" text, "c" float8). Zero
                // columns give an empty column list.
                createTable += "\"" + rsMetaData.getColumnName(1) + "\" " + rsMetaData.getColumnTypeName(1);
            }
            if (numColumns > 1) {
                for (int i = 2; i < numColumns + 1; i++) {
                	createTable += ", \"" + rsMetaData.getColumnName(i) + "\" " + rsMetaData.getColumnTypeName(i);
                }
            }
            createTable += ");";
            statementB.execute(createTable);
            
            //Iteratively copy
            while (RS.next()) {
                if (numColumns > 0) {
                    // One "?" plus numColumns-1 more, so three columns give VALUES(?, ?, ?),
                    // matching the parameters bound below.
                    String insert = "INSERT INTO \"" + tablenameA + "\" VALUES(?";
                	if (numColumns > 1) {
                		for (int i = 1; i < numColumns; i++) {
                            insert += ", ?";
                		}
                	}
                    insert += ");";
                    //Values are bound as parameters, not concatenated into the SQL
                    PreparedStatement insertStatement = connectionB.prepareStatement(insert);
                    for (int i = 1; i <= numColumns; i++) {
                        insertStatement.setObject(i, RS.getObject(i));
                    }
                	insertStatement.execute();
                	insertStatement.close();
                }
            }
   
    		statementA.close();
    		statementB.close();
    		connectionA.close();
    		connectionB.close();
        } catch (SQLException ex) {
            // Wraps the checked exception so callers need not declare it.
            throw new RuntimeException(ex);
    	}
		
	}
	
	//For copying to output data
	//Insert a table resulted by Outincomingheaders to Output data
	/**
	 * Copy table with rename.
	 * 
	 * @param input
	 * @param output
	 * @param headersOutput rename
	 * @param outincomingheaders outputdata
	 */
	public static void copyResultToOutputData(DBTableParams input, DBTableParams output, List<String> headersOutput, List<String> outincomingheaders) {
        // try to register PostgreSQL driver
        try {
                Class.forName("org.postgresql.Driver");
        } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
        }

        try {   
        	//Table1
            Connection connection = DriverManager.getConnection(output.getURL(), output.getUsername(), output.getPassword());
            Statement statement = connection.createStatement();
        	
            String inputTable = input.getTablename();
            String outputTable = output.getTablename();
            
            //Create
            String sql = "DROP TABLE IF EXISTS \"" + outputTable + "\"; ";
            sql += "SELECT ";
            int i = 0;
            //Iterate over output headers
            for (String outincomingheader : outincomingheaders) {
            	// Splits at the first underscore only: "AND-d94904d2_BalloonTrackerScore_playerID"
            	// gives table "AND-d94904d2" and column part "BalloonTrackerScore_playerID", so
            	// the table name must contain no underscore.
            	String[] splitted = outincomingheader.split("_", 2); //tablename_columnname
            	
            	//Column of the input table, renamed for output
            	sql += "\"" + splitted[0] + "\".\"" + MD5.compute(splitted[1]) + "\" AS \"" + headersOutput.get(i) + "\" ,";
            	
            	i += 1;
            }
            // Each column piece ends in " ,", so this tail completes the list, e.g. SELECT "T"."c"
            // AS "x" , "T"."TS" AS "TS", "T"."TE" AS "TE" INTO "Out" FROM "T".
            sql += " \"" + inputTable + "\".\"TS\" AS \"TS\", \"" + inputTable + "\".\"TE\" AS \"TE\" INTO \"" + outputTable + "\" FROM \"" + inputTable + "\"";  	
        	System.out.println(sql);
        	
        	// SELECT ... INTO creates the output table, which the preceding DROP has removed if it
        	// existed.
        	statement.execute(sql);
            
    		statement.close();
    		connection.close();

        } catch (SQLException ex) {
            throw new RuntimeException(ex);
    	}
		
	}

}
