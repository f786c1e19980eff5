/*
 * Pins the DataFunctions helpers: SQL literal and display formatting keyed by its DTYPE constants,
 * date parsing, building WHERE and SELECT text from name-value arrays, parameter lookup, reshaping
 * arrays for list settings, and HTML table chunks. The record array holds each field's name, type,
 * old value and new value; Get_FieldData fills the old values, Set_NewValue and FieldEcho fill the
 * new ones, and the SQL_ record methods write what differs. The last tests run whole updates,
 * inserts and deletes through SQLFunctions on named data sources.
 */
package com.meldaren.datatools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.Date;

import org.junit.jupiter.api.Test;

class DataFunctionsTest
{
	/**
	 * Every test date comes from one fixed pattern parsed by the class under test.
	 */
	private static Date date(String text)
	{ return DataFunctions.ConvertToDate(text, "yyyy-MM-dd HH:mm");
	}// end method

	// name, data type, old value, new value - as Get_FieldData lays a record out
	private static Object[][] record()
	{ return new Object[][] {
			{ "ID", DataFunctions.DTYPE_LONG, 7, "0" },
			{ "Name", DataFunctions.DTYPE_STRING, "apples", "" },
			{ "Price", DataFunctions.DTYPE_DOUBLE, 2.5, "0" } };
	}// end method

	@Test
	void apply_SQLFormattingQuotesTextAndWritesDates()
	{ assertEquals("'O`Brien'", DataFunctions.Apply_SQLFormatting("O'Brien", DataFunctions.DTYPE_STRING));
		assertEquals("'a`b'", DataFunctions.Apply_SQLFormatting("a'b", DataFunctions.DTYPE_MEMO1));
		// Unlike Utils, dates come out year first in single quotes, with a twelve-hour time added
		// only when the time is not midnight.
		assertEquals("'2024-01-15'", DataFunctions.Apply_SQLFormatting(date("2024-01-15 00:00"), DataFunctions.DTYPE_DATETIME));
		assertEquals("'2024-01-15 02:30:00 PM'", DataFunctions.Apply_SQLFormatting(date("2024-01-15 14:30"), DataFunctions.DTYPE_DATETIME));
		assertEquals("'2024-01-15'", DataFunctions.Apply_SQLFormatting("15/01/2024", DataFunctions.DTYPE_DATETIME));
		assertEquals("'2024-01-15'", DataFunctions.Apply_SQLFormatting(date("2024-01-15 00:00"), DataFunctions.DTYPE_DATE));
		// Unreadable date text gives Date Is Null(null), and empty text gives null.
		assertEquals("Date Is Null(null)", DataFunctions.Apply_SQLFormatting("someday", DataFunctions.DTYPE_DATETIME));
		assertEquals("null", DataFunctions.Apply_SQLFormatting("", DataFunctions.DTYPE_STRING));
		assertEquals("1234", DataFunctions.Apply_SQLFormatting("$1,234", DataFunctions.DTYPE_LONG));
		assertEquals("0", DataFunctions.Apply_SQLFormatting("n/a", DataFunctions.DTYPE_DOUBLE));
		assertEquals("true", DataFunctions.Apply_SQLFormatting("true", DataFunctions.DTYPE_BOOLEAN));
		// A boolean is true only for the text true or Boolean.TRUE, so 1 gives false.
		assertEquals("false", DataFunctions.Apply_SQLFormatting("1", DataFunctions.DTYPE_BOOLEAN));
		assertEquals("true", DataFunctions.Apply_SQLFormatting(Boolean.TRUE, DataFunctions.DTYPE_BOOLEAN));
	}

	@Test
	void apply_FormattingShowsEachTypeAndKeepsTextThatIsNoNumber()
	{ assertEquals("1,234", DataFunctions.Apply_Formatting("1234", DataFunctions.DTYPE_LONG, ""));
		assertEquals("12.5", DataFunctions.Apply_Formatting("12.5", DataFunctions.DTYPE_LONG, ""));
		assertEquals("1.5", DataFunctions.Apply_Formatting("1.5", DataFunctions.DTYPE_INTEGER, ""));
		// Text that is no number drops the ^ and is shown as it stands, even for DOUBLE.
		assertEquals("abc", DataFunctions.Apply_Formatting("ab^c", DataFunctions.DTYPE_DOUBLE, ""));
		// DECIMAL shows two places, so 2.5 becomes 2.50.
		assertEquals("2.50", DataFunctions.Apply_Formatting("2.5", DataFunctions.DTYPE_DECIMAL, ""));
		// Here 1 shows as Y, unlike in Apply_SQLFormatting, where 1 gives false.
		assertEquals("Y", DataFunctions.Apply_Formatting("1", DataFunctions.DTYPE_BOOLEAN, ""));
		assertEquals("abc", DataFunctions.Apply_Formatting("ABC", DataFunctions.DTYPE_STRING, "Lower"));
		assertEquals("15/01/2024", DataFunctions.Apply_Formatting(date("2024-01-15 14:30"), DataFunctions.DTYPE_DATE, "dd/MM/yyyy"));
		// 0 displays as empty, even for a string field.
		assertEquals("", DataFunctions.Apply_Formatting("0", DataFunctions.DTYPE_STRING, ""));
	}

