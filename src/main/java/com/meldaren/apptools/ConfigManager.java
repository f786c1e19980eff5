/*
 * Holds named string settings in a map and saves or loads them as a Java properties file or as a
 * flat JSON object, both at the same path. The name list given to the constructor fixes which
 * settings the file methods write and read. setParameter and getParameter work on the map at any
 * time.
 */
package com.meldaren.apptools;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;

import org.json.simple.JSONObject;

public class ConfigManager
{
	/**
	 * Seeded with an empty string for each listed name, so getParameter gives "" rather than null
	 * before any load.
	 */
	private HashMap<String, String> sysParams = new HashMap<String, String>();
	private String strPropertiesFileName = "";
	private String [] strParameterNames;
	
	public ConfigManager(String strFileName, String[] paramNames)
	{ strPropertiesFileName = strFileName;
	  strParameterNames = paramNames;
	  if(paramNames.length > 0)
	  { for(int i=0; i<paramNames.length; i++)
		{ sysParams.put(paramNames[i], "");
		}// end for
	  }// end if
	}// end constructor

	public void setConfig()
	{
		OutputStream output = null;
		Properties prop = new Properties();
		try{
		   
			// Opening the stream empties the file first, so unlisted keys in it are lost. Each
			// listed name needs a non-null value here, since toString is called on it.
			output = new FileOutputStream(strPropertiesFileName);
			for(int i=0; i<strParameterNames.length; i++)
			{ prop.setProperty(strParameterNames[i], sysParams.get(strParameterNames[i]).toString());
			} // end for
			
			prop.store(output, null);		   
			
		}catch(IOException ioe)
		{ ioe.printStackTrace();
		}finally{
			if(output != null)
			{ try {output.close();}
			  catch(IOException ioe)
			  { ioe.printStackTrace();
			  }// end catch
			}// end if
		}// end try
	}// end method
	
	public void testConfig()
	{ 	sysParams.put("monitor_interval", "10000");
		sysParams.put("db_HostName", "dbserver.example\\SQLExpress");
		sysParams.put("db_DBName", "SMS");
		sysParams.put("db_Usr", "sms_usr");
		sysParams.put("db_Pwd", "<DB_PASSWORD>");
		
		setConfig();
	}// end void
	
	public void getConfig()
	{
		Properties prop = new Properties();
		try(InputStream input = new FileInputStream(strPropertiesFileName))
		{ prop.load(input);
		  // Listed names missing from the file become empty strings, and unlisted keys are
		  // ignored. On a read error the message goes to AppLog and the map stays as it was.
		  for(int i=0; i<strParameterNames.length; i++)
		  { sysParams.put(strParameterNames[i], prop.getProperty(strParameterNames[i], "").toString())	;
		  }// end for
		}catch(IOException ioe)
		{ AppLog.addToLog(ioe.getMessage());
		}
	}// end void
	
	public void setConfig_JSON()
	{	
		FileWriter output = null;
		JSONObject obj = new JSONObject();
		try{
			output = new FileWriter(strPropertiesFileName);
			for(int i=0; i<strParameterNames.length; i++)
			{ obj.put(strParameterNames[i], sysParams.get(strParameterNames[i]));
			} // end for
			
			obj.writeJSONString(output);
			
		}catch(IOException ioe)
		{ ioe.printStackTrace();
		}finally{
			if(output != null)
			{ try {output.close();}
			  catch(IOException ioe)
			  { ioe.printStackTrace();
			  }// end catch
			}// end if
		}// end try
	}// end void
	
	public void getConfig_JSON()
	{ JSONReader jRdr = new JSONReader();
	  if(jRdr.readFile(strPropertiesFileName))
	  { for(int i=0; i<strParameterNames.length; i++)
		{ sysParams.put(strParameterNames[i], jRdr.getValue(strParameterNames[i]));
		}// end for
	  }// end if
	}// end void
	
	public void setParameter(String paramName, String paramValue)
	{ sysParams.put(paramName, paramValue);
	}//end void
	
	public String getParameter(String paramName)
	{ return sysParams.get(paramName);
	}// end method
	 
}// end class
