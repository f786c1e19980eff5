/*
 * Collects static helpers for a form-and-grid data layer: turning values into display text
 * (Apply_Formatting) or SQL literal text (Apply_SQLFormatting), parsing dates and numbers with
 * fallbacks, and building SELECT, UPDATE, INSERT and DELETE statements plus small HTML tables.
 * Much of it works on a field-data array whose rows hold a column name, a type code, an old value
 * and a new value. Get_FieldData fills these rows from the first record of a query, and
 * Set_NewValue and Set_OldValue edit them. FieldValueChanged compares the formatted old and new
 * values, so the SQL_ builders emit only changed columns. Every method is static and works on its
 * arguments or on a connection obtained from SQLFunctions.
 */
package com.meldaren.datatools;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.meldaren.ui.WebFormatter;

/**
 * The class is final and has only static members, so its helpers are called directly as
 * DataFunctions.method.
 */
public final class DataFunctions {

/**
 * The DTYPE codes are compared with ResultSetMetaData.getColumnType values in Get_FieldData. They
 * are also read back from column 1 of field-data rows to pick a branch in the formatting switches,
 * and a code matching none of them falls to each switch's default.
 */
public static final int DTYPE_LONG = 4;
public static final int DTYPE_INTEGER = 5;
public static final int DTYPE_DECIMAL = 3;
public static final int DTYPE_DOUBLE = 8;
public static final int DTYPE_STRING = 12;
public static final int DTYPE_MEMO1 = -1;
public static final int DTYPE_MEMO2 = -9;
public static final int DTYPE_DATE = 91;
public static final int DTYPE_DATETIME = 93;
public static final int DTYPE_BOOLEAN = -7;

    /**
     * Returns whole days from date2 to date1, truncated toward zero by integer division. A 36-hour
     * gap gives 129,600,000 ms / 86,400,000 = 1, and the same gap reversed gives -1. Both dates
     * must be non-null.
     */
    public static long Get_DateDiff(Date date1, Date date2){
       
      long diff = date1.getTime()-date2.getTime();
      diff = (diff/(86400*1000));
      return diff;
      
    }

    /**
     * Null-to-text helper used throughout: a null b yields the fallback d unchanged, and anything
     * else yields its toString.
     */
    public static String VerifyField(Object b, String d){
        String s;
        if (b == null){
            s = d;
        }else{
            s = b.toString();
        }
        return s;
    }

    /**
     * Returns true only when every character is an ASCII digit (48-57), upper-case letter (65-90)
     * or lower-case letter (97-122); the first other character ends the scan with false. An empty
     * string returns true because the loop never runs, and a null input throws at toCharArray.
     */
    public  static boolean AlphaNum_Only(String input){
        char[] chars = input.toCharArray();
        int c;
        boolean output = true;
        for (int i = 0;i < chars.length;i++){
           c = chars[i];
           if ((c < 48 || c > 57) && (c < 65 || c > 90) && (c < 97 || c > 122)){
              output = false;
              break;
           }else{
              output = true;
           } //end cond
        } //end i
        return output;
    } //end function

    /**
     * Strips leading and trailing space characters only, so tabs and other whitespace stay, unlike
     * String.trim. "  ab " becomes "ab", and an all-space string shrinks to "".
     */
    public  static String Trim(String input){
        String output = input;
        while (output.indexOf(" ", 0 ) == 0){
         output = output.substring(1);
        } ///end loop

        // The length test stops the loop once the first loop has emptied the string, where
        // length()-1 would be -1.
        while(output.length() > 0 && output.indexOf(" ", output.length()-1) == output.length()-1){
         output = output.substring(0, output.length()-1);
        } //end loop
      return output;
    } //end function

    /**
     * Display formatting by type code, where null, empty and "0" all give "", so a zero never
     * shows for any type. Numeric types use fmt as a DecimalFormat pattern when it is non-empty.
     * Otherwise they use "#,##0" for whole numbers (1234567 gives "1,234,567") or "#,##0.00" for
     * decimals (1234.5 gives "1,234.50"). Text that fails to parse is returned with any '^'
     * removed. fmt must be non-null for the numeric, date and string branches because of
     * fmt.equals.
     */
    public static String Apply_Formatting(Object value, int type, String fmt){
    DecimalFormat format_number = new DecimalFormat("#,##0");
    DecimalFormat format_currency = new DecimalFormat("#,##0.00");
    DateFormat format_date = new SimpleDateFormat("dd-MMM-yyyy");
    String output = "";

    try{

     // Only the exact strings "" and "0" are caught here; "0.0" goes on to the type branches, and
     // a double field then shows "0.00".
     if (value == null || value.toString().equals("") || value.toString().equals("0")){
     output = "";
     }else{
         switch (type){
            case DataFunctions.DTYPE_BOOLEAN:
             // Both "true" and "1" count as set and show as "Y"; any other value shows blank
             // rather than a no marker.
             if (value.toString().equals("true") || value.toString().equals("1")){
           output = "Y";
             }else {
           output = "";
             } //end cond
              break;
           case DataFunctions.DTYPE_LONG:
              if (!fmt.equals("")){
             format_number = new DecimalFormat(fmt);
              }

              try{
            output =  format_number.format(Long.parseLong(value.toString()));
              }catch(NumberFormatException nfe){
               output = DataFunctions.ConvertSymbols2(value.toString());
              } //end try
              break;
           case DataFunctions.DTYPE_INTEGER:
              if (!fmt.equals("")){
             format_number = new DecimalFormat(fmt);
              }

              try{
            output =  format_number.format(Integer.parseInt(value.toString()));
              }catch(NumberFormatException nfe){
               output = DataFunctions.ConvertSymbols2(value.toString());
              } //end try

           break;
           case DataFunctions.DTYPE_DECIMAL:
           case DataFunctions.DTYPE_DOUBLE:
              if (!fmt.equals("")){
             format_currency = new DecimalFormat(fmt);
              } //end cond

              try{
            output =  format_currency.format(Double.parseDouble(value.toString()));
              }catch(NumberFormatException nfe){
          output = DataFunctions.ConvertSymbols2(value.toString());
              } //end try

              break;
           case DataFunctions.DTYPE_STRING:
           output = DataFunctions.ConvertSymbols2(value.toString());

               // For strings fmt is not a pattern: only the exact words "Upper" and "Lower" change
               // case, and any other value leaves the text as stored.
               if (fmt.equals("Upper")){
              output = output.toUpperCase();
               }//end cond

               if (fmt.equals("Lower")){
              output = output.toLowerCase();
               }//end cond

            break;
           case DataFunctions.DTYPE_MEMO1:
           case DataFunctions.DTYPE_MEMO2:
            output = DataFunctions.ConvertSymbols2(value.toString());
            break;
           case DataFunctions.DTYPE_DATE:
           case DataFunctions.DTYPE_DATETIME:
              if (!fmt.equals("")){
             format_date = new SimpleDateFormat(fmt);
              }else{
             format_date = new SimpleDateFormat("dd-MMM-yyyy");
              } //end cond

              try{
              // The cast succeeds only when value is already a Date. A date held as a String
              // throws ClassCastException and is shown unformatted, minus any '^'.
              output = format_date.format((Date)value); }
              catch(ClassCastException cce) {output = DataFunctions.ConvertSymbols2(value.toString());}
              break;

           default:
              output = DataFunctions.ConvertSymbols2(value.toString());
         } //end cond
      } //end cond
    }catch(ClassCastException cce){
      output = "";
    }//end try

    return output;

    } //end function