	@Test
	void datesAreRecognisedConvertedAndCompared()
	{ assertEquals(date("2024-01-15 00:00"), DataFunctions.IsDate("15/01/2024"));
		assertNull(DataFunctions.IsDate("someday"));
		assertEquals(date("2024-01-15 00:00"), DataFunctions.IsDate("15Jan2024"));
		assertNull(DataFunctions.IsDate("2024-01-15"));
		assertNull(DataFunctions.IsDate((Object) "15/01/2024"));
		assertEquals(5, DataFunctions.Get_DateFormats().length);
		// Get_DateDiff counts whole days, so the three and a half days between these dates give 3.
		assertEquals(3, DataFunctions.Get_DateDiff(date("2024-01-18 12:00"), date("2024-01-15 00:00")));
	}

	@Test
	void whereClauseTakesOnlyCriteriaWithAValidValue()
	{ String[][] criteria = {
			{ "Name", "A", "A", "='Apples'" },
			{ "Qty", "", "*", ">5" },
			{ "Qty", "x", "*", ">=null" },
			{ "Price", "1", "*", "<10" },
			{ "Code", "A", "B", "=1" } };
		// Only the first and fourth rows reach the clause, joined by AND after WHERE; the row with
		// an empty value, the >=null row and the row with A against B are each left out.
		assertEquals(" WHERE Name='Apples' AND Price<10", DataFunctions.Get_WHEREClause(criteria));
		// With no row left, the result is an empty string rather than a bare WHERE.
		assertEquals("", DataFunctions.Get_WHEREClause(new String[][] { { "Qty", "x", "*", "" } }));
	}

	@Test
	void selectStatementsAreBuiltFromTheParameters() throws Exception
	{ String[][] params = { { "SortOrder", "Name" }, { "SortDir", "DESC" } };
		// SortOrder and SortDir in the parameters replace the default ORDER BY, with the field in
		// square brackets, and the WHERE text goes between the base SELECT and the order.
		assertEquals("SELECT * FROM Fruit WHERE Qty>1 ORDER BY [Name] DESC",
				DataFunctions.ConstructSQL_SELECT1(1, params, null, " WHERE Qty>1", "Fruit", "SELECT * FROM Fruit", " ORDER BY ID", ""));
		String[][] noSort = { { "SortOrder", "-" } };
		// A SortOrder of - keeps the default ORDER BY.
		assertEquals("SELECT * FROM Fruit ORDER BY ID", DataFunctions.ConstructSQL_SELECT1(1, noSort, null, "", "Fruit", "SELECT * FROM Fruit", " ORDER BY ID", ""));

		String[][] fields = { { "ID", "1" }, { "Name", "'Pears'" } };
		// ConstructSQL_SELECT2 turns each field pair, whose value is already in SQL form, into a
		// condition joined with AND and puts the GROUP BY after them; with no fields, SELECT3 adds
		// only the ORDER BY.
		assertEquals("SELECT Name FROM Fruit WHERE ID=1 AND Name='Pears' GROUP BY Name", DataFunctions.ConstructSQL_SELECT2("Fruit", "SELECT Name FROM Fruit", " GROUP BY Name", "", fields));
		assertEquals("SELECT * FROM Fruit ORDER BY ID", DataFunctions.ConstructSQL_SELECT3("Fruit", "SELECT * FROM Fruit", "", " ORDER BY ID", new String[0][0]));
	}

