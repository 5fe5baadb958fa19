/*
 * Holds what the copy and SQL-operator methods need: the table name is quoted into their
 * statements and the other three values open a DriverManager connection. With the no-argument
 * constructor every field starts null until its setter is called.
 */
package events.diagram.sql;

/**
 * A table and the database connection it is reached through.
 */
public class DBTableParams {

	private String tablename;
	private String URL;
	private String username;
	private String password;

	public DBTableParams() {
	}

	public DBTableParams(String tablename, String URL, String username, String password) {
		this.tablename = tablename;
		this.URL = URL;
		this.username = username;
		this.password = password;
	}

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