    /**
     * Parses date with the given SimpleDateFormat pattern. When parsing fails it returns the Date
     * created at the start of the call, which is the current date and time, rather than null. An
     * invalid pattern throws IllegalArgumentException from the constructor, which is not caught.
     */
    public  static Date ConvertToDate(String date, String fmt){
        DateFormat format_date = new SimpleDateFormat(fmt);
        Date d = new Date();
        try{d = format_date.parse(date);}catch(ParseException e){}
        return d;
    }

    /**
     * Replaces every apostrophe with a backtick so the text can sit between the single quotes that
     * Apply_SQLFormatting puts around string values; null gives "".
     */
    public static String ConvertSymbols(String str){
        String s = "";
        if (str != null){
            s = replaceAll(str, "'", "`");
       }else{
           s = "";
       }
        return s;
    } //end function

    /**
     * Removes every '^' from the text, and null gives "". Every text path in Apply_Formatting
     * passes through here.
     */
    public static String ConvertSymbols2(String str){
        String s = "";
        if (str != null){
            s = replaceAll(str, "^", "");
       }else{
            s = "";
       } //end if
        return s;
    } //end function

    /**
     * Literal, non-regex replace-all, unlike String.replaceAll. The scan restarts just past each
     * inserted strNew, so inserted text is never rescanned. replaceAll("a'b'c", "'", "`") gives
     * "a`b`c", and replacing "a" with "aa" in "aa" gives "aaaa" rather than looping. strOrig must
     * be non-null.
     */
    public static String replaceAll(String strOrig, String strOld, String strNew){
      int pos1 = 0;
      int pos2 = 0;
      while (strOrig.indexOf(strOld, pos2)!= -1){
              pos1 = strOrig.indexOf(strOld, pos2);
              pos2 = pos1+ strOld.length();
              strOrig = strOrig.substring(0, pos1) + strNew + strOrig.substring(pos2);
              pos2 = pos1+ strNew.length();
        }
     return strOrig;
    } //end function

    /**
     * Converts a value to the text of a SQL literal for concatenation into a statement, and null
     * or empty gives the keyword null without quotes. Booleans become true or false, and only
     * "true" maps to true, so "1" gives false. Whole-number and double types are parsed through
     * IsNumeric after removing "$", and unparseable text becomes 0. DTYPE_STRING and DTYPE_MEMO1
     * are wrapped in single quotes with apostrophes swapped for backticks.
     */
    public static String Apply_SQLFormatting(Object value, int type){
    // "hh" with "a" gives a 12-hour clock plus an AM or PM marker, so an afternoon time shows
    // hours 01 to 12 followed by the PM marker.
    DateFormat format_timestamp = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
    DateFormat format_date = new SimpleDateFormat("yyyy-MM-dd");
    String output =  "";

    if (value == null)
         output = "null";
    else if (value.toString().equals(""))
         output = "null";
    else{
     switch (type){
        case DataFunctions.DTYPE_BOOLEAN:
           if (value.toString().equals("true")){
               output = "true";
           }else{
               output = "false";
           } //end condition

       break;
        case DataFunctions.DTYPE_DATE:
        case DataFunctions.DTYPE_DATETIME:
            try{
                // IsDate(Object) returns null only when value is not a Date, so a String is parsed
                // here with IsDate(String). If no pattern fits, value becomes null, the getHours
                // call below throws NullPointerException, and the result is the "Date Is Null"
                // text.
                if (DataFunctions.IsDate(value) == null)
                    value = DataFunctions.IsDate(value.toString());

               // A value at exactly midnight is written as a date only, and any other time of day
               // as a full timestamp. getHours, getMinutes and getSeconds are the deprecated
               // local-time accessors of java.util.Date.
               if (((Date)value).getHours()==0 && ((Date)value).getMinutes()==0 && ((Date)value).getSeconds()==0)
                   output = "'" + (format_date.format((Date)value)) + "'";
               else
                   output = "'" + (format_timestamp.format((Date)value)) + "'";
            }catch(ClassCastException cce) {output = "Date Not Recognized(" + value +")";}
            catch(NullPointerException npe) {output = "Date Is Null(" +value +")";}
            break;

       case DataFunctions.DTYPE_LONG:
       case DataFunctions.DTYPE_INTEGER:
           String strNum = value.toString();
           // The regex "\\$" matches a literal dollar sign, so "$1,200" becomes "1,200", which a
           // comma-grouping default locale parses to 1200. Parsing stops at the first unusable
           // character, so "12abc" gives 12. A decimal input like "3.5" stays 3.5 even for
           // whole-number types.
           Object num = DataFunctions.IsNumeric(strNum.replaceAll("\\$", ""));
           // VerifyField turns a failed parse, which IsNumeric reports as null, into "0".
           output = DataFunctions.VerifyField(num, "0");
        break;

       case DataFunctions.DTYPE_DOUBLE:
          output = DataFunctions.VerifyField(IsNumeric(value.toString().replaceAll("\\$","")),"0");
           break;
       case DataFunctions.DTYPE_MEMO1:
            output =  "'" + ConvertSymbols(value.toString()) + "'";
        break;
       case DataFunctions.DTYPE_STRING:
            output =  "'" + ConvertSymbols(value.toString()) + "'";
          break;
       default:
          // Codes without a case, such as DTYPE_DECIMAL and DTYPE_MEMO2, land here and are written
          // without quotes, with apostrophes swapped for backticks.
          output =  ConvertSymbols(value.toString());
     } //end case

    }//end if

    return output;
    } //end function

    /**
     * Sums the widths held in column 1 of each header row, counting only widths above 1, so a
     * width of 0 or 1 marks a column that takes no space. Widths 100, 1 and 50 give 150. Each
     * width must parse as an int, or NumberFormatException is thrown.
     */
    public static int Get_TableWidth(Object[][] h){
    int TableWidth = 0;
    int ColWidth = 0;
    for (int i = 0; i < h.length; i++){
           ColWidth = Integer.parseInt(h[i][1].toString());
           if (ColWidth > 1){
            TableWidth = TableWidth + ColWidth;
           } //end cond
     } //end loop

     return TableWidth;

    } //end function

    /**
     * Counts header rows whose width in column 1 is above 1, using the same rule as
     * Get_TableWidth. Widths 100, 1 and 50 give 2.
     */
    public static int Get_ColumnCount(Object[][] h){
        int Columns = 0;
        int ColWidth = 0;
        for (int i = 0; i < h.length; i++){
               ColWidth = Integer.parseInt(h[i][1].toString());
               if (ColWidth > 1){
                   Columns = Columns+1;
               } //end cond
         } //end loop

         return Columns;
    }

