/*
 * Static helpers for dates, strings, numbers and SQL literals. Dates come from a fixed GMT-5
 * clock, are formatted with SimpleDateFormat patterns, or are guessed from text by trying a table
 * of patterns chosen by separator. apply_Formatting turns a value into display text by
 * java.sql.Types code, while apply_SQLFormatting turns one into a literal for a SQL statement.
 * Both fall back to the replaceAll-based symbol helpers. Most conversions swallow parse errors and
 * return a default: null, 0, an empty string or the current time.
 */
package com.meldaren.apptools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Types;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class Utils
{
	public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String DISPLAY_DATE_FORMAT = "dd-MMM-yyyy";
	public static final String DISPLAY_DATETIME_FORMAT = "dd-MMM-yyyy hh:mm a";
	/**
	 * Matches runs of characters other than letters, digits and whitespace at the start or at the
	 * end of a string.
	 */
	public static final String REGEX_ALPHANUM_LEADING_TRAILING = "^[^a-zA-Z0-9\\s]+|[^a-zA-Z0-9\\s]+$";
	public static final String REGEX_ALPHANUM_LEADING = "^[^a-zA-Z0-9\\s]+|";
	public static final String REGEX_ALPHANUM_TRAILING = "[^a-zA-Z0-9\\s]+$";
	/**
	 * Matches one character that is not a letter, digit or whitespace; REGEX_NUM_ONLY matches any
	 * character but a digit or whitespace.
	 */
	public static final String REGEX_ALPHANUM_ONLY = "[^a-zA-Z0-9\\s]";
	public static final String REGEX_NUM_ONLY = "[^0-9\\s]";
	
	
	public static String jamaicaDateTime()
	{ String output = "";
		// A fixed offset, so daylight saving never shifts it. Fields are not zero-padded, so five
		// past nine shows as 9:5:0.
		TimeZone tz = TimeZone.getTimeZone("GMT-5");
		Calendar c = Calendar.getInstance(tz);
		
		output = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE) + " " + 
				 c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
		
		return output;
	}// end method
	
	public static Date currentDateTime()
	{
		Date output = null;
		SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT);

		try 
		{
			// The GMT-5 wall-clock fields are parsed in the JVM's default time zone, so the Date
			// holds that clock reading rather than the same instant unless the JVM runs at that
			// offset. Unpadded fields still parse, and a failed parse gives null.
			output = sdf.parse(Utils.jamaicaDateTime());
		} catch (ParseException pe)
		{
			System.out.println(pe.getMessage());
		} // end catch
		return output;
	}// end method currentDateTime
	
	public static String chkNull(Object o)
	{ String output = "";
	  if(o!=null) { output = o.toString(); }
	  return output;
	}// end method chkNull
	
	/**
	 * JSONReader passes null as the default, so a missing key stays null.
	 */
	public static String chkNull(Object o, String defaultValue)
	{ String output = defaultValue;
	  if(o!=null) { output = o.toString(); }
	  return output;
	}// end method chkNull1
	

	/**
	 * True only for text Integer.parseInt accepts, so "3.5", "3000000000" and null give false. The
	 * parsed value is printed to standard output as a side effect.
	 */
	public static boolean isNumeric(String s)
	{ boolean output = true;
		try
		{ System.out.println(Integer.parseInt(s));
		} // end try
		catch (NumberFormatException pe) 
		{ output = false;
		}// end catch
		return output;
	}// end method
	
	public static String formatDate(Date d, String fmt)
	{   String output = "";
		SimpleDateFormat sdf = new SimpleDateFormat(fmt);
		output = sdf.format(d);
		return output;
	}

	public static String formatDate(java.sql.Date d, String fmt)
	{ String output = "";
	  SimpleDateFormat sdf = new SimpleDateFormat(fmt);
	  output = sdf.format(d);
	  return output;
	}// end method formatDate 
	
	/**
	 * A string that doesn't fit the pattern prints the message and gives null; convert_ToDate
	 * instead gives the current time.
	 */
	public static Date convertToDate(String d, String fmt)
	{ Date output = null;
	  SimpleDateFormat sdf = new SimpleDateFormat(fmt);
	 try
	 { output = sdf.parse(d);
	 }catch(ParseException pe)
	 { System.out.println(pe.getMessage());
	 }// end catch
	 
	 return output;
	}// end method convertToDate
	
	public static String pad(int orig, String padWith)
	{	
		// Keeps the last max(padding length, digit count) characters of padWith followed by the
		// number. With "000", the value 7 gives "0007", cut to "007", while 12345 keeps all of
		// "12345".
		String padded = padWith + orig;
	    int origLength = padded.length() - padWith.length();
	    return padded.substring(padWith.length() > origLength ? padded.length() - padWith.length() : padded.length() - origLength);
	}// end method pad
	
	public static long get_DateDiff(Date date1, Date date2)
	{	long diff = date1.getTime() - date2.getTime();
		diff = diff/(24*60*60*1000);

		return diff;
	}// end method get_DateDiff
	
	public static String verifyField(Object o, String d)
	{ String s;
		if(o==null)
		{ s = d;
		}else
		{ s = o.toString();
		}// end if
		
		return s;
	}// end method verifyField
	
	/**
	 * True when every character is an ASCII digit (48 to 57) or letter (65 to 90, 97 to 122). The
	 * loop stops at the first other character, spaces included. An empty string gives true.
	 */
	public static boolean alphaNum_Only(String input)
	{ char [] chars = input.toCharArray();
	  boolean output = true;
	  for(int i=0; i<chars.length; i++)
	  { int c = chars[i];
	    if(
	    		(c>47 && c<58) || 
	    		(c>64 && c<91) || 
	    		(c>96 && c<123)
	    	)
	    { output = true;
	    }else
	    { output = false;
	      break;
	    }// end if
	  }// end for
	  return output;
	}// end method
	
	public static String trim(String input)
	{ // Remove spaces leading a string
		String output = input;
		// Only the space character counts, so tabs and newlines stay. An all-space string becomes
		// empty.
		while(output.indexOf(" ", 0)==0)
		{ output = output.substring(1);
		}// end while
		
		// Remove spaces trailing a string
		while(output.length() > 0 && output.indexOf(" ", output.length()-1)==(output.length()-1))
		{ output = output.substring(0, (output.length()-1));
		}// end while

		return output;
	}// end method
	
	public static String lTrim(String input)
	{ String output = input;
		while(output.indexOf(" ", 0)==0)
		{ output = output.substring(1);
		}// end while
		return output;
	}// end method lTrim
	
	public static String rTrim(String input)
	{ String output = input;
		while(output.length() > 0 && output.indexOf(" ", output.length()-1)==(output.length()-1))
		{ output = output.substring(0, (output.length()-1));
		}// end while
		return output;
	} // end method rTrim

	/**
	 * Null, empty and "0" values give an empty string whatever the type. Numbers use fmt when it
	 * is non-empty; otherwise INTEGER and SMALLINT get grouping with no decimals and DOUBLE gets
	 * two decimals, so 1234567 gives "1,234,567" and 1234.5 gives "1,234.50". Text that fails to
	 * parse, and unlisted types, fall back to the value with every ^ removed.
	 */
	public static String apply_Formatting(Object value, int type, String fmt)
	{
		DecimalFormat format_number = new DecimalFormat("#,##0");
		DecimalFormat format_currency = new DecimalFormat("#,##0.00");
		
		DateFormat format_date = new SimpleDateFormat(Utils.DISPLAY_DATE_FORMAT);
		
		String output = "";
		
        try
        {	if(value != null && !value.toString().equals("") && !value.toString().equals("0"))
        	{	    
        		switch (type)
                {	
                	case Types.INTEGER:
                	{	if(!fmt.equals(""))
			    		{	format_number = new DecimalFormat(fmt);
			    		} // end if
                		
		    			try
					    {	output = format_number.format(Long.parseLong(value.toString()));
					    } // end try
					    catch (NumberFormatException nfe)
					    {	output = Utils.convertSymbols2(value.toString());
					    } // end catch
        			break;} // end case
        			
                	case Types.SMALLINT:
                	{	if(!fmt.equals(""))
			    		{	format_number = new DecimalFormat(fmt);
			    		} // end if
                		
		    			try
					    {	output = format_number.format(Integer.parseInt(value.toString()));
					    } // end try
					    catch (NumberFormatException nfe)
					    {	output = Utils.convertSymbols2(value.toString());
					    } // end catch
        			break;} // end case
        			
                    case Types.DOUBLE:
	                {	if(!fmt.equals(""))
			    		{	format_currency = new DecimalFormat(fmt);
			    		} // end if
	                	
		    			try
					    {	output = format_currency.format(Double.parseDouble(value.toString()));
					    } // end try
					    catch (NumberFormatException nfe)
					    {	output = Utils.convertSymbols2(value.toString());
					    } // end catch
	        		break;} // end case
			        
	                case Types.VARCHAR: 
	                {	output = Utils.convertSymbols2(value.toString());
	                	// Here fmt is a keyword rather than a pattern: "Upper" or "Lower" changes
	                	// case, and anything else leaves the text alone.
	                	if(fmt.equals("Upper"))
	                	{	output = output.toUpperCase();
	                	}// end if
	                	
	                	if(fmt.equals("Lower"))
	                	{	output = output.toLowerCase();
	                	}// end if
	                break;} // end case
	                
	                case Types.TIMESTAMP:
	                {	if(!fmt.equals(""))
			    		{	format_date = new SimpleDateFormat(fmt);
			    		}else
			    		{	format_date = new SimpleDateFormat(Utils.DISPLAY_DATE_FORMAT);
			    		}// end if
	                	
		    			// Only a java.util.Date value is formatted; a date held as text is shown
		    			// as that text with ^ removed.
		    			try
					    {	output = format_date.format((Date)value);
					    } // end try
					    catch (ClassCastException cce)
					    {	output = Utils.convertSymbols2(value.toString());
					    } // end catch
	                break;} // end case
	                
	                case Types.BIT:
	                { // "true" or "1" is shown as "Y", anything else as an empty string
	                	if(value.toString().equals("true") || value.toString().equals("1"))
	                	{ output = "Y";
	                	}else
	                	{ output = "";
	                	}// end if
	                break;} // end case
	                
	                default:
	                {	output = Utils.convertSymbols2(value.toString());
	                break;} // end default
        	    } // end switch
        	} // end if
        } // end try
        
        catch(ClassCastException cce)
        {   output = "";
    	} // end try
		    
        return output;
	} // end void

	public static Date convert_ToDate(String date, String fmt)
	{	DateFormat format_date = new SimpleDateFormat(fmt);
	    // Starts as the current time, which is what the caller gets back when parsing fails.
	    Date d = new Date();
	            
	    try 
	    {	d = format_date.parse(date);
	    } // end try 
	    catch (ParseException e) 
	    {} // end catch
	            
	    return d;
	} // end method convert_ToDate
	
	public static String convertSymbols(String str)
    {	String s = "";
    	
    	if(str != null)
    	{	s = Utils.replaceAll(str, "'", "`");
    	} // end if
    	
    	return s;
    } // end void
    
    public static String convertSymbols2(String str)
    {	String s = "";
    	
    	if(str != null)
    	{	s = Utils.replaceAll(str, "^", "");
    	} // end if
    	
    	return s;
    } // end void

    public static String replaceAll(String strOrig, String strOld, String strNew)
    {	int pos1 = 0;
    	int pos2 = 0;
    
    	// Plain text matching, not a regex. Scanning resumes just after the inserted text, so the
    	// replacement is never rescanned: removing "^" from "a^^b" finds index 1, then index 1
    	// again, giving "ab".
    	while(strOrig.indexOf(strOld, pos2) != -1)
    	{	pos1 = strOrig.indexOf(strOld, pos2);
    		pos2 = pos1 + strOld.length();
    		strOrig = strOrig.substring(0, pos1) + strNew + strOrig.substring(pos2);
    		pos2 = pos1 + strNew.length();
    	} // end while
    	
    	return strOrig;
    } // end method

    /**
     * Null and empty values both become the bare word null. BIT gives true only for the text
     * "true", so "1" gives false. Text types are quoted after convertSymbols, and unlisted types
     * get convertSymbols without quotes.
     */
    public static String apply_SQLFormatting(Object value, int type)
    {   DateFormat format_timestamp = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        DateFormat format_date = new SimpleDateFormat("MM/dd/yyyy");
        
        String output = "";
        
        if(value == null)
        {   output = "null";
        }else
        {	if(value.toString().equals(""))
        	{	output = "null";
        	}else
        	{	switch (type)
                {	case Types.BIT:
                	{	if(value.toString().equals("true"))
                		{	output = "true";
                		}else
                		{	output = "false";
                		} // end if
                	break;} // end case
                	
                	case Types.INTEGER: 
                	case Types.SMALLINT:
                	case Types.DOUBLE:
                	{	String strNum = value.toString();
                		// Dollar signs are stripped and the rest is parsed with the default-locale
                		// NumberFormat, which stops at the first unusable character. Under an
                		// English locale "$1,234.50" becomes 1234.5 and prints as "1234.5". Text
                		// with no leading number gives "0" through verifyField.
                		Object num = is_Numeric(strNum.replaceAll("\\$", ""));
        				output = verifyField(num, "0");
	            	
	            break;} // end case
			        
	                case Types.LONGVARCHAR:
	                case Types.VARCHAR: 
	                {	output = "'" + Utils.convertSymbols(value.toString()) + "'";
	                break;} // end case
	                
	                case Types.TIMESTAMP:
	                {	
	                	try
	                	{	if(Utils.isDate(value) == null)
	                		{	value = Utils.isDate(value.toString());
	                		} // end if
	                		
	                		Calendar calendar = Calendar.getInstance();
	                		calendar.setTime((Date)value);
	                		
	                		int hours = calendar.get(Calendar.HOUR_OF_DAY);
	                		int minutes = calendar.get(Calendar.MINUTE);
	                		int seconds = calendar.get(Calendar.SECOND);
	                		
	                		// A value at exactly midnight is written as a date alone between #
	                		// marks; any other time adds a 12-hour clock with an AM/PM marker.
	                		if(hours == 0 && minutes == 0 && seconds == 0)
	                		{	output = "#" + format_date.format((Date)value) + "#";
	                		}else
	                		{	output = "#" + format_timestamp.format((Date)value) + "#";
	                		} // end if
	                		
	                	} catch(ClassCastException cce)
	                	{	output = "Date Not Recognized(" + value + ")";
	                	} catch(NullPointerException npe)
	                	{	output = "Date Is Null(" + value + ")";
	                	} // end try
	                	
	                break;} // end case
	                
	                default:
	                {	output = Utils.convertSymbols(value.toString());
	                break;} // end default
	            } // end switch
            } // end if
        } // end if
        
        return output;
    } // end void
    
    /**
     * Returns a bare non-null Object when the cast to Date works and null when it fails, never the
     * Date itself. A null argument casts without error, so it counts as a date.
     */
    public static Object isDate(Object objDate)
	{	Object output = new Object();
		Date testDate = new Date();
		
		try
    	{	testDate = (Date)objDate;
    	} catch(ClassCastException cce)
    	{   output = null;
    	} // end try
		
		return output;
	} // end method
	
	public static Object isDate(String strDate)
	{	String [][] Formats = Utils.get_DateFormats();
		Object output = new Object();
		
		// Row 4, the formats without separators, is the default. Later checks override earlier
		// ones, so a comma beats a dot, a dot beats a dash and a dash beats a slash. A separator
		// at index 0 is ignored.
		int h = 4;
		if(strDate.indexOf("/") > 0)
		{	h = 0;
		} // end if
		
		if(strDate.indexOf("-") > 0)
		{	h = 1;
		} // end if
		
		if(strDate.indexOf(".") > 0)
		{	h = 2;
		} // end if
		
		if(strDate.indexOf(",") > 0)
		{	h = 3;
		} // end if
		
		for(int i=0; i<Formats[h].length; i++)
		{	DateFormat format_date = new SimpleDateFormat(Formats[h][i]);
			// Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
			// over. The first pattern that parses wins, and null is returned if none does.
			format_date.setLenient(false);
		
			try
	    	{	output = format_date.parse(strDate);
	    		
	    		break;
	    	} catch(ParseException pe)
	    	{   output = null;
	    	} // end try
		} // end for
		
		return output;
	} // end method

	/**
	 * Returns the parsed Number, a Long for whole values and a Double otherwise, or null when the
	 * text has no leading number. Parsing uses the default locale.
	 */
	public static Object is_Numeric(String strNumber)
	{	NumberFormat format_num = NumberFormat.getInstance();
		
		Object output = new Object();
		
		try
    	{	output = format_num.parse(strNumber);
    		
    	} catch(ParseException pe)
    	{   output = null;
    	} // end try
		
		return output;
	}

	public static String[][] get_DateFormats()
	{	String[][] output = {{"d/M/yy", "d/M/yyyy", "dd/M/yy", "dd/M/yyyy", "dd/MM/yy", "dd/MM/yyyy", "dd/MMM/yy", "dd/MMM/yyyy"}, 
					  	 	 {"d-M-yy", "d-M-yyyy", "dd-M-yy", "dd-M-yyyy", "dd-MM-yy", "dd-MM-yyyy", "dd-MMM-yy", "dd-MMM-yyyy"}, 
					 	 	 {"d.M.yy", "d.M.yyyy", "dd.M.yy", "dd.M.yyyy", "dd.MM.yy", "dd.MM.yyyy", "dd.MMM.yy", "dd.MMM.yyyy"}, 
					 	 	 {"d M, yy", "d M, yyyy", "dd M, yy", "dd M, yyyy", "MMM d, yy", "MMM dd, yyyy", "MMMM dd, yy", "MMMM d, yyyy"}, 
					 	 	 {"dMMMyy", "dMMMyyyy", "ddMMMyy", "ddMMMyyyy", "ddMMMyy", "ddMMMyyyy", "yyyyMMdd", "yyyyMMMdd"}
		};
		
		return output;
	} // end void

	public static String blankString(String s)
	{	String output = "";
		
		if(s.equals(""))
		{	output = "-";
		}else if(s.equals("0"))
		{	output = "-";
		}else
		{	output = s;
		} // end if
		
		return output;
	} // end void
	
	/**
	 * Compares toString text, so the Integer 5 matches the String "5". The first null entry ends
	 * the search, so any entries after it are never checked.
	 */
	public static boolean alreadyInArray(Object LookFor, Object [] LookIn)
	{ boolean output = false;
	 
	  for(int c=0; c<LookIn.length; c++)
	  { 
	    if(LookIn[c] != null && !output)
		{ if(LookIn[c].toString().equals(LookFor.toString()))
		  { output = true;
		    break;
		  } // end if
		}else
		{ break;
		}// end if
	  } // end for
	  
	  return output;
	} // end method alreadyInArray

	public static String remove_Bracketed(String strInput, String StartsWith, String EndsWith)
	{	String strOutput = "";
		
		int divider1 = 0;
		int divider2 = 0;
		
		// divider1 is where the next kept text starts and divider2 the next opening marker. With (
		// and ), "a(b)c" keeps "a", finds ) at 3, resumes at 4 and keeps "c", giving "ac". An
		// opening marker with no closing one sets divider1 to -1, dropping everything from that
		// marker on.
		while(divider1 != -1 && divider2 != -1)
		{	divider2 = strInput.indexOf(StartsWith, divider1);
			if(divider2 == -1)
			{	strOutput = strOutput + strInput.substring(divider1);
				divider2 = -1;
			}else
			{	strOutput = strOutput + strInput.substring(divider1, divider2);
				divider1 = strInput.indexOf(EndsWith, divider2 + StartsWith.length());
				if(divider1 > divider2)
				{	divider1 = divider1 + 1;
				} // end if
			} // end if
		} // end while
		
		return strOutput;
	} // end method remove_Bracketed

	/**
	 * Null, non-numeric and out-of-range text all give 0, the same as a real zero.
	 */
	public static int convertToInteger(String input)
	{ int output = 0;
	
	  try
	  { output = Integer.parseInt(input);
	  }catch(NumberFormatException nfe)
	  {
	  }// end try
	  
	  return output;
   }// end method convertToInteger
	
	public static long convertToLong(String input)
	{ long output = 0;
	  try
	  { output = Long.parseLong(input);
	  }catch(NumberFormatException nfe)
	  {
	  }// end catch
	  return output;
	}//end method convertToLong
	
	public static double convertToDouble(String input)
	{ double output = 0;
	  try
	  { output = Double.parseDouble(input);
		} catch(NumberFormatException nfe)
		{ 
		}// end try
		return output;}// end method convertToDouble
	
	/**
	 * Drops CropAtStart characters from the front, then CropAtEnd from the end of what remains:
	 * ("abcdef", 1, 2) gives "bcdef", then "bcd". A zero or negative count skips that step, and
	 * the two counts together must not exceed the length.
	 */
	public static String cropString(String strInput, int CropAtStart, int CropAtEnd)
	{ String output = strInput;
	  int inputLength = strInput.length();
	  if(CropAtStart>0)
	  { output = output.substring(CropAtStart);
	  }// end if
	  
	  if(CropAtEnd>0)
	  { output = output.substring(0, (output.length() - CropAtEnd));
	  }// end if
	  
	  return output;
	}// end void
	

	/**
	 * Lines are joined with no separator, so line breaks are lost. On a bad URL or a read error,
	 * the text gathered so far is returned, which may be empty.
	 */
	public static String getHTMLfromURL(String strURL)
	{	String output = "";
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(strURL).openStream())))
		{	String inputLine;
		
			while ((inputLine = in.readLine()) != null)
			{	output = output + inputLine;
			} // end while
		
			in.close();
		} catch (MalformedURLException e) 
		{
		} catch (IOException e)
		{
		} // end try
		
		return output;
	} // end void
	
	
}// end class
