/*
 * Wraps JDBC access to ODBC data sources named by DSN. Get_Connection opens a connection, and
 * RunCommand runs a parameterised update and reports the outcome as text. The
 * Get_ArrayFromResultSet and Get_StringFromResultSet methods run a query and turn every cell into
 * an Integer, Double, String or Date through Get_ObjectFromResultSet. Get_ValidRowCount sizes
 * result arrays by walking a scrollable cursor and rewinding it, which is why those queries use
 * scroll-sensitive statements. The Get_*Settings and Get_ListHeaders methods read page layout
 * records for one page id from the PublicData source into fixed-width arrays, and
 * Get_RowFromResultSet with FieldEcho builds and updates four-cell rows from list settings. Most
 * methods report failures in their return value or swallow them instead of throwing.
 */
package com.meldaren.datatools;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

public final class SQLFunctions
    {
	/**
	 * The name is appended to "jdbc:odbc:", so DBName must be a configured ODBC data source name;
	 * the caller owns the returned connection and must close it, and a failure to load the bridge
	 * driver surfaces as ClassNotFoundException.
	 */
	public static Connection Get_Connection(String DBName)throws Exception 
		{
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		Connection output = DriverManager.getConnection("jdbc:odbc:" + DBName);
		return output;
		}
	  

	/**
	 * Reads the named column of the current row and normalises its type: SMALLINT and INTEGER
	 * become Integer, DOUBLE becomes Double, TIMESTAMP is read through getDate, and every other
	 * type becomes a String. If the name is not in the result set, both findColumn calls throw and
	 * the placeholder Object created at the start is returned.
	 */
	public static Object Get_ObjectFromResultSet(ResultSet rs,ResultSetMetaData rsmd, String ColName)
		{
	    Object output  = new Object();
		int DataType;
		
		//check if column exists in the result set; findColumn throws otherwise and output stays unchanged
		try	{
			output = rs.getObject(rs.findColumn(ColName));
			}
			catch(SQLException sqle)
			{}
	
		// getObject gives null for SQL NULL, and the else branch turns that into "", so a NULL
		// cell reaches callers as an empty string.
		if(output != null)
		{
		try {
			int Column = rs.findColumn(ColName);
			DataType = rsmd.getColumnType( Column );
			// For example, an INTEGER column holding 7 yields Integer 7, a VARCHAR "abc" yields
			// "abc", and a DECIMAL falls to the default branch and comes back as the driver's
			// string form.
			switch (DataType)
		    {
		    case Types.SMALLINT: output = new Integer( rs.getInt(Column) );
		                        break;
		    case Types.INTEGER: output = new Integer( rs.getInt(Column) );
		                        break;
		    case Types.DOUBLE : output = new Double( rs.getDouble(Column) );
		                        break;
		    case -10: // ODBC wide long varchar
		    case Types.NVARCHAR: 
		    case Types.LONGVARCHAR: 
		    case Types.VARCHAR: 
		                        output = new String( rs.getString(Column)) ;
		                        break;
		    // getDate returns a java.sql.Date, so callers receive a Date object for timestamp
		    // columns rather than a Timestamp.
		    case Types.TIMESTAMP: output = rs.getDate(Column);
		                     break;
		    default : output = new String(rs.getString(Column)) ;
		              break;
		    }
		}
		catch(SQLException sqle)
		{}
		}
		else
		{output = new String("");
		}
		
	        return output;
		}

	/**
	 * Same conversion as the name-based overload but addressed by 1-based column index; the array
	 * and string readers below call it with c+1 for each column.
	 */
	public static Object Get_ObjectFromResultSet(ResultSet rs,ResultSetMetaData rsmd, int Column)
		{
	    Object output  = new Object();
		int DataType;
		
		//an invalid column index throws and output stays unchanged; a null value gives a blank string
		try	{
			output = rs.getObject(Column);
			}
			catch(SQLException sqle)
			{}
	
		if(output != null)
		{
		try {
			DataType = rsmd.getColumnType( Column );
			switch (DataType)
		    {
		    case Types.SMALLINT: output = new Integer( rs.getInt(Column) );
		                        break;
		    case Types.INTEGER: output = new Integer( rs.getInt(Column) );
		                        break;
		    case Types.DOUBLE : output = new Double( rs.getDouble(Column) );
		                        break;
		    case -10: // ODBC wide long varchar
		    case Types.NVARCHAR: 
		    case Types.LONGVARCHAR: 
		    case Types.VARCHAR: 
		                        output = new String( rs.getString(Column)) ;
		                        break;
		    case Types.TIMESTAMP: output = rs.getDate(Column);
		                     break;
		    default : output = new String(rs.getString(Column)) ;
		              break;
		    }
		}
		catch(SQLException sqle)
		{}
		}
		else
		{output = new String("");
		}
		
	        return output;
		}

	/**
	 * Returns "OK" on success. Otherwise it returns a readable message; it never throws to the
	 * caller. Each ? in strQuery takes the next of params.
	 */
	public static String RunCommand(String DBName,String strQuery,Object... params)
		{
		String response = "OK";	
			
		// Both resources close when the block exits, on success or failure; if opening the
		// connection fails, control goes straight to the catch clauses.
		try (Connection conn = Get_Connection(DBName); PreparedStatement st = conn.prepareStatement(strQuery))
			{
			// JDBC parameters are 1-based, so params[0] binds to the first ?; for example
			// RunCommand(db, "UPDATE T SET A=? WHERE B=?", "x", 5) sets A to "x" where B is 5.
			for(int i=0;i<params.length;i++)
				{st.setObject(i + 1, params[i]);
				}
			// BatchUpdateException is a subclass of SQLException, so its catch clause has to stay
			// ahead of the general SQLException one to be reached.
			st.executeUpdate();
			st.close();	
			}
			catch(BatchUpdateException bue)
			{response = "Unable Save Changes: " + bue.getMessage();
			}
	    	catch(SQLException sqle)
			{ 
			String  SystemMessage="";
			String  sqlMessage = sqle.getMessage();
			String  sqlState = sqle.getSQLState();
			int     vendorCode = sqle.getErrorCode();
			
			// An integrity violation replaces the detailed text below with the fixed
			// duplicate-record message. The query and vendor code are then not reported.
			if ("23000".equals(sqlState))	
				{SystemMessage = "Record Already Exists. Duplication Of Records Not Allowed";
				}
			
			
			// Outside the duplicate case the text holds the query, then the message twice with no
			// separator before "Message:", e.g. "<query>.... <msg>Message: <msg>. SQL State:
			// <state>. Vendor Code: <code>".
			response = strQuery + ".... " + sqle.getMessage();
			response = response + "Message: " + sqlMessage + ". SQL State: " + sqlState + ". Vendor Code: " + vendorCode ;
			
			
			if (!(SystemMessage.equals("")))
				{
				response = SystemMessage; 
				}
			}
			catch (ClassNotFoundException cnfe)
			{response = "Class Not Found: " + cnfe.getMessage();
			}
			catch(Exception e)
			{ response =  "Exception: " + e.getMessage();
			}
		
	   return response;

		}
	/**
	 * Copies cell 2 into cell 3 of row i; a negative i leaves data untouched, an index past the
	 * end throws, and each row needs at least four cells, as the rows from Get_RowFromResultSet
	 * have.
	 */
	public static void FieldEcho(Object[][] data,int i)
		{
		if (i>=0)
			{
			data[i][3] = data[i][2]; 
			}	
		
		}
	// copies column 2 into column 3 of the first row whose column 0 matches FieldName
	public static void FieldEcho(Object[][] data,String FieldName)
		{
		int i =0;
		int count = data.length;
		
		// Column 0 of every row checked must be non-null, since toString is called on it until a
		// match is found.
		for(i=0;i<count;i++)
			{if (data[i][0].toString().equals(FieldName))
				{
				data[i][3] = data[i][2];
				// Setting i to count ends the loop after the first match, so later rows with the
				// same name are left alone.
				i=count;
				}	
			}
		
		}


	/**
	 * Runs strSQL on a fresh connection and returns an Object[][] (typed as Object) with one row
	 * per result row and one converted cell per column. On failure the error text goes into cell
	 * [0][0] of whichever array output holds at that moment: the stack trace for SQLException, the
	 * message for anything else.
	 */
	public static Object Get_ArrayFromResultSet(String DBName,String strSQL)
		{
	    Object[][] output = new Object[1][1];
	    try (Connection  conn = Get_Connection(DBName);
				Statement st= conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE)) {
				ResultSet rs= st.executeQuery(strSQL);
				ResultSetMetaData rsmd= rs.getMetaData();
				// Get_ValidRowCount leaves the cursor before the first row, so each rs.next()
				// below steps onto row i; if counting stopped early, only the rows counted are
				// copied.
				int Rows = (int) Get_ValidRowCount(rs);
				int Columns = rsmd.getColumnCount();
				output= new Object[Rows][Columns];
				for(int i=0;i < Rows;i++)
					{
					rs.next();
					for(int c=0;c<Columns;c++)
						{
						output[i][c] = Get_ObjectFromResultSet(rs,rsmd,c+1);
						}
					}
				rs.close();
				}
		catch(SQLException sqle)
		{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		sqle.printStackTrace(pw);
		output[0][0] = output[0][0] + sw.toString();
		}	
		catch(Exception e)
		{output[0][0] = e.getMessage();
		}
		return output;
		}
  


	/**
	 * Same as the DSN overload but on a caller-supplied connection, which stays open; only the
	 * statement is closed here, and SQLException messages are also printed to standard output.
	 */
	public static Object Get_ArrayFromResultSet(Connection  conn,String strSQL)
		{
	    Object[][] output = new Object[1][1];
	    try (Statement st= conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE)) {
				ResultSet rs= st.executeQuery(strSQL);
				ResultSetMetaData rsmd= rs.getMetaData();
				int Rows = (int) Get_ValidRowCount(rs);
				int Columns = rsmd.getColumnCount();
				output= new Object[Rows][Columns];
				for(int i=0;i < Rows;i++)
					{
					rs.next();
					for(int c=0;c<Columns;c++)
						{
						output[i][c] = Get_ObjectFromResultSet(rs,rsmd,c+1);
						}
					}
				rs.close();
				}
		catch(SQLException sqle)
		{System.out.println(sqle.getMessage());
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		sqle.printStackTrace(pw);
		output[0][0] = output[0][0] + sw.toString();
		}	
		catch(Exception e)
		{output[0][0] = e.getMessage();
		}
		return output;
		}

	/**
	 * Returns the rows as text, each value preceded by a comma and each row ending in a newline,
	 * so rows (1,"a") and (2,NULL) give ",1,a\n,2,\n". On any exception the stack trace is
	 * appended after the rows already built.
	 */
	public static String Get_StringFromResultSet(String DBName,String strSQL)
		{
	    String output = "";

	    try (Connection  conn = Get_Connection(DBName);
				Statement st= conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE)) {
				ResultSet rs= st.executeQuery(strSQL);
				ResultSetMetaData rsmd= rs.getMetaData();
				
				while(rs.next())
					{
					for(int i=0;i <rsmd.getColumnCount() ;i++)
						{
						output = output + "," +  Get_ObjectFromResultSet(rs,rsmd,i + 1);
						}
					output = output + "\n";
					}
				rs.close();
				st.close();
				conn.close();
				}
				catch(Exception ex)
				{StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				ex.printStackTrace(pw);
				output = output + sw.toString();	
				}
		return output;
		}

	/**
	 * Reports whether column 1 of the current row can be read; the result is false whenever
	 * getString(1) throws, for example when the cursor is not on a row.
	 */
	public static boolean CursorValid(ResultSet rs)
		{
		boolean output;
		
		try
			{
			rs.getString(1);
			output = true;
			}
		catch(SQLException sqle)
		{output = false;
		}	
		return output;
		}

	// counts the rows by walking the cursor, then rewinds it to before the first row
	public static long Get_ValidRowCount(ResultSet rs)
		{
		long rows = 0;
		
		try 	
			{	
			// beforeFirst throws on a forward-only result set, in which case the catch path
			// returns 0.
			rs.beforeFirst();
			while ( rs.next() )
				{	
				// A row counts only if column 1 can be read; an exception stops the count there
				// and the catch rewinds, so three readable rows followed by a failing fourth
				// return 3.
				rs.getString(1); 
				rows++;
				}
			rs.beforeFirst();
			return rows;
			}
		catch(SQLException sqle)
			{
			try
				{rs.beforeFirst();
				}
			catch(SQLException sqle1)
				{
				}
			}
		return rows;
		}
		
	/**
	 * Returns one five-cell row per Page_ListSettings record for the page id: column number and
	 * width as Integer, then caption, source field and derived flag passed through
	 * DataFunctions.VerifyField with an empty default. A failure leaves either the initial 0x0
	 * array or the allocated array with its unfilled rows null.
	 */
	public static Object[][] Get_ListHeaders(int id)
	{
	String DBName = "PublicData";
	Object[][] output = new Object[0][0];
	String QueryString = "SELECT Page_ColNumber,Page_ColWidth,Page_ColCaption, Page_ColSourceField, Page_ColIsDerived FROM Page_ListSettings WHERE Page_ID=" + id;
	
	ResultSet           rs;
	Connection          conn = null;
	int RowCount;

    try
    	{Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
    	conn = DriverManager.getConnection("jdbc:odbc:" + DBName);
    	Statement st= conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
    	rs= st.executeQuery(QueryString);
    	
    	// last() followed by getRow() gives the row count without reading each row; on an empty
    	// result getRow() returns 0, which sizes a zero-row array.
    	rs.last();
    	RowCount = rs.getRow();
    	rs.beforeFirst();
    	
    	if (RowCount<0)
    		{RowCount = 0;
    		}
    	
    	output = new Object[RowCount][5];		 
		int c1 = 0;
		while (rs.next()) 
			{
			// getInt returns 0 for SQL NULL, so a missing number appears here as Integer 0.
			output[c1][0]=  new Integer(rs.getInt("Page_ColNumber"));
			output[c1][1]=  new Integer(rs.getInt("Page_ColWidth"));
			output[c1][2]=  DataFunctions.VerifyField(rs.getString("Page_ColCaption"), "");
			output[c1][3]=  DataFunctions.VerifyField(rs.getString("Page_ColSourceField"), "");
			output[c1][4]=  DataFunctions.VerifyField(rs.getString("Page_ColIsDerived"), "");
			c1++;
			}
		rs.close();
		conn.close();
		}
		catch(ClassNotFoundException e)
		{}
		catch (SQLException e)
		{
		}
		finally
		{try {if (conn != null) conn.close();} catch(SQLException e) {}
		}
	return output;
	}


	/**
	 * Returns Page_ID, Page_Title and Page_Database of the Pages record for id as strings in slots
	 * 0 to 2. If several rows match, the last one wins, and with no match or an early failure the
	 * slots stay null.
	 */
	public static Object[] Get_PageSettings(int id)
	{
	String DBName = "PublicData";
	Object[] output = new Object[3];
	String QueryString = "SELECT * FROM Pages WHERE Page_ID=" + id;
	ResultSet rs;
	Connection conn = null;

    try
    	{Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
    	conn = DriverManager.getConnection("jdbc:odbc:" + DBName);
    	Statement st= conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
    	rs= st.executeQuery(QueryString);
    	
    	rs.last();
    	rs.beforeFirst();
    	
		while (rs.next()) 
			{
			output[0] = rs.getString("Page_ID");
			output[1] = rs.getString("Page_Title");
			output[2] = rs.getString("Page_Database");
			}
		rs.close();
		conn.close();
		}
		catch(SQLException e)
		{}
		catch(ClassNotFoundException e)
		{}	
		finally
		{try {if (conn != null) conn.close();} catch(SQLException e) {}
		}
	return output;
	}

	/**
	 * Builds one 19-cell row per Page_ListSettings record in the order read below; flag cells are
	 * read with getObject, so they keep the driver's type. Cells 4 (source field) and 5 (data
	 * type) are the ones Get_RowFromResultSet reads from each settings row.
	 */
	public static Object[][] Get_ListSettings(int id)
	{
	String DBName = "PublicData";
	Object[][] output = new Object[0][0];
	String QueryString = "SELECT * FROM Page_ListSettings WHERE Page_ID=" + id;
	ResultSet rs;
	Connection conn = null;

    try
    	{Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
    	conn = DriverManager.getConnection("jdbc:odbc:" + DBName);
    	Statement st= conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
    	rs= st.executeQuery(QueryString);
    	
    	rs.last();
    	// Same row-count technique as Get_ListHeaders; an empty result gives new Object[0][19].
    	output= new Object[rs.getRow()][19];
    	rs.beforeFirst();
    	
    	
		int c1 = 0;
		while (rs.next()) 
			{
			output[c1][0] = new Integer(rs.getInt("Page_ColNumber"));
			output[c1][1] = new Integer(rs.getInt("Page_ColWidth"));
			output[c1][2] = rs.getString("Page_ColCaption");
			output[c1][3] = rs.getString("Page_ColSourceTable");
			output[c1][4] = rs.getString("Page_ColSourceField");
			output[c1][5] = new Integer(rs.getInt("Page_ColDataType"));
			output[c1][6] = rs.getString("Page_ColAlignment");
			output[c1][7] = rs.getString("Page_ColFormat");
			
			output[c1][8] = rs.getObject("Page_ColIsEditable");
			output[c1][9] = rs.getObject("Page_ColIsMandatory");
			output[c1][10] = rs.getObject("Page_ColIsHyperLink");
			output[c1][11] = rs.getObject("Page_ColIsSearchKey");
			output[c1][12] = rs.getObject("Page_ColIsForeignKey");
			output[c1][13] = rs.getObject("Page_ColIsHidden");
			output[c1][14] = rs.getObject("Page_ColIsAutoNum");
			output[c1][15] = rs.getObject("Page_ColIsDerived");
			
			output[c1][16] = rs.getString("Page_ColControlType");
			output[c1][17] = rs.getObject("Page_ColAllowMinus");
			output[c1][18] = rs.getObject("Page_ColLimitToList");
			c1++;
			}
		rs.close();
		conn.close();
		}
		catch(SQLException e)
		{}	
		catch(ClassNotFoundException e)
		{}	
		finally
		{try {if (conn != null) conn.close();} catch(SQLException e) {}
		}
	return output;
	}

	/**
	 * Same pattern for Page_FieldSettings with 15 cells per row; here cell 4 is the data type and
	 * cell 5 the control type, which differs from the list settings layout.
	 */
	public static Object[][] Get_FieldSettings(int id)
	{
	String DBName = "PublicData";
	Object[][] output = new Object[0][0];
	String QueryString = "SELECT * FROM Page_FieldSettings WHERE Page_ID=" + id;
	ResultSet rs;
	Connection conn = null;

    try
    	{Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
    	conn = DriverManager.getConnection("jdbc:odbc:" + DBName);
    	Statement st= conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
    	rs= st.executeQuery(QueryString);
    	
    	rs.last();
    	output= new Object[rs.getRow()][15];
    	rs.beforeFirst();
    	
		int c1 = 0;
		while (rs.next()) 
			{
			output[c1][0] = new Integer(rs.getInt("Field_TabOrder"));
			output[c1][1] = new Integer(rs.getInt("Field_Width"));
			output[c1][2] = new Integer(rs.getInt("Field_Height"));
			output[c1][3] = rs.getString("Field_Caption");
			output[c1][4] = new Integer(rs.getInt("Field_DataType"));
			output[c1][5] = rs.getString("Field_ControlType");
			output[c1][6] = rs.getString("Field_SourceTable");
			output[c1][7] = rs.getString("Field_SourceField");
			
			output[c1][8] = rs.getObject("Field_Mandatory");
			output[c1][9] = rs.getObject("Field_Formula");
			output[c1][10] = rs.getObject("Field_Alignment");
			output[c1][11] = rs.getObject("Field_Format");
			output[c1][12] = rs.getObject("Field_ReadOnly");
			output[c1][13] = rs.getObject("Field_AllowMinus");
			output[c1][14] = rs.getObject("Field_LimitToList");
			c1++;
			}
		rs.close();
		conn.close();
		}
		catch(SQLException e)
		{}	
		catch(ClassNotFoundException e)
		{}	
		finally
		{try {if (conn != null) conn.close();} catch(SQLException e) {}
		}
	return output;
	}

	/**
	 * Builds one row per settings entry holding the source field name, the data type and that
	 * field's value in rs's current row; cell 3 starts null, and FieldEcho copies cell 2 into it.
	 * settings must follow the Get_ListSettings layout with non-null cell 4, rs must already be on
	 * a row, and a value cell stays null if getMetaData throws.
	 */
	public static Object[][] Get_RowFromResultSet(ResultSet rs,Object[][] settings)
		{
		Object[][] output = new Object[settings.length][4];
		for(int i=0; i<settings.length; i++)
			{
			output[i][0] = settings[i][4];
			output[i][1] = settings[i][5];
			try{
				output[i][2] = Get_ObjectFromResultSet(rs,rs.getMetaData(), settings[i][4].toString());
				}
				catch(SQLException e)
				{}
			}
		return output;
		}


	}