    /**
     * Tries a date string against one family of strict patterns from Get_DateFormats and returns
     * the first Date that parses, or null when none does. The family is picked by separator, and
     * each later test overrides an earlier one. So a comma beats a dot, a dot beats a dash, and a
     * dash beats a slash. A string with none of them, or with its separator only in the first
     * position, uses the unseparated family. A null strDate throws NullPointerException.
     */
    public static Object IsDate(String strDate){
    String[][] Formats = DataFunctions.Get_DateFormats();
    // The placeholder Object is always replaced, because every family has eight patterns and each
    // attempt sets output to a Date or to null.
    Object output = new Object();
    DateFormat format_date;
    int h = 4; //Default to the specials, which have no separator.
    if (strDate.indexOf("/") > 0){
        h = 0;
    } //end cond

    if (strDate.indexOf("-") > 0){
        h = 1;
    } //end cond

    if (strDate.indexOf(".") > 0){
        h = 2;
    } //end cond

    if (strDate.indexOf(",") > 0){
        h = 3;
    } //end cond

    for (int i = 0; i < Formats[h].length; i++){
        format_date = new SimpleDateFormat(Formats[h][i]);
        // Non-lenient parsing rejects impossible values such as a 32nd day or a 13th month instead
        // of rolling them into the next month.
        format_date.setLenient(false);
        try{
            output = format_date.parse(strDate);
            //Success! Our OutPut matches a valid date
            break;
        }catch(ParseException pe) { output = null;}
    }//end for

    return output;

    } //end inner sub

    /**
     * A type test, not a converter. It returns a placeholder non-null Object when objDate is a
     * Date or null, since casting null succeeds, and null for any other type. The result never
     * carries the date itself.
     */
    public static Object IsDate(Object objDate){
    Object output = new Object();
    Date testDate = new Date();
    try{
    testDate = (Date)objDate;
    }catch(ClassCastException cce){
    output = null;}
    return output;
    }//end function

    /**
     * Parses with the default-locale NumberFormat and returns the resulting Number, a Long for
     * whole values and a Double otherwise. It returns null when no number starts the text. Parsing
     * reads from the beginning and may ignore trailing text, so "12abc" gives 12, while "abc12"
     * and "" give null.
     */
    public static Object IsNumeric(String strNumber){
     NumberFormat format_num = NumberFormat.getInstance();
     Object output = new Object();

     try{
         output = format_num.parse(strNumber);
     }catch(ParseException pe){ output = null;}

     return output;
    }//end function

    /**
     * Rows are indexed by the family number chosen in IsDate: 0 for slash, 1 for dash, 2 for dot,
     * 3 for comma style and 4 for no separator. Within a row patterns are tried in order and the
     * first strict match wins, so the order decides which reading is used when several fit.
     */
    public static String[][] Get_DateFormats(){
    String output[][] = {{"d/M/yy", "d/M/yyyy", "dd/M/yy", "dd/M/yyyy", "dd/MM/yy", "dd/MM/yyyy", "dd/MMM/yy", "dd/MMM/yyyy"}, //FORWARD SLASH
                  {"d-M-yy", "d-M-yyyy", "dd-M-yy", "dd-M-yyyy", "dd-MM-yy", "dd-MM-yyyy", "dd-MMM-yy", "dd-MMM-yyyy"}, //DASH
                  {"d.M.yy", "d.M.yyyy", "dd.M.yy", "dd.M.yyyy", "dd.MM.yy", "dd.MM.yyyy", "dd.MMM.yy", "dd.MMM.yyyy"}, //DOT
                  {"d M, yy", "d M, yyyy", "dd M, yy", "dd M, yyyy", "MMM d, yy", "MMM dd, yyyy",  "MMMM dd, yy", "MMMM d, yyyy"},   //US FORMATS
                  {"dMMMyy", "dMMMyyyy", "ddMMMyy", "ddMMMyyyy", "ddMMMyy", "ddMMMyyyy" ,"yyyyMMdd", "yyyyMMMdd"}                                                                       }; //SPECIALS

    return output;
    }//end function


    /**
     * Display helper that shows "-" for an empty string or "0" and passes anything else through. A
     * null s throws NullPointerException at equals.
     */
    public static String BlankString(String s){
        String output = "";
        if (s.equals("")){
            output = "-";
        }else if (s.equals("0")){
            output = "-";
        }else{
            output = s;
        }//end condition

        return output;

    } //end function

    /**
     * Returns the distinct values of column col in order of first appearance, compared by
     * toString, so values A, B, A, C give A, B, C. temp is filled from the front so AlreadyInArray
     * can stop at the first empty slot. The final loop copies only the t filled entries.
     */
    public static Object[] Get_UniqueItems(Object[][] input, int col){
    Object[] temp = new Object[input.length];
    int t = 0;
        for (int i = 0; i < input.length; i++){

            if (AlreadyInArray(input[i][col], temp)==false){
                temp[t] = input[i][col];
                t++;
            } //end if
        }

        Object[] output = new Object[t];
        for (int p = 0; p < output.length; p ++){
            output[p] = temp[p];
        }//end loop

        return output;
    } //end function

    /**
     * Linear search that treats the first null slot as the end of the filled part, matching how
     * Get_UniqueItems fills its buffer. Equality is by toString, so the Integer 5 and the String
     * "5" count as the same item.
     */
    public static boolean AlreadyInArray(Object LookFor, Object[] LookIn){
     boolean output = false;
        for (int c = 0; c < LookIn.length; c++){
            if (LookIn[c] == null){
                break;
            }//end if

            if (output == true){
                break;
            }//end if

            if (LookIn[c].toString().equals(LookFor.toString())){
                output = true;
                break;
            } //end condition
        }  //end loop

        return output;
    } //end function

    /**
     * Returns Val_IfFalse when SearchFor occurs anywhere in SearchIn and Val_IfTrue when it does
     * not. An empty SearchFor is found at index 0, so it always yields Val_IfFalse.
     */
    public static String IsValid(String SearchIn, String SearchFor, String Val_IfTrue, String Val_IfFalse){
    String output = "";

    if (SearchIn.indexOf(SearchFor) >= 0){
            output = Val_IfFalse;
        }else{
            output = Val_IfTrue;
        } //end condition

    return output;

    } //end function

    /**
     * Reports whether any row's first column equals fName. Every row is checked, and a row with a
     * null name throws NullPointerException.
     */
    public static boolean FieldSupplied(String[][] fData, String fName){
    boolean output = false;
        for (int i = 0; i < fData.length; i++){
            if (fData[i][0].equals(fName)){
                output = true;
            } //end condition
        } //next

        return output;
    } //end function

