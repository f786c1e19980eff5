/*
 * Splits text into segments on the apostrophe terminator, treating a terminator preceded by the
 * release sequence as data. getSubChar picks a placeholder symbol absent from the input, and
 * getSegments uses it to hide released terminators during the split.
 */
package com.meldaren.datatools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringFunctions
	{
	static public final String SUBS[] = {"|","~","`","$","^","%","&","*","#","@","<",">","="};
	static public final String END_OF_SEGMENT = "'";
	static public final String SEG_TAG_SEPARATOR = "+";
	static public final String DATA_SEPARATOR = "+";
	static public final String COMPDATA_SEPARATOR = ":";
	static public final String RELEASE_CHARACTER = "\\?";
	
	/**
	 * Returns the first SUBS entry that does not occur in strInput, or "" if all occur, printing
	 * each check to standard output.
	 */
	static public String getSubChar(String strInput)
		{String output = "";
		for(int i = 0;i<SUBS.length;i++)
		 	{if (!(strInput.contains(SUBS[i])))
		 		{System.out.println(SUBS[i] + " is not in the string!");
		 		output= SUBS[i];
		 		break;
		 		}
		 	else
		 		{System.out.println(SUBS[i] + " found in the input string");
		 		}
		 	}
		return output;
		}
	
	static public String[] getSegments(String strInput,String subChar)
		{
		// Example with subChar "|": A\?'B'C becomes A|B'C, splits into A|B and C, and then
		// restores A'B and C, so the release sequence itself is dropped.
		String temp = strInput.replaceAll(Pattern.quote(RELEASE_CHARACTER + END_OF_SEGMENT), Matcher.quoteReplacement(subChar));
		String output[] = temp.split(Pattern.quote(END_OF_SEGMENT));
		for(int i = 0;i<output.length;i++)
		    {output[i] = output[i].replaceAll(Pattern.quote(subChar),END_OF_SEGMENT);	
		    }
		return output;
		}
	}
