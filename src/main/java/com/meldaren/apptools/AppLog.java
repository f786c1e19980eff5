/*
 * Appends one line per call, stamped by Utils.jamaicaDateTime, to a file named after the log plus
 * .log, opening it in append mode and closing it again each time.
 */
package com.meldaren.apptools;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class AppLog
{
	public static void addToLog(String message)
	{ addToLog("AppLog", message);
	}// end void
	
	public static void addToLog(String logName, String message)
	{
		PrintWriter output = null;
		try{
			output = new PrintWriter(new FileWriter(logName + ".log", true));
			output.println(Utils.jamaicaDateTime() + " " + message);
		}catch(IOException ioe)
		{ ioe.printStackTrace();
		}finally{
			if(output != null)
			{ output.close();
			}// end if
		}// end try
	}// end void
	
}// end class