    /**
     * Removes each span that starts with StartsWith and runs through the next EndsWith, keeping
     * the text between spans. With "[" and "]", "a[b]c" becomes "ac": "a" is kept, the close is
     * found at 3 and moved to 4, and "c" is appended when no further "[" exists. If a StartsWith
     * has no closing EndsWith, divider1 becomes -1, the loop ends and the text after it is
     * dropped, so "a[bc" gives "a".
     */
    public static String Removed_Bracketed(String strInput, String StartsWith, String EndsWith){
    String strOutput = "";
    int divider1 = 0;
    int divider2 = 0;
    while (divider1 != -1 && divider2 != -1){
        divider2 = strInput.indexOf( StartsWith, divider1);
        if (divider2 == -1){
        strOutput = strOutput + strInput.substring(divider1);
        }else{
        strOutput = strOutput + strInput.substring(divider1, divider2);
        divider1 = strInput.indexOf( EndsWith, divider2 + StartsWith.length());
        // The test leaves -1 untouched so the loop exits. Otherwise the index steps one character
        // past the start of EndsWith.
        if (divider1 > divider2){
            divider1++;
        } //end condition
        } //end condition
    } //end while

    return strOutput;

    } //end function

    /**
     * Returns 0 when input is null, not a plain base-10 int, padded with spaces or outside the int
     * range, so a failed parse reads the same as a real zero.
     */
    public static int ConvertToInteger(String input){
    int output = 0; //ERROR CONDITION
    try{output = Integer.parseInt(input);}catch(NumberFormatException e) {}
    return output;
    }//end function

    /**
     * Long counterpart of ConvertToInteger, with the same 0 result for null, malformed or
     * out-of-range input.
     */
    public static long ConvertToLong(String input){
    long output = 0; //ERROR CONDITION
    try{output = Long.parseLong(input);}catch(NumberFormatException e) {}
    return output;
    }//end function

    /**
     * Double counterpart. Double.parseDouble also accepts surrounding whitespace, exponents such
     * as "1e3" and "NaN", and text that fails to parse gives 0.
     */
    public static double ConvertToDouble(String input){
    double output = 0; //ERROR CONDITION
    try{output = Double.parseDouble(input);}catch(NumberFormatException e) {}
    return output;
    } //end function

    //ROW DATA FUNCTIONS.
    public static Object[][] Get_RowFromArray(Object[][] data, Object[][] settings, int row){
       // Builds field-data rows for one data row. Column 0 takes the label from settings column 4,
       // column 1 the type from settings column 5, and column 2 the value at data[row][i], while
       // column 3 is left null. settings rows need at least six entries, and data[row] needs at
       // least settings.length entries.
       Object[][] output = new Object[settings.length][4];
       for (int i = 0;i < settings.length;i++){
            output[i][0] = settings[i][4]; //LABEL
            output[i][1] = settings[i][5]; //DATATYPE
            output[i][2] = data[row][i]; //DATA
       } //end loop
       return output;
    } //end function

    /**
     * Copies a 2-D Object array into Strings, with nulls turned into "". An array with no rows
     * makes input[0] throw, which is caught and answered with a 1 by 1 array holding null. The
     * output width comes from the first row.
     */
    public static String[][] ConvertToString(Object[][] input){
        int x = 1;
        int y = 1;
        boolean IsArray = true;
        try{
           x = input.length;
           y = input[0].length;
        }catch(ArrayIndexOutOfBoundsException aioobe){
           x = 1;
           y = 1;
           IsArray = false;
        }

        String[][] output = new String[x][y];
        if (IsArray){
            for (int i = 0; i < input.length; i++){
               for (int j = 0; j < input[i].length; j++){
                 output[i][j]  = DataFunctions.VerifyField(input[i][j], "");
               } //end loop
            } //end loop

            return output;
        }else{
            return output;
        } //end cond
    } //end function

    /**
     * Removes CropAtStart characters from the front, then CropAtEnd from the end of what is left,
     * so "abcdef" cropped by 1 and 2 gives "bcd". Zero or negative counts are ignored, and counts
     * larger than the remaining length throw StringIndexOutOfBoundsException.
     */
    public static String CropString(String strInput, int CropAtStart, int CropAtEnd){
    //returns a copy of String cropped at n chars at start and end
     String output = strInput;
     int length = strInput.length();
     if (CropAtStart > 0){
      output = output.substring(CropAtStart);
     } //end condition

     if (CropAtEnd > 0){
      output = output.substring(0, output.length() - CropAtEnd);
     } //end condition

    return output;
    }//end function

    /**
     * Returns a new array one row longer, with RowToAdd at index posn and later rows moved down by
     * one. With two rows and posn 1, row 0 goes to 0, RowToAdd to 1 and row 1 to 2. posn equal to
     * the row count appends at the end. A posn outside 0 to rows inserts nothing and leaves the
     * last row null. The input needs at least one row, since the width comes from input[0].
     */
    public static Object[][] AddRow_ToObjectArray(Object[][] input, int posn, Object[] RowToAdd){
      //This function creates a new Array of Objects with a row added at Position n
      int rows = input.length;
      int offset = 0;
      int cols = input[0].length;
      Object[][] output = new Object[rows + 1][cols];
      //Add the Row.
      try{
          for (int r = 0; r <= rows; r++){
            if (r == posn){
                  for (int c = 0; c < RowToAdd.length; c++){
                      output[r][c] = RowToAdd[c];
                  }//end loop

                  offset++;
             } //end condition

               // On the extra last pass r equals rows and there is no input row, so the r < rows
               // test skips the copy.
               for (int c = 0; r < rows && c < cols; c++){
                   output[r + offset][c] = input[r][c];
               } //end loop

          } //end loop
       }catch(ArrayIndexOutOfBoundsException e){ /** DO NOTHING. **/}

       return output;
    } //end function

    /**
     * Null becomes a new empty String, and anything else is returned as the same reference.
     */
    public static Object CheckIfNull(Object o){
    Object obj;
    if (o == null){
       obj = new String("");
    }else{
        obj = o;
    } //end cond

    return obj;
    } //end function

    /** DATABASE FUNCTIONS.**/
    public static Object[][] Get_FieldData(String DBName, String QueryString){
    // Runs the query and returns one row per result column: name, type code as an Integer, the
    // first record's value in column 2 and a default in column 3. Whole-number and double columns
    // start with "0" and others with "". If a record exists its values replace column 2, with SQL
    // null stored as "", while column 3 keeps its default. Any exception is swallowed and the
    // array is returned as it stood: empty if it failed before the column count was known, partly
    // filled otherwise.
    Object[][] Fields = {};
    try(Connection conn = SQLFunctions.Get_Connection(DBName);
    Statement st = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
    ResultSet rs = st.executeQuery (QueryString)){
    ResultSetMetaData rsmd = rs.getMetaData();

    int ColumnCount = rsmd.getColumnCount();
    // Each row has four slots, in order name, type, old value and new value, which is the layout
    // every field-data helper below reads.
    Fields = new Object[ColumnCount][4];

    for (int c = 0; c < ColumnCount; c++){
       Fields[c][0] = rsmd.getColumnName(c+1);
       Fields[c][1] = new Integer(rsmd.getColumnType(c+1));

       // Integer.equals with an autoboxed int matches only Integer codes of the same value;
       // DTYPE_DECIMAL is not listed, so decimal columns start with "".
       if (Fields[c][1].equals(DTYPE_LONG) || Fields[c][1].equals(DTYPE_INTEGER) || Fields[c][1].equals(DTYPE_DOUBLE)){
           Fields[c][2] = "0";
           Fields[c][3] = "0";
       }else{
           Fields[c][2] = "";
           Fields[c][3] = "";
       } //end cond
     } //next

     if (rs.next()){ //ONLY THE FIRST RECORD IS READ.
         for (int c = 0;c < ColumnCount;c++){
         Fields[c][2] = SQLFunctions.Get_ObjectFromResultSet(rs, rsmd, c+1);
              // Storing "" for SQL null keeps column 2 non-null, which FieldValueChanged and
              // Set_OldValue need in order to treat the field as comparable and settable.
              if (Fields[c][2] == null) Fields[c][2] = "";
          } //next
     }//end if

      rs.close();
      conn.close();
      return Fields;

    }catch (Exception e){ } //end fun

      return Fields;

    } //end function

