/*
 * Parses a JSON file whose top level is an object and reads values through a cursor. readFile must
 * succeed first, pointing both the root and the cursor at the parsed object. findObject then moves
 * the cursor into a nested object and getValue reads from it, while countRecords always looks in
 * the root.
 */
package com.meldaren.apptools;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class JSONReader 
{
	JSONObject jsonObject;
	JSONObject activeObject;

	public JSONReader() 
	{
		System.out.println("Initializing JSON Reader.");
	}// end void init

	public String getValue(String name) 
	{
		String output = "";
		output = Utils.chkNull(activeObject.get(name), null);
		return output;
	}// end method getValue

	public boolean findObject(String objectName, boolean root) 
	{
		boolean output = false;
		if (root) 
		{
			activeObject = (JSONObject) jsonObject.get(objectName);
		} else 
		{
			// A missing key leaves the cursor null. getValue and non-root calls need a non-null
			// cursor, so call again with root true to recover.
			activeObject = (JSONObject) activeObject.get(objectName);
		}// end if
		output = (activeObject != null);

		return output;
	}// end method findObject

	public int countRecords(String arrayName) 
	{
		int output = 0;
		try 
		{
			// Any failure, such as no array under the name or no file read yet, gives 0.
			JSONArray arrayObject = (JSONArray) jsonObject.get(arrayName);
			output = arrayObject.size();
		}// end try
		catch (Exception ex) 
		{
			System.out.println("Error Handling JSON Array: " + ex.getMessage());
			ex.printStackTrace();
		}// end catch

		return output;
	}// end method countRecords

	public boolean readFile(String filePath)
	{
		boolean output = false;
		try (FileReader reader = new FileReader(filePath))
		{
			JSONParser jsonParser = new JSONParser();
			// A top-level array fails this cast, and the last catch then returns false.
			jsonObject = (JSONObject) jsonParser.parse(reader);
			activeObject = jsonObject;
			output = true;
		}// end try
		catch (FileNotFoundException ex)
		{
			ex.printStackTrace();
		}// end Catch
		catch (IOException ex) 
		{
			ex.printStackTrace();
		}// end Catch
		catch (ParseException ex)
		{
			ex.printStackTrace();
		}// end Catch
		catch (NullPointerException ex) 
		{
			ex.printStackTrace();
		} catch (Exception ex) 
		{
			ex.printStackTrace();
		}// end Catch
		return output;
	}// end method readFile
}//end class