	@Test
	void parametersAreFoundChangedAndAdded()
	{ String[][] params = { { "Page", "1" } };
		// An absent name gives an array one row longer, while a present name keeps the length and
		// replaces the value.
		String[][] added = DataFunctions.ChangeParameter(params, "SortDir", "ASC");
		assertEquals(2, added.length);
		assertEquals("ASC", DataFunctions.get_ArrayValueByName(added, "SortDir"));
		assertTrue(DataFunctions.FieldSupplied(added, "SortDir"));
		assertFalse(DataFunctions.FieldSupplied(params, "SortDir"));

		String[][] changed = DataFunctions.ChangeParameter(added, "Page", "2");
		assertEquals(2, changed.length);
		assertEquals("2", DataFunctions.get_ArrayValueByName(changed, "Page"));
		// set_ArrayValueByName changes the array in place, and a name that is not there reads as
		// empty.
		DataFunctions.set_ArrayValueByName(changed, "Page", "3");
		assertEquals("3", changed[0][1]);
		assertEquals("", DataFunctions.get_ArrayValueByName(changed, "Missing"));
	}

	@Test
	void recordValuesAreReadSetAndCompared()
	{ Object[][] r = record();
		// Get_OldValue gives the old value as text, upper-cased when the flag is true.
		assertEquals("APPLES", DataFunctions.Get_OldValue(r, "Name", true));
		assertEquals("2.5", DataFunctions.Get_OldValue(r, "Price", false));
		assertEquals(DataFunctions.DTYPE_DOUBLE, DataFunctions.Get_DataType(r, "Price"));
		DataFunctions.Set_DataType(r, "Price", "3");
		assertEquals(DataFunctions.DTYPE_DECIMAL, DataFunctions.Get_DataType(r, "Price"));

		// A field counts as changed while its new value differs from its old one, and FieldEcho
		// copies the old value into the new one, by name or by index; a new 2.50 against an old
		// 2.5 is not counted as a change.
		assertTrue(DataFunctions.FieldValueChanged(r, "Name"));
		DataFunctions.FieldEcho(r, "Name");
		assertFalse(DataFunctions.FieldValueChanged(r, 1));
		DataFunctions.Set_NewValue(r, "Price", "2.50");
		assertFalse(DataFunctions.FieldValueChanged(r, "Price"));
		// A null new value is stored as an empty string.
		DataFunctions.Set_NewValue(r, "Price", null);
		assertEquals("", r[2][3]);
		DataFunctions.FieldEcho(r, 2);
		assertEquals(2.5, r[2][3]);
		DataFunctions.Set_OldValue(r, "Name", "pears");
		assertEquals("pears", r[1][2]);
	}

	@Test
	void recordStatusComesFromTheOldKeyValues()
	{ Object[][] r = record();
		String[][] keys = { { "ID", "7" } };
		// With or without the key list, an old ID of 7 makes the record UPD and 0 makes it NEW,
		// while keys naming fields the record lacks give ERR.
		assertEquals("UPD", DataFunctions.get_RecordStatus(r));
		assertEquals("UPD", DataFunctions.get_RecordStatus(r, keys));
		r[0][2] = "0";
		assertEquals("NEW", DataFunctions.get_RecordStatus(r));
		assertEquals("NEW", DataFunctions.get_RecordStatus(r, keys));
		assertEquals("ERR", DataFunctions.get_RecordStatus(record(), new String[][] { { "ID", "" }, { "Code", "" } }));
	}

	@Test
	void arrayHelpersBuildAndReshapeRows()
	{ Object[][] data = { { "a", 1 }, { "b", 2 }, { "a", 3 } };
		// Get_UniqueItems keeps the first of each repeated value, in order.
		assertArrayEquals(new Object[] { "a", "b" }, DataFunctions.Get_UniqueItems(data, 0));
		// The row goes in at the given index and later rows move down, and an index equal to the
		// length appends it.
		Object[][] grown = DataFunctions.AddRow_ToObjectArray(data, 1, new Object[] { "x", 9 });
		assertArrayEquals(new Object[] { "x", 9 }, grown[1]);
		assertArrayEquals(new Object[] { "b", 2 }, grown[2]);
		assertArrayEquals(new Object[] { "x", 9 }, DataFunctions.AddRow_ToObjectArray(data, 3, new Object[] { "x", 9 })[3]);
		// ConvertToString turns null into an empty string, and an empty array gives a 1x1 array
		// holding null.
		assertArrayEquals(new String[][] { { "a", "" } }, DataFunctions.ConvertToString(new Object[][] { { "a", null } }));
		assertArrayEquals(new String[1][1], DataFunctions.ConvertToString(new Object[0][0]));

		Object[][] settings = { { 1, "40", "Name", "T", "Name", 12 }, { 2, "1", "Qty", "T", "Qty", 4 }, { 3, "60", "Qty", "T", "Price", 8 } };
		assertArrayEquals(new Object[] { "Qty", 4, 3, null }, DataFunctions.Get_RowFromArray(new Object[][] { { "Figs", 3, 1.5 } }, settings, 0)[1]);
		// For these three rows, Get_TableWidth gives 100 and Get_ColumnCount gives 2, so the row
		// with a width of 1 adds nothing to the width.
		assertEquals(100, DataFunctions.Get_TableWidth(settings));
		assertEquals(2, DataFunctions.Get_ColumnCount(settings));
		// Adjust_ListData changes column 1 of the row named Qty in place.
		DataFunctions.Adjust_ListData(settings, "Qty", 1, "0");
		assertEquals("0", settings[1][1]);
		assertTrue(DataFunctions.AlreadyInArray("b", new Object[] { "a", "b" }));
		// As in Utils, the search stops at the first null.
		assertFalse(DataFunctions.AlreadyInArray("b", new Object[] { "a", null, "b" }));
	}