    /**
     * Performs the same steps as Get_FieldData and returns the same four-column layout.
     */
    public static Object[][] Get_FieldData2(String DBName, String QueryString){
    Object[][] Fields = {};
    try(Connection conn = SQLFunctions.Get_Connection(DBName);
    Statement st = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
    ResultSet rs = st.executeQuery (QueryString)){
    ResultSetMetaData rsmd = rs.getMetaData();

    int ColumnCount = rsmd.getColumnCount();
    Fields = new Object[ColumnCount][4];

    for (int c = 0; c < ColumnCount; c++){
       Fields[c][0] = rsmd.getColumnName(c+1);
       Fields[c][1] = new Integer(rsmd.getColumnType(c+1));

       if (Fields[c][1].equals(DTYPE_LONG) || Fields[c][1].equals(DTYPE_INTEGER) || Fields[c][1].equals(DTYPE_DOUBLE)){
           Fields[c][2] = "0";
           Fields[c][3] = "0";
       }else{
           Fields[c][2] = "";
           Fields[c][3] = "";
       } //end cond
     } //next

     if (rs.next()){ //ONLY THE FIRST RECORD IS READ.
         for (int c = 0;c < ColumnCount;c++){
         Fields[c][2] = SQLFunctions.Get_ObjectFromResultSet(rs, rsmd, c+1);
              if (Fields[c][2] == null) Fields[c][2] = "";
          } //next
     }//end if

      rs.close();
      conn.close();
      return Fields;

    }catch (Exception e){ } //end fun

      return Fields;

    } //end function


    /**
     * Runs the query as a probe. It returns "Not Empty" when at least one record comes back and
     * "Empty" when none does. When opening, running or reading fails, it returns the exception's
     * message, which can be null.
     */
    public static String Test_FieldData(String DBName, String QueryString){
        Object[][] Fields = {};
        String s = "?";
        try(Connection conn = SQLFunctions.Get_Connection(DBName);
          Statement st = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
           ResultSet rs = st.executeQuery (QueryString)){
          ResultSetMetaData rsmd = rs.getMetaData();
          int ColumnCount = rsmd.getColumnCount();
           Fields = new Object[ColumnCount][6];
           for (int c = 0; c < ColumnCount; c++){
                 Fields[c][0] = rsmd.getColumnName(c+1);
                 Fields[c][1] = new Integer(rsmd.getColumnType(c+1));
                 Fields[c][2] = "";
                 Fields[c][3] = "";
               } //next

               if (rs.next()){
                 s = "Not Empty";
                 for (int c = 0;c < ColumnCount;c++){
                 // Reading every column of the first record means an unreadable value raises an
                 // exception, and its message replaces "Not Empty".
                 Fields[c][2] = SQLFunctions.Get_ObjectFromResultSet(rs, rsmd, c+1);
                   } //next
               }else{
                 s = "Empty";
               }//end if

              rs.close();
              conn.close();
              return s;

        }catch (Exception e){
          s = e.getMessage(); } //end fun

        return s;

        } //end function

    /**
     * Renders a 2-D Object array as an HTML table, one TR per row and one centred TD per element,
     * each passed through WebFormatter.escapeHtml. A null element prints as "null". A non-array
     * argument yields an empty table, an array that is not an Object[][] throws
     * ClassCastException, and null throws NullPointerException.
     */
    public static String Get_ArrayContents(Object b){
        String s = "<TABLE CELLSPACING='0' CELLPADDING='2' STYLE='table-layout:fixed' CLASS='GRID'>";
        if (b.getClass().isArray()){
          Object[][] a = (Object[][])b;
          for (int c = 0; c < a.length;c++){
                s = s + "<TR>";
                for (int d = 0;d < a[c].length;d++){
                    s = s + "<TD><CENTER>" + WebFormatter.escapeHtml(String.valueOf(a[c][d])) + "</CENTER></TD>";
                } //next
                s = s + "</TR>";
          } //next
        } //end if

        s = s + "</TABLE>";
        return s;
    } //end function

     /**
      * Renders a one-dimensional Object array as a single-column HTML table with one row per
      * element, using the same escaping and null handling as Get_ArrayContents.
      */
     public static String Get_ArrayContents2(Object b){
        String s = "<TABLE CELLSPACING='0' CELLPADDING='0' STYLE='table-layout:fixed' CLASS='GRID'>";
        if (b.getClass().isArray()){
          Object[] a = (Object[])b;
          for (int c = 0; c < a.length;c++){
                s = s + "<TR>";
                s = s + "<TD>" + WebFormatter.escapeHtml(String.valueOf(a[c])) + "</TD>";
                s = s + "</TR>";
          } //next
        } //end if

        s = s + "</TABLE>";
        return s;
    } //end function


    /**
     * Returns an HTML table describing each column of the query result. It shows the 1-based
     * number, name, JDBC type code, display size, the first record's value and the Java class
     * name. With no record the value cell reads "(No Records)". On any exception the method
     * returns the exception message instead of HTML.
     */
    public static String Get_MetaData(String DBName, String QueryString){
     String s = "";

     try(//ConnectionObject
       Connection conn = SQLFunctions.Get_Connection(DBName);
       //Statement Object For JDBC Connection
       Statement st = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
       //Resultset Object For Our Return Recordset
       ResultSet rs = st.executeQuery (QueryString)){
       //ResultSet Meta Data Object
       ResultSetMetaData rsmd = rs.getMetaData();

       int ColumnCount = rsmd.getColumnCount();

       //BUILD THE HTML CHUNK TO VIEW THE META DATA.
       s = "<TABLE CELLSPACING='0' CELLPADDING='2' BORDER='0' CLASS='GRID'>" +
           "<TR CLASS='HEADER'><TD WIDTH='70' >COLUMN #             </TD>" +
           "<TD WIDTH='150'>COLUMN NAME          </TD>" +
           "<TD WIDTH='70' >DATA TYPE            </TD>" +
           "<TD WIDTH='80' >DISPLAY SIZE         </TD>" +
           "<TD WIDTH='100'>OLD VALUE            </TD>" +
           "<TD WIDTH='100'>DATA TYPE NAME       </TD></TR>";

       if (rs.next()){
            for (int c = 1;c < ColumnCount+1;c++){
            s = s + "<TR><TD>" + c + "</TD>" +
               "<TD>" + rsmd.getColumnName(c) + "</TD>" +
               "<TD>" + rsmd.getColumnType(c) + "</TD>" +
               "<TD>" + rsmd.getColumnDisplaySize(c) + "</TD>" +
               "<TD>" + VerifyField(SQLFunctions.Get_ObjectFromResultSet(rs, rsmd, c),"") + "</TD>" +
               "<TD>" + rsmd.getColumnClassName(c) + "</TD></TR>";
           }//next
       }else{
           for (int c = 1;c < ColumnCount+1;c++){
            s = s + "<TR><TD>" + c + "</TD>" +
                       "<TD>" + rsmd.getColumnName(c) + "</TD>" +
                       "<TD>" + rsmd.getColumnType(c) + "</TD>" +
                       "<TD>" + rsmd.getColumnDisplaySize(c) + "</TD>" +
                       "<TD>(No Records)</TD>" +
                       "<TD>" + rsmd.getColumnClassName(c) + "</TD></TR>";
           } //next
       }//end cond

           //CLOSE OUR RECORDSET TO RELEASE RESOURCES, CLOSE CONNECTION TO RELEASE RESOURCES
           rs.close();
           conn.close();

         }catch(Exception e){
          s = e.getMessage();
         } //end
      return s;
     }//end function

