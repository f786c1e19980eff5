package com.meldaren.datatools;

import com.meldaren.apptools.AppLog;
import com.meldaren.apptools.ConfigManager;
import com.ibm.as400.access.AS400JDBCDriver;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class DBPortal 
{
	private static ArrayList<Connection> DBConn = new ArrayList<Connection>();
	
	//Supported DB Types
	public final static String DBTYPE_MSSQL = "MSSQL";
	public final static String DBType_MYSQL = "MySQL";
	public final static String DBType_DB400 = "DB400";
	
	
	//Initialize Environment	
	public static String[] initialize()
	{
		//Connection Parameters
				String[] strProperties = { "db_HostName", "db_DBName", "db_Usr", "db_Pwd" };
				ConfigManager cfg = new ConfigManager ("config.properties", strProperties);
				cfg.getConfig();
				// Order is host, user, password, database name, matching the info indexes
				// getConnection reads. It is not the order of strProperties.
				return new String[] { cfg.getParameter("db_HostName"), cfg.getParameter("db_Usr"), cfg.getParameter("db_Pwd"), cfg.getParameter("db_DBName") };
	}
		
	/**
	 * Checks to see if a specific Connection Type has been initialized
	 * @param connType - 	Name of the Connection Type (usually same as DB Name)
	 * @return 	TRUE if Type has been created
	 */
	public static boolean exists (String connType)
	{
		boolean output = false;
		Iterator<Connection> it = DBConn.iterator();
		
		while (it.hasNext())
		{
			Connection conn = it.next();
			// Matches on a substring of the driver's toString() text. A null type always gives
			// false.
			if (connType != null && conn.toString().contains(connType)) { output = true; };
		}
		
		return output;
	}
	
	/**
	 * Returns the DB Type of the passed connection (i.e. MySQL, MSSQL) 
	 * @param conn	Database Connection
	 * @return	Type of DB - empty string if the metadata cannot be read
	 */
	public static String getDBType (Connection conn)
	{
		// Stays empty if the metadata cannot be read.
		String output = "";
		DatabaseMetaData dmd = null;
		
		try
		{
			dmd = conn.getMetaData(); 
			output = dmd.getDatabaseProductName();
		}
		catch (SQLException sqle) { sqle.printStackTrace(); }
		
		return output;
	}
	
	/**
	 * Gets last insert id.  
	 * @return String	last insert id, "0" if the query failed (DBLog tells why), or the error message on failure
	 */
	public static String getLastInsertID (Connection conn)
	{
		int id = 0; String output = ""; ResultSet rs; String msg;
		
		try
			{
				// If the query fails, getResultSet logs the reason and returns null, so the id
				// stays 0.
				rs = getResultSet ("SELECT LAST_INSERT_ID() AS id", conn);
				if (rs != null && rs.next())
				{
					id = rs.getInt("id");
					// Closing the statement also closes its result set.
					rs.getStatement().close();
				}
				// With no row returned, this is "0".
				output = id+"";
				AppLog.addToLog("DBLog", output);
			}
		catch (SQLException sqle) 
			{ 
			  msg = sqle.getMessage() + "..." + Arrays.toString(sqle.getStackTrace());
			  output = msg;
			}
		
	return output;
	}		

	/************************************************/
	/*    ResultSet and Command Execution Methods   */
	/************************************************/
	
	/**
	 * Executes passed query and returns ResultSet 
	 * @param strQuery 	SQL Query
	 * @param conn		Open Connection
	 * @return	ResultSet 
	 */
	public static ResultSet getResultSet (String strQuery, Connection conn)
	{
		String status = "OK";
		ResultSet results = null;
		Statement st; 
		
		try { st = conn.createStatement();
			  results = st.executeQuery(strQuery); }
		
		  catch (SQLException sqle) { status = strQuery + ".... " + sqle.getMessage(); }
		  catch (Exception e) { status = "Exception: " + e.getMessage(); }
		
		// Any failure is logged to DBLog and gives null, so callers must null-check before next().
		if (status.equals("OK"))
			return results;
		else
			{ AppLog.addToLog("DBLog", status); }
			return null;
	}
	
	/**
	 * Executes passed query and returns ResultSet. 
	 * 	Use this if connection was not already established  
	 * @param strQuery 	SQL Query
	 * @param dbType	Database System - MSSQL, MySQL, DB400
	 * @param connInfo 	Database Connection Info
	 * @return	ResultSet; closing it closes the connection opened for it
	 */
	public static ResultSet getResultSet (String strQuery, String dbType, String[] connInfo)
	{
		String status = "OK";
		ResultSet results = null;
		Statement st; 
		Connection conn = null;
		
		try { 
			  conn = getConnection(dbType, connInfo);
			  st = conn.createStatement();
			  // The connection stays open until the caller closes the returned result set, so
			  // callers must always close it.
			  results = closingConnection(st.executeQuery(strQuery), conn);
		    }
		
		  catch (SQLException sqle) { status = strQuery + ".... " + sqle.getMessage(); }
		  catch (Exception e) { status = "Exception: " + e.getMessage(); }
		
		if (status.equals("OK"))
			return results;
		else
			{ AppLog.addToLog("DBLog", status);
			  // No result set reaches the caller on failure, so nothing else would close this
			  // connection.
			  try { if (conn != null) conn.close(); } catch (SQLException e) { }
			}
			return null;
	}
	
	/**
	 * Wraps a ResultSet so that closing it also closes the connection it was read from
	 * @param rs	ResultSet
	 * @param conn	Connection opened for it
	 * @return	ResultSet
	 */
	private static ResultSet closingConnection (ResultSet rs, Connection conn)
	{
		// Every call is forwarded to the real result set. A call named close then also closes the
		// connection, even if closing the result set threw.
		return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class<?>[] { ResultSet.class },
				(proxy, method, args) -> {
					// Unwrap the reflective wrapper so callers see the driver's own SQLException.
					try { return method.invoke(rs, args); }
					catch (InvocationTargetException ite) { throw ite.getCause(); }
					finally { if (method.getName().equals("close")) conn.close(); }
				});
	}
	
	/*******************************/
	/*   Run Command Methods       */
	/*******************************/
	
	/**
	 * Executes passed query and returns status: OK or the error message
	 * Use this if connection has already been established 
	 * @param strQuery		SQL Query		
	 * @param conn			Open Connection 
	 * @return	status: OK or the error message
	 */
	public static String RunCommand (String strQuery, Connection conn)
	{
		String response = "OK";
		
		try (Statement st = conn.createStatement()) { 
			  // Registers caller-supplied connections so exists() can find them. The contains
			  // check keeps each listed once.
			  if (!DBConn.contains(conn)) DBConn.add(conn); 
			  st.executeUpdate(strQuery);
			  st.close(); 
			}
			
        catch (SQLException sqle) { 

        	response = strQuery + ".... " + sqle.getMessage(); 

        	}
        catch (Exception e) { response = "Exception: " + e.getMessage(); }
		
	return response;
	}
	
	/**
	 * Executes passed query and returns status: OK or the error message
	 * Three parameter Method - creates Connection 
	 * @param strQuery 	SQL Query			
	 * @param dbType	Database System - MSSQL, MySQL, DB400
	 * @param connInfo	Database Connection Info
	 * @return status: OK or the error message
	 */
	public static String RunCommand (String strQuery, String dbType, String[] connInfo)
	{
		String response = "OK";
		
		// If getConnection returned null, createStatement throws NullPointerException, which the
		// generic catch turns into the response.
		try (Connection conn = DBPortal.getConnection(dbType, connInfo);
			  Statement st = conn.createStatement()) { 
			  // getConnection has already listed this connection, so the check stops a second
			  // entry.
			  if (!DBConn.contains(conn)) DBConn.add(conn);
			  st.executeUpdate(strQuery);
			  st.close(); 
			  conn.close();}
		
        catch (SQLException sqle) { response = strQuery + ".... " + sqle.getMessage(); }
        catch (Exception e) { response = "Exception: " + e.getMessage(); }
		
	return response;
	}
	
	/*****************************************/
	/*				Connection Methods   	 */
	/*****************************************/
	
	/**
	 * Checks if Connection is still valid 
	 * @param conn - Database Connection 
	 * @return TRUE if still valid; otherwise FALSE 
	 */
	private static boolean connectionGood (Connection conn)
	{
		boolean isGood = false;
		
		if (conn != null)
		{
			// Waits up to 5 seconds. An exception counts as not valid.
			try { isGood = conn.isValid(5); } catch (SQLException e) { }
		}
		
		return isGood;
	}
	
	/**
	 * Creates MySQL connection
	 * @param hostName	IP Address of DB Host
	 * @param usr		Database Username
	 * @param pwd		Database Credential
	 * @param dbName	Database Name
	 * @return Connection
	 */
	public static Connection getMySQLConnection (String hostName, String usr, String pwd, String dbName)
	{
		Connection conn = null;
		
		try {
			  // Load the JDBC Driver 
	    	  AppLog.addToLog("DBLog", "Creating NEW Connection...");
			  // Loading the class runs its static initializer, which registers it with
			  // DriverManager.
			  Class.forName("com.mysql.jdbc.Driver").newInstance();
			  String url = "jdbc:mysql://" + hostName + "/" + dbName;
			  conn = DriverManager.getConnection (url, usr, pwd);
			  DBConn.add(conn);
			  AppLog.addToLog("DBLog", "NEW MySQL Connection Established!");
			}
		catch (SQLException sqle) { AppLog.addToLog("DBLog", sqle.getMessage()); }
        catch (ClassNotFoundException cnfe) { AppLog.addToLog("DBLog", cnfe.getMessage()); }
        catch (IllegalAccessException iae) { AppLog.addToLog("DBLog", iae.getMessage()); }
        catch (InstantiationException ie) { AppLog.addToLog("DBLog", ie.getMessage()); }
		return conn;
	}
	
	/**
	 * Creates Database 400 connection
	 * @param hostName	IP Address of DB Host
	 * @param usr		Database Username
	 * @param pwd		Database Credential
	 * @param dbName	Database Name
	 * @return Connection
	 */
	public static Connection getDB400Connection (String hostName, String usr, String pwd, String dbName)
	{
		Connection conn = null;
		String provider = "jdbc:as400";
		AS400JDBCDriver driver = new AS400JDBCDriver();
		
		try { 
			 AppLog.addToLog("DBLog", "Creating NEW Connection...");
			 // The driver is registered only for this call and deregistered in finally.
			 // Deregistering does not close a connection already obtained.
			 DriverManager.registerDriver(driver);
			  
			  String conStr = provider + ":" + hostName + ";user=" + usr + 
					  								";password=" + pwd;			  
			  conn = DriverManager.getConnection(conStr);
			  DBConn.add(conn);
			  AppLog.addToLog("DBLog", "NEW DB400 Connection Established!");
		    } 

	    catch (SQLException sqle) { AppLog.addToLog("DBLog", sqle.getMessage()); }
		finally {
			try {  DriverManager.deregisterDriver(driver); }
			catch (SQLException sqle) { sqle.printStackTrace(); }
		}
		
		return conn;
	}
	
	/**
	 * Creates a SQL Server connection
	 * @param hostName	IP Address of DB Host
	 * @param usr 		Database Username
	 * @param pwd		Database Credential
	 * @param dbName	Database Name
	 * @return Connection
	 */
	public static Connection getSQLServerConnection (String hostName, String usr, String pwd, String dbName)
	{
		Connection conn = null;
		
		try {
				// Create connection 
	    	  AppLog.addToLog("DBLog", "Creating NEW Connection...");
			  Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
			  String url = "jdbc:sqlserver://" + hostName +
					       ";databaseName=" + dbName + ";user=" + usr + ";password=" + pwd;
			  
			  conn = DriverManager.getConnection (url);
			  DBConn.add(conn);
			  AppLog.addToLog("DBLog", "NEW MSSQL Connection Established!");
			}
		catch (SQLException sqle) { 
									AppLog.addToLog("DBLog", "SQL Error: " + sqle.getMessage()); 
									StringWriter sw = new StringWriter();
									PrintWriter pw = new PrintWriter(sw);
									sqle.printStackTrace(pw);
									AppLog.addToLog("DBLog", sw.toString());
								  }
        catch (ClassNotFoundException cnfe) { AppLog.addToLog("DBLog", "Class Not Found: " + cnfe.getMessage()); }
		return conn;
	}
	
	/**
	 * Gets database Connection based on DB Type
	 * @param type	Database System - MSSQL, MySQL, DB400
	 * @param info	Database Connection Info - host name, user name, password, database name
	 * @return Connection
	 */
	public static Connection getConnection (String type, String[] info)
	{
		Connection conn = null;
		String hostName = info[0]; String usrName = info[1];
		String pwd = info[2]; String dbName = info[3];
			// Matching is case-sensitive. An unknown type returns null, and a null type throws
			// NullPointerException. info needs at least four entries.
			switch (type)
					{
					  case DBTYPE_MSSQL : conn = getSQLServerConnection (hostName, usrName, pwd, dbName); break;
					  case DBType_MYSQL : conn = getMySQLConnection (hostName, usrName, pwd, dbName); break;
					  case DBType_DB400 : conn = getDB400Connection (hostName, usrName, pwd, dbName);
					}
		return conn;
	}
	
}