	@Test
	void textAndNumberHelpers()
	{ assertEquals("a b", DataFunctions.Trim("  a b "));
		assertTrue(DataFunctions.AlphaNum_Only("Ab1"));
		assertFalse(DataFunctions.AlphaNum_Only("A-1"));
		assertEquals("a.b", DataFunctions.replaceAll("a^b", "^", "."));
		assertEquals("ac", DataFunctions.Removed_Bracketed("a[b]c", "[", "]"));
		// The preemptive timeout turns a call that never returns into a failure after five
		// seconds.
		assertEquals("ac", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> DataFunctions.Removed_Bracketed("a|b|c", "|", "|")));
		// CropString drops one character from each end, and BlankString shows empty text as a
		// dash.
		assertEquals("b", DataFunctions.CropString("abc", 1, 1));
		assertEquals("-", DataFunctions.BlankString(""));
		assertEquals("d", DataFunctions.VerifyField(null, "d"));
		assertEquals("", DataFunctions.CheckIfNull(null));
		// IsValid gives its fourth argument when the text holds the given sign, and its third
		// otherwise.
		assertEquals("no", DataFunctions.IsValid("a;b", ";", "yes", "no"));
		assertEquals("yes", DataFunctions.IsValid("ab", ";", "yes", "no"));
		// ConvertToInteger gives 0 for 1.5 rather than rounding it.
		assertEquals(0, DataFunctions.ConvertToInteger("1.5"));
		assertEquals(15L, DataFunctions.ConvertToLong("15"));
		assertEquals(1.5, DataFunctions.ConvertToDouble("1.5"));
		assertNull(DataFunctions.IsNumeric("x"));
	}

	@Test
	void htmlChunks()
	{ assertEquals("<TABLE CELLSPACING='0' CELLPADDING='2' STYLE='table-layout:fixed' CLASS='GRID'><TR><TD><CENTER>a&lt;b</CENTER></TD><TD><CENTER>1</CENTER></TD></TR></TABLE>",
				DataFunctions.Get_ArrayContents(new Object[][] { { "a<b", 1 } }));
		assertEquals("<TABLE CELLSPACING='0' CELLPADDING='0' STYLE='table-layout:fixed' CLASS='GRID'><TR><TD>a</TD></TR><TR><TD>b&amp;c</TD></TR></TABLE>",
				DataFunctions.Get_ArrayContents2(new Object[] { "a", "b&c" }));
		assertEquals("<TABLE CELLSPACING='0' CELLPADDING='2' STYLE='table-layout:fixed' CLASS='GRID'></TABLE>", DataFunctions.Get_ArrayContents("x"));
		assertEquals("<LINK REL='SHORTCUT ICON' HREF='Images/favicon.ico'/>", DataFunctions.Get_PageIcon());
		assertEquals("<A HREF='r.jsp' TARGET='ReportRequests'>Sales</A>", DataFunctions.Get_ReportLink("r.jsp", "Sales"));
	}
	/**
	 * Creates and fills the Fruit table in the named data source and returns that name, so each
	 * test works on its own source, with Apples at 2.5 as id 1 and Pears at 1.25 as id 2.
	 */
	private static String orchard(String dsn)
	{ assertEquals("OK", SQLFunctions.RunCommand(dsn, "CREATE TABLE Fruit (ID INT PRIMARY KEY, Name VARCHAR(50), Price DOUBLE)"));
		assertEquals("OK", SQLFunctions.RunCommand(dsn, "INSERT INTO Fruit VALUES (1, 'Apples', 2.5), (2, 'Pears', 1.25)"));
		return dsn;
	}// end method

	@Test
	void aRecordIsLoadedChangedAddedAndDeletedThroughItsDataSource()
	{ String dsn = orchard("Orchard");
		String[][] key = { { "ID", "1" } };
		// Get_FieldData gives one row per field with its name, type, old value and an empty new
		// value.
		Object[][] r = DataFunctions.Get_FieldData(dsn, "SELECT * FROM Fruit WHERE ID=1");
		assertArrayEquals(new Object[] { "Name", DataFunctions.DTYPE_STRING, "Apples", "" }, r[1]);
		assertEquals("UPD", DataFunctions.get_RecordStatus(r, key));
		DataFunctions.FieldEcho(r, "ID");
		DataFunctions.FieldEcho(r, "Name");
		DataFunctions.FieldEcho(r, "Price");
		// With every field echoed, new equals old, so the update has nothing to write and returns
		// an empty string; after the name changes it returns OK.
		assertEquals("", DataFunctions.SQL_UpdateRecord(dsn, "Fruit", r, key));
		DataFunctions.Set_NewValue(r, "Name", "Green Apples");
		assertEquals("OK", DataFunctions.SQL_UpdateRecord(dsn, "Fruit", r, key));

		// Get_FieldData2 on a query with no rows still gives the field rows, and their old values
		// make the record NEW.
		Object[][] blank = DataFunctions.Get_FieldData2(dsn, "SELECT * FROM Fruit WHERE ID=0");
		assertEquals("NEW", DataFunctions.get_RecordStatus(blank, key));
		DataFunctions.Set_NewValue(blank, "ID", "3");
		DataFunctions.Set_NewValue(blank, "Name", "Figs");
		DataFunctions.Set_NewValue(blank, "Price", "4");
		assertEquals("OK", DataFunctions.SQL_NewRecord(dsn, "Fruit", blank));
		// Inserting the same ID again fails, and the reply ends with the statement tried, with
		// field names in square brackets and values in SQL form.
		assertTrue(DataFunctions.SQL_NewRecord(dsn, "Fruit", blank).endsWith("INSERT INTO Fruit([ID],[Name],[Price]) VALUES(3,'Figs',4)"));
		// The delete uses the key given here, Name of Pears, not the values held in the record.
		assertEquals("OK", DataFunctions.SQL_DeleteRecord(dsn, "Fruit", r, new String[][] { { "Name", "Pears" } }));

		// Each row starts with a comma and ends with a newline, and the Price of 4 reads back as
		// 4.0 from the DOUBLE column.
		assertEquals(",1,Green Apples,2.5\n,3,Figs,4.0\n", SQLFunctions.Get_StringFromResultSet(dsn, "SELECT * FROM Fruit ORDER BY ID"));
		assertEquals("Not Empty", DataFunctions.Test_FieldData(dsn, "SELECT * FROM Fruit WHERE ID=1"));
		assertEquals("Empty", DataFunctions.Test_FieldData(dsn, "SELECT * FROM Fruit WHERE ID=2"));
		// Get_MetaData writes each field's name, two numbers for type and size, and its value as
		// table cells, or a No Records cell when nothing matches.
		assertTrue(DataFunctions.Get_MetaData(dsn, "SELECT * FROM Fruit WHERE ID=3").contains("<TD>Name</TD><TD>12</TD><TD>50</TD><TD>Figs</TD>"));
		assertTrue(DataFunctions.Get_MetaData(dsn, "SELECT * FROM Fruit WHERE ID=2").contains("<TD>(No Records)</TD>"));
		// A query on a missing table gives an empty array instead of throwing.
		assertEquals(0, DataFunctions.Get_FieldData(dsn, "SELECT * FROM Fruits").length);
	}

	@Test
	void builtQueriesRunOnTheDataSource() throws Exception
	{ String dsn = orchard("Market");
		String where = DataFunctions.Get_WHEREClause(new String[][] { { "Price", "1", "*", ">2" } });
		// A WHERE clause from Get_WHEREClause runs as it stands and picks Apples, the one fruit
		// priced above 2.
		assertEquals(",Apples\n", SQLFunctions.Get_StringFromResultSet(dsn, "SELECT Name FROM Fruit" + where));
		String sql = DataFunctions.ConstructSQL_SELECT2("Fruit", "SELECT Name FROM Fruit", "", " ORDER BY Name", new String[][] { { "ID", "2" } });
		// Get_ArrayFromResultSet hands back the rows, and the cast to Object[][] gives them their
		// table shape.
		assertArrayEquals(new Object[][] { { "Pears" } }, (Object[][]) SQLFunctions.Get_ArrayFromResultSet(dsn, sql));
	}
}