    /**
     * Finds the first row named FieldName and returns its old value, or "" when the name is absent
     * or the value is null. With fmt false the value's toString is returned. With fmt true it goes
     * through Apply_Formatting with the row's type code, upper-cased for strings. A type-4 value
     * of 1500 then gives "1,500", and a zero gives "". Setting i to j ends the loop after the
     * first match.
     */
    public static String Get_OldValue(Object[][] d, String FieldName, boolean fmt){
        String s = "";
        int f = 0;
        for (int i = 0,j = d.length;i < j; i++){
            if (d[i][0].toString().equals(FieldName)){
             if (d[i][2] != null){
               if (fmt == true){
                 // A null type code falls back to "0", which matches no case and uses
                 // Apply_Formatting's default branch. A non-numeric code throws
                 // NumberFormatException.
                 f = Integer.parseInt(DataFunctions.VerifyField(d[i][1], "0"));
                 s = Apply_Formatting(d[i][2], f, (f == DataFunctions.DTYPE_STRING)?"Upper":"");
               }else{
                s = DataFunctions.VerifyField(d[i][2], "");
               } //end cond
              } //end cond
              i = j; //break loop.
            } //end cond
          } //next
         return s;
    }

    /**
     * Returns the type code of the first row named FieldName, or 0 when no row matches or its code
     * is null.
     */
    public static int Get_DataType(Object[][] d, String FieldName){
        int DType = 0;
        for (int i = 0,j = d.length;i < j; i++){
            if (d[i][0].toString().equals(FieldName)){
                  if (d[i][1] != null){
                     DType = Integer.parseInt(d[i][1].toString());
                  } //end cond
              i = j; //break loop.
            } //end cond
          } //next
         return DType;
    }

    /**
     * Stores dt as an Integer type code on the first matching row, and dt must parse as an int.
     */
    public static void Set_DataType(Object[][] d, String FieldName, String dt){
        for(int i = 0,j = d.length;i < j; i++){
            if (d[i][0].toString().equals(FieldName)){
                d[i][1] = new Integer(Integer.parseInt(dt));
                i = j; //break loop.
            } //end cond
          } //next

    }//end function

    /**
     * Builds and runs an UPDATE that sets only changed fields to their new values, written as
     * literals by Apply_SQLFormatting. Rows are selected through the name/value pairs in
     * SearchData, bound as parameters. If no field changed, nothing runs and "" is returned;
     * otherwise the result of SQLFunctions.RunCommand is returned. SearchData needs at least one
     * pair, or the substring call that builds the WHERE text throws.
     */
    public static String SQL_UpdateRecord(String DBName, String TableName, Object[][] d, String[][] SearchData){
    int i = 0;
    String strQuery = "";
    String SearchFor = "";
    String output = "";
    Object[] SearchValues = new Object[SearchData.length];

    strQuery = "UPDATE " + TableName + " SET ";

    for (i = 0;i < d.length; i++){
       if (FieldValueChanged(d, i)){
         // FieldValueChanged compares the formatted old and new values, so a field is written only
         // when its displayed form differs.
         strQuery = strQuery + d[i][0] + "=" + DataFunctions.Apply_SQLFormatting(d[i][3], Integer.parseInt( d[i][1].toString() )) + ", ";
       } //end cond
    } //next
    //fix up the last comma.
    if (!strQuery.substring(strQuery.length()-5).equals(" SET ")){
     // A field was added, so the trailing ", " of two characters is cut, turning "UPDATE T SET
     // Name='x', " into "UPDATE T SET Name='x'".
     strQuery = strQuery.substring(0, strQuery.length()-2);
    }//end cond

    for (i = 0;i < SearchData.length; i++){
       String fName = SearchData[i][0];
       SearchValues[i] = SearchData[i][1];
       SearchFor = SearchFor + " AND " + fName + "=?";
    } //next
    // Each pair adds " AND name=?", and substring(5) removes the first " AND " of five characters,
    // so one pair named ID gives " WHERE ID=?". SearchValues holds the values in the same order as
    // their placeholders.
    SearchFor = " WHERE " + SearchFor.substring(5);

    // Text still ending in " SET " means no column qualified, so the statement is not run.
    if (!strQuery.substring(strQuery.length()-5).equals(" SET ")){
     output = SQLFunctions.RunCommand(DBName, strQuery + SearchFor, SearchValues);
    }//end cond

    return output;
    }//end function

    /**
     * Deletes the rows matched by the SearchData name/value pairs, joined with AND and bound as
     * parameters, and returns whatever SQLFunctions.RunCommand returns. SearchData needs at least
     * one pair, or substring(5) throws.
     */
    public static String SQL_DeleteRecord(String DBName, String TableName, Object[][] RecordData, String[][] SearchData){
       int i = 0;
       String output = "OK";
       String SearchFor = "";
       String strQuery = "";
       Object[] SearchValues = new Object[SearchData.length];

       for (i = 0;i < SearchData.length; i++){
         String fName = SearchData[i][0];
         SearchValues[i] = SearchData[i][1];
         SearchFor = SearchFor + " AND " + fName + "=?";
       } //next

       SearchFor = " WHERE " + SearchFor.substring(5);
       strQuery = "DELETE FROM " + TableName + SearchFor;
       //END BUILD QUERY STRING
       //EXECUTE OUR QUERY

       output = SQLFunctions.RunCommand(DBName, strQuery, SearchValues);

       return output;
    } //end function

