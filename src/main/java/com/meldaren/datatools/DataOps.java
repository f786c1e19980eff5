package com.meldaren.datatools;

import com.meldaren.apptools.AppLog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

public final class DataOps 
{
	public static final String DELIM = "~~";
	public static final String LINEBREAK = "<BR>";
	
	/**
	 * Returns List of integer IDs from a DB table
	 * @param id_Column	- name of the column you want the values for - i.e. user_id
	 * @param tbl_Name	- table Name
	 * @param db_Type	- Database System - MSSQL, MySQL, DB400
	 * @param connInfo	- Database Connection Info
	 * @return Array of ids, or null if none were found
	 */
	public static int[] getList (String id_Column, String tbl_Name, String db_Type, String[] connInfo)
	{
		ResultSet rs; String ids = ""; 
		int[] output = null; String msg; 
		AppLog.addToLog("DBLog", "Entering getList(\'" + id_Column + "\',\'" + tbl_Name + "\').....");
		
		try
		{
			//Run query and collect the ids as a ';'-separated string
			rs = DBPortal.getResultSet("SELECT " + id_Column + " FROM " + tbl_Name + ";", db_Type, connInfo);
			
			while (rs != null && rs.next())
			{
				// Puts a separator before every row but the first, e.g. 3, 7 and 9 give "3;7;9".
				if (!rs.isFirst())
				{
					ids += ";";
				}
				// getInt gives 0 for a SQL NULL, so such rows appear as 0.
				ids += rs.getInt(id_Column); 
			} if (rs != null) rs.close();
		}
		catch (SQLException sqle) 
		{ 
			  msg = sqle.getMessage() + "..." + Arrays.toString(sqle.getStackTrace());
			  AppLog.addToLog("DBLog", msg);
		}
		
		// No rows or a failed query gives null, not an empty array.
		if (ids.length() > 0)
		{
			String[] items = ids.split(";");
			output = new int[items.length];
			
			for (int i = 0; i < items.length; i++)
			{
				output[i] = Integer.parseInt(items[i]);
			} 
		}
					
		return output;
	}
	
	public static String cleanText (String input)
	{
	 	String output = "";
	 	
		if (input != null)
		{
			// replaceAll treats these as regex, which works because neither holds special
			// characters. Matching is case-sensitive, so "<br>" is left as is.
			output = input.replaceAll(DELIM, " ");
			output = output.replaceAll(LINEBREAK, " ");
		}
		
		return output;
	}
}