    /**
     * Builds and runs an INSERT using only fields whose new value is non-null, not "0", not "",
     * and different from the old value after formatting. Column names are wrapped in square
     * brackets. When no field qualifies the statement is skipped and "OK" is returned. When
     * RunCommand returns anything other than "OK", the SQL text is appended to that message.
     */
    public static String SQL_NewRecord(String DBName, String TableName, Object[][] d){
        String output = "OK";
        String Names = "";
        String Values = "";
        String strQuery = "INSERT INTO " + TableName + "(";

         for (int c = 0;c < d.length;c++){

           // Because "0" is excluded, a numeric field whose new value is zero is left out of the
           // insert.
           if ((d[c][3] != null) && (!d[c][3].toString().equals("0")) && (!d[c][3].toString().equals(""))){
              //IF WE VERIFY THAT A FIELD VALUE HAS CHANGED BETWEEN OLD AND NEW VALUES,
              //THE 'NEW VALUE' IS INSERTED INTO THE NOMINATED COLUMN NAME.

              if (FieldValueChanged(d, c)){
                 // With old "" and new "Bob" on a type-12 field, the values format as "" and
                 // "Bob", so "[Name]," and "'Bob'," are added. Once the trailing commas are
                 // removed this gives INSERT INTO T([Name]) VALUES('Bob'). A field whose old value
                 // is null never counts as changed and is never inserted.
                 Names = Names + "[" + d[c][0].toString() +"],";
                 Values = Values + DataFunctions.Apply_SQLFormatting(d[c][3],
                                                                     Integer.parseInt(d[c][1].toString()) ) + ",";

              } //end cond;

           }//end cond
         } //next

         //Removes the last comma.

         if (Names.length() > 0){
               Names = Names.substring(0, Names.length()-1);
         }//end cond

         if (Values.length() > 0){
               Values = Values.substring(0, Values.length()-1);
         }//end cond

         strQuery = strQuery + Names + ") VALUES(" + Values + ")";

         // An empty column list leaves the text ending in "VALUES()", which marks that there is
         // nothing to insert.
         if (!strQuery.substring(strQuery.length()-8).equals("VALUES()")){
           output = SQLFunctions.RunCommand(DBName, strQuery);
         }//end cond

          if (!output.equals("OK")){
           output = output + strQuery;
         }//end cond

         return output;

        } //end function

    /**
     * A field counts as changed only when its old value is non-null and the Apply_Formatting forms
     * of old and new differ. Differences that formatting hides are ignored: "0" and "" both become
     * "". For a double field, 1234.561 and 1234.559 both format as "1,234.56". A negative index
     * returns false.
     */
    public static boolean FieldValueChanged(Object[][] d, int i){
        boolean c = false;
        if (i >= 0){
           if (d[i][2] != null){
               String OldValue = "";
               String NewValue = "";
               int DType = Integer.parseInt(d[i][1].toString());
               OldValue = DataFunctions.Apply_Formatting(d[i][2], DType, "");
               NewValue = DataFunctions.Apply_Formatting(d[i][3], DType, "");
                  if (OldValue.equals(NewValue)){
                    c = false;
                  }else{
                    c = true;
                  } //end cond
           } //end cond
        } //end cond

        return c;

    } //end function

    /**
     * Name-based form of FieldValueChanged that applies the same comparison to the first row named
     * FieldName and returns false when no row matches.
     */
    public static boolean FieldValueChanged(Object[][] d, String FieldName){
        boolean c = false;
        for (int i = 0,j = d.length;i < j; i++){
            if (d[i][0].toString().equals(FieldName)){
               if (d[i][2] != null){
                   String OldValue = "";
                   String NewValue = "";
                   int DType = Integer.parseInt(d[i][1].toString());
                   OldValue = DataFunctions.Apply_Formatting(d[i][2], DType, "");
                   NewValue = DataFunctions.Apply_Formatting(d[i][3], DType, "");
                      if (OldValue.equals(NewValue)){
                        c = false;
                      }else{
                        c = true;
                      } //end condition
               } //end condition
                i = j; //break loop.
            } //end condition
          } //next

          return c;

    } //end function

    /**
     * Copies the old value into the new-value slot so FieldValueChanged reports no change and the
     * SQL builders skip the field. A negative index is ignored.
     */
    public static void FieldEcho(Object[][] d, int i){
        if (i >= 0){
            d[i][3] = d[i][2];
        } //end cond
    }//end function

    /**
     * Name-based form that copies old to new on the first row named FieldName only.
     */
    public static void FieldEcho(Object[][] d, String FieldName){
        for (int i = 0,j = d.length;i < j; i++){
            if (d[i][0].toString().equals(FieldName)){
                d[i][3] = d[i][2];
                i = j; //break loop.
            } //end condition
          } //next
    }//end function

    /**
     * Replaces the old value of the first matching row only when it is already non-null. A null
     * old value stays null, which keeps that field out of change detection.
     */
    public static void Set_OldValue(Object[][] d, String FieldName, Object FieldValue){
        for (int i = 0,j = d.length;i < j; i++){
            if (d[i][0].toString().equals(FieldName)){
               if (d[i][2] != null){
                  d[i][2] = FieldValue;
               } //end cond
              i = j; //break loop.
            } //end cond
          } //next
    }//end function

    /**
     * Sets the new value of the first row named FieldName and stores null as "", so later toString
     * calls and comparisons have a value.
     */
    public static void Set_NewValue(Object[][] d, String FieldName, Object FieldValue){
        for (int i = 0,j = d.length;i < j; i++){
            if (d[i][0].toString().equals(FieldName)){
                if (FieldValue == null){
                    d[i][3] = "";
                }else{
                    d[i][3] = FieldValue;
                } //end cond
               i = j; //break loop.
            } //end condition
          } //next
     } //end function

    /**
     * Treats row 0's old value as the record key: "" or "0" gives "NEW", and anything else gives
     * "UPD". The array needs at least one row with a non-null old value, or this throws.
     */
    public static String get_RecordStatus(Object[][] r){
    //This function returns new if no old record ID has been specified.
     String status = "";
         if (r[0][2].toString().equals("") || r[0][2].toString().equals("0")){
             status = "NEW";
         }else{
         	 status = "UPD";
         }//end if

     return status;
     } //end function

     public static void Format_Record(Object[][] r){
     } //end sub

     /**
      * Counts the key fields in SearchFields whose old value is neither "" nor "0". All of them
      * present gives "UPD", none gives "NEW", and a mix gives "ERR". With no key fields both tests
      * hold and the later one wins, so the result is "NEW".
      */
     public static String get_RecordStatus(Object[][] r, String[][] SearchFields){
        int FieldCount = 0;
        String status = "ERR";
            for (int i = 0;i < SearchFields.length;i++){
     
               if (!Get_OldValue(r, SearchFields[i][0], false).toString().equals("") &&
                 !Get_OldValue(r, SearchFields[i][0], false).toString().equals("0")){
                  FieldCount++;
               }//end if

            }//next

            if (FieldCount == SearchFields.length){
                status = "UPD";
            }//end cond

            if (FieldCount == 0){
                status = "NEW";
            }//end cond

         return status;

    } //end function

    public static String Get_PageIcon(){
        //This function returns the html chunk to add the little application icon.
        return "<LINK REL='SHORTCUT ICON' HREF='Images/favicon.ico'/>";
    } //end function

    /**
     * Returns an anchor that opens ReportURL in the window or frame named ReportRequests, with
     * title as the link text. Both are inserted as given.
     */
    public static String Get_ReportLink(String ReportURL, String title){
       //Use this function to generate the HTML chunk for most report queries.
       return "<A HREF='" + ReportURL + "' TARGET='ReportRequests'>" + title + "</A>";
    } //end function

    /**
     * Sets column Attribute to DataValue on every row whose column 4 matches DataID, not just the
     * first.
     */
    public static void Adjust_ListData(Object[][] ListData, String DataID, int Attribute, Object DataValue){
      for (int i = 0; i < ListData.length; i++){
          if (ListData[i][4].toString().equals(DataID)){
              ListData[i][Attribute] = DataValue;
          } //end cond
      } //next
    } //end sub

    public static void Adjust_ListData(Object[][] ListData, String HideColumns){

    int StartAt = 0;
    String ColNum = "";
    for (int i = 0; i < HideColumns.length(); i++){


    } //next

    } //end sub

  /**
   * Sets a name/value pair in a parameter array. If the name is absent, it returns a new array one
   * row longer with the pair appended, and any extra columns in that row stay null. If the name is
   * present, every matching row is updated in place and the same array is returned, so callers
   * must keep the return value. Params needs at least one row, since its width comes from
   * Params[0].
   */
  public static String[][] ChangeParameter(String[][] Params, String FieldName, String NewValue){
      String[][] output = Params;
      if (!FieldSupplied(Params, FieldName)){
          output = new String[Params.length+1][Params[0].length];
          for (int i = 0; i < Params.length;i++){
               for (int j = 0;j < Params[0].length;j++){
                     output[i][j] = Params[i][j];
               } //next j
          } //next i

          output[Params.length][0] = FieldName;
          output[Params.length][1] = NewValue;

          return output;

     }else{
          set_ArrayValueByName(output, FieldName, NewValue);
          return output;
     }//end cond
    } //end function

  /**
   * Returns the value of the last row whose name matches, because the loop never stops early, or
   * "" when none does.
   */
  public static String get_ArrayValueByName(String[][] Params, String SearchFor){
        String v = "";
        for (int i = 0; i < Params.length; i++){
            if (Params[i][0].equals(SearchFor)){
                v = Params[i][1];
            }//end cond
         }//next

        return v;
    } //end function

  /**
   * Updates the value of every row with a matching name.
   */
  public static void set_ArrayValueByName(String[][] Params, String SearchFor, String NewValue){
        for (int i = 0; i < Params.length; i++){
            if (Params[i][0].equals(SearchFor)){
                Params[i][1] = NewValue;
            }//end cond
         }//next


    } //end sub


  /**
   * Builds a SELECT from viewName, which must already hold the select text, followed by
   * searchString, groupBy and an ORDER BY. A SortOrder parameter that is set and not "-" overrides
   * sortBy.
   */
  public static String ConstructSQL_SELECT1(int PageID, String[][] Params, String[][] searchCriteria, String searchString, String tableName, String viewName, String sortBy, String groupBy){
  String SortOrder = "";
  String SortDir = "";
  String s = viewName;
  SortOrder = get_ArrayValueByName(Params, "SortOrder");
  SortDir = get_ArrayValueByName(Params, "SortDir");
  if(!SortOrder.equals("") && !SortOrder.equals("-")){
      // Doubling each "]" keeps the name inside the bracketed identifier, so SortOrder "Due]Date"
      // with SortDir "DESC" gives " ORDER BY [Due]]Date] DESC". Any SortDir other than "DESC" is
      // dropped, leaving the default ascending order.
      SortOrder = " ORDER BY [" + SortOrder.replace("]", "]]") + "]";
      if(SortDir.equals("DESC")){
          SortOrder = SortOrder + " " + SortDir;
      } //end cond
  } else{
      SortOrder = sortBy;
  }  //end cond


  s = s + searchString + groupBy + SortOrder;
  return s;
  } //end function

  //A search value is one comparison with one literal: a number, a quoted string or null.
  private static final String SEARCH_VALUE = "(=|<>|<=|>=|<|>| LIKE )\\s*(-?[0-9.]+|'([^']|'')*'|null)";

  /**
   * Builds a WHERE clause from criteria rows of four Strings: column text, two values compared to
   * decide inclusion, and an operator with its literal. A row is used when its operator text fully
   * matches SEARCH_VALUE and is not one of the listed null or bare-operator forms. Its two middle
   * values must also be equal, or else the third is "*" while the second is non-empty. With no
   * usable row the result is "".
   */
  public static String Get_WHEREClause(String[][] SearchCriteria){
  String SearchString = "";
  String val = "";
  boolean ValueIsValid = true;

   for (int c = 0;c < SearchCriteria.length; c++){
       val =  SearchCriteria[c][3];
       if (val.equals("") || val.equals("=") || val.equals(">=null") || val.equals("<=null") ||
           val.equals("<>null") || val.equals("<null") || val.equals(">null") ||
           !val.matches(SEARCH_VALUE)){
           ValueIsValid = false;
       }else{
           ValueIsValid = true;
       } //end cond

       if (ValueIsValid){
           if (SearchCriteria[c][1].equals(SearchCriteria[c][2]) && !val.equals("")){
              SearchString = SearchString + " AND " + SearchCriteria[c][0] + val;
           }else if (SearchCriteria[c][2].equals("*") && !SearchCriteria[c][1].equals("")){
              SearchString = SearchString + " AND " + SearchCriteria[c][0] + val;
          } //end cond
      } //end cond

    } //next c

   if (!SearchString.equals("")){
            // substring(4) drops the leading " AND" but keeps the space before the column, so "
            // AND Qty=5" becomes " WHERE Qty=5".
            SearchString = " WHERE" + SearchString.substring(4);
   } //end cond

    return SearchString;

  } //end function


  /**
   * Appends a WHERE clause of column=value pairs joined with AND to viewName, then groupBy and
   * sortBy. Each value is inserted as given, so string values must already carry their quotes, for
   * example from Apply_SQLFormatting. With no pairs there is no WHERE.
   */
  public static String ConstructSQL_SELECT2(String tableName, String viewName, String groupBy, String sortBy, String[][] sFields) throws Exception{

  String s = viewName;
  String SearchString = "";


   for (int c = 0;c < sFields.length; c++){
      SearchString = SearchString + " AND " + sFields[c][0] + "=" + sFields[c][1];
    } //next c

   if (!SearchString.equals("")){
        SearchString = " WHERE" + SearchString.substring(4);
   } //end cond

      s = s + SearchString + groupBy + sortBy;
    return s;

  } //end function


  /**
   * Performs the same steps as ConstructSQL_SELECT2 and returns the same text for the same
   * arguments.
   */
  public static String ConstructSQL_SELECT3(String tableName, String viewName, String groupBy, String sortBy, String[][] sFields) throws Exception{

  String SearchString = "";
  String s = viewName;

    for (int c = 0;c < sFields.length; c++){
      SearchString = SearchString + " AND " + sFields[c][0] + "=" + sFields[c][1];
    } //next c

   if (!SearchString.equals("")){
     SearchString = " WHERE" + SearchString.substring(4);
   } //end cond

    s = s + SearchString + groupBy + sortBy;
    return s;

  } //end function


}//end class
