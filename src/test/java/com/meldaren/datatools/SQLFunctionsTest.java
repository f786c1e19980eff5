/*
 * Tests SQLFunctions and DataFunctions against named data sources, each an in-memory database that
 * lasts the whole run. createTheTable writes two Fruit rows once for all tests, one with a NULL
 * name. The tests then read those rows back as a grid, as text, through a cursor and as settings
 * rows. They also count sessions to show every call closes its connection and check how a failing
 * statement is reported. A second source, PublicData, is filled with page-layout tables so page,
 * list and field settings can be read back.
 */
package com.meldaren.datatools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SQLFunctionsTest
{
	/**
	 * Every call here names this data source; the Fruit table and the session count both live in
	 * its database.
	 */
	private static final String DSN = "Grocery";

	@BeforeAll
	static void createTheTable()
	{ assertEquals("OK", SQLFunctions.RunCommand(DSN, "CREATE TABLE Fruit (ID INT PRIMARY KEY, Name VARCHAR(50), Price DOUBLE)"));
		// Row 2 has a NULL Name so the tests can see NULL come back as an empty string.
		assertEquals("OK", SQLFunctions.RunCommand(DSN, "INSERT INTO Fruit VALUES (1, 'Apples', 2.5), (2, NULL, 1.25)"));
	}

	/**
	 * In the grid, row 2's NULL Name comes back as "", and numbers keep their types.
	 */
	@Test
	void rowsWrittenWithRunCommandAreReadBackAsAGridAndAsText() throws Exception
	{ assertArrayEquals(new Object[][] { { 1, "Apples", 2.5 }, { 2, "", 1.25 } },
				(Object[][]) SQLFunctions.Get_ArrayFromResultSet(DSN, "SELECT * FROM Fruit ORDER BY ID"));
		// The text form puts a comma before each field and a newline after each row, so two rows
		// of three columns give ,1,Apples,2.5 and then ,2,,1.25.
		assertEquals(",1,Apples,2.5\n,2,,1.25\n", SQLFunctions.Get_StringFromResultSet(DSN, "SELECT * FROM Fruit ORDER BY ID"));
		// This overload takes a connection the test opened, and try-with-resources closes it.
		try (Connection conn = SQLFunctions.Get_Connection(DSN))
		{ assertArrayEquals(new Object[][] { { "Apples" } }, (Object[][]) SQLFunctions.Get_ArrayFromResultSet(conn, "SELECT Name FROM Fruit WHERE ID=1"));
		}// end try
	}

	// the sessions open on the data source's in-memory database
	private static long sessions() throws Exception
	{ try (Connection conn = SQLFunctions.Get_Connection(DSN))
		{ ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
			// COUNT(*) returns exactly one row, so a single next() reaches it.
			rs.next();
			return rs.getLong(1);
		}// end try
	}// end method

	/**
	 * The session count is taken before and after the calls; any call that left its connection
	 * open would raise it. sessions() closes its own connection before returning, so it does not
	 * skew the count.
	 */
	@Test
	void eachCallClosesTheConnectionItOpens() throws Exception
	{ long open = sessions();
		SQLFunctions.RunCommand(DSN, "UPDATE Fruit SET Price=2.5 WHERE ID=1");
		// Fruits does not exist and Colour is not a column, so these calls take their failure
		// paths, which must close the connection too.
		SQLFunctions.RunCommand(DSN, "INSERT INTO Fruits VALUES (3)");
		SQLFunctions.Get_ArrayFromResultSet(DSN, "SELECT * FROM Fruit");
		DataFunctions.Get_FieldData(DSN, "SELECT Colour FROM Fruit");
		DataFunctions.Get_FieldData2(DSN, "SELECT Colour FROM Fruit");
		DataFunctions.Test_FieldData(DSN, "SELECT Colour FROM Fruit");
		DataFunctions.Get_MetaData(DSN, "SELECT Colour FROM Fruit");
		assertEquals(open, sessions());
	}

	@Test
	void aCursorIsCountedAndReadByNameAndIndex() throws Exception
	{ try (Connection conn = SQLFunctions.Get_Connection(DSN);
				ResultSet rs = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).executeQuery("SELECT * FROM Fruit ORDER BY ID"))
		{ ResultSetMetaData rsmd = rs.getMetaData();
			// The cursor is scroll-insensitive so it can be counted and moved back; after counting
			// it is not on a row, so CursorValid stays false until next() moves onto row 1.
			assertEquals(2, SQLFunctions.Get_ValidRowCount(rs));
			assertFalse(SQLFunctions.CursorValid(rs));
			rs.next();
			assertTrue(SQLFunctions.CursorValid(rs));
			assertEquals("Apples", SQLFunctions.Get_ObjectFromResultSet(rs, rsmd, "Name"));
			// Columns can be picked by name or by 1-based index; index 3 is Price.
			assertEquals(2.5, SQLFunctions.Get_ObjectFromResultSet(rs, rsmd, 3));
			// Each settings row holds number, width, caption, table, field and type; the result
			// for the Price row holds its name, type 8, the value 2.5 and a null.
			Object[][] settings = { { 1, "40", "Name", "Fruit", "Name", 12 }, { 2, "40", "Price", "Fruit", "Price", 8 } };
			assertArrayEquals(new Object[] { "Price", 8, 2.5, null }, SQLFunctions.Get_RowFromResultSet(rs, settings)[1]);

			// An unknown column does not come back as a String; the test checks only that.
			assertFalse(SQLFunctions.Get_ObjectFromResultSet(rs, rsmd, "Colour") instanceof String);
			rs.next();
			// Row 2's NULL Name reads as "" both by name and by index 2.
			assertEquals("", SQLFunctions.Get_ObjectFromResultSet(rs, rsmd, "Name"));
			assertEquals("", SQLFunctions.Get_ObjectFromResultSet(rs, rsmd, 2));
		}// end try
	}

	@Test
	void aBadStatementComesBackAsItsQueryAndMessage()
	{ String response = SQLFunctions.RunCommand(DSN, "INSERT INTO Fruits VALUES (3)");
		assertTrue(response.startsWith("INSERT INTO Fruits VALUES (3).... "), response);
		assertTrue(response.contains("SQL State: 42S0"), response);

		// A failing query still gives a grid, with the error text, naming the bad column, in cell
		// [0][0]; the text form names the column too.
		Object[][] grid = (Object[][]) SQLFunctions.Get_ArrayFromResultSet(DSN, "SELECT Colour FROM Fruit");
		assertTrue(grid[0][0].toString().startsWith("null") && grid[0][0].toString().contains("Colour"));
		assertTrue(SQLFunctions.Get_StringFromResultSet(DSN, "SELECT Colour FROM Fruit").contains("Colour"));
	}

	@Test
	void fieldEchoCopiesTheOldValueIntoTheNewOne()
	{ Object[][] data = { { "ID", 4, 1, "" }, { "Name", 12, "Apples", "" } };
		SQLFunctions.FieldEcho(data, "Name");
		SQLFunctions.FieldEcho(data, -1);
		assertEquals("", data[0][3]);
		SQLFunctions.FieldEcho(data, 0);
		assertArrayEquals(new Object[] { 1, "Apples" }, new Object[] { data[0][3], data[1][3] });
	}

	@Test
	void pageSettingsAreReadFromThePublicDataSource() throws Exception
	{ String schema = new String(SQLFunctionsTest.class.getResourceAsStream("/PublicData.sql").readAllBytes(), StandardCharsets.UTF_8);
		assertEquals("OK", SQLFunctions.RunCommand("PublicData", schema));
		assertEquals("OK", SQLFunctions.RunCommand("PublicData", "INSERT INTO Pages VALUES (1, 'Fruit', 'Grocery')"));
		// Page 1 gets two list columns, the second derived from Price*2; page 2 gets a bare row
		// with only its column number.
		assertEquals("OK", SQLFunctions.RunCommand("PublicData", "INSERT INTO Page_ListSettings (Page_ID, Page_ColNumber, Page_ColWidth, "
				+ "Page_ColCaption, Page_ColSourceTable, Page_ColSourceField, Page_ColDataType, Page_ColIsDerived) "
				+ "VALUES (1, 1, 120, 'Name', 'Fruit', 'Name', 12, 0), (1, 2, 80, 'Total', 'Fruit', 'Price*2', 8, 1)"));
		assertEquals("OK", SQLFunctions.RunCommand("PublicData", "INSERT INTO Page_ListSettings (Page_ID, Page_ColNumber) VALUES (2, 1)"));
		assertEquals("OK", SQLFunctions.RunCommand("PublicData", "INSERT INTO Page_FieldSettings (Page_ID, Field_TabOrder, Field_Width, "
				+ "Field_Height, Field_Caption, Field_DataType, Field_ControlType, Field_SourceTable, Field_SourceField, Field_Mandatory) "
				+ "VALUES (1, 1, 200, 20, 'Name', 12, 'TEXT', 'Fruit', 'Name', 1), (1, 2, 80, 20, 'Price', 8, 'TEXT', 'Fruit', 'Price', 0)"));

		// Page settings come back as strings, so page id 1 reads as "1".
		assertArrayEquals(new Object[] { "1", "Fruit", "Grocery" }, SQLFunctions.Get_PageSettings(1));
		// Headers hold number, width, caption, source field and derived flag as text; page 2's
		// bare row shows width 0, empty caption and field, and flag "0".
		assertArrayEquals(new Object[][] { { 1, 120, "Name", "Name", "0" }, { 2, 80, "Total", "Price*2", "1" } }, SQLFunctions.Get_ListHeaders(1));
		assertArrayEquals(new Object[][] { { 1, 0, "", "", "0" } }, SQLFunctions.Get_ListHeaders(2));
		Object[][] list = SQLFunctions.Get_ListSettings(1);
		assertEquals(2, list.length);
		// Index 4 holds the source field, 5 the data type and 15 the derived flag.
		assertArrayEquals(new Object[] { "Price*2", 8, 1 }, new Object[] { list[1][4], list[1][5], list[1][15] });
		Object[][] fields = SQLFunctions.Get_FieldSettings(1);
		assertEquals(2, fields.length);
		// Index 0 holds the tab order, 3 the caption and 8 the mandatory flag.
		assertArrayEquals(new Object[] { 1, "Name", 1 }, new Object[] { fields[0][0], fields[0][3], fields[0][8] });

		// An unknown page gives three nulls for page settings and empty arrays for the other three
		// reads.
		assertArrayEquals(new Object[3], SQLFunctions.Get_PageSettings(9));
		assertEquals(0, SQLFunctions.Get_ListHeaders(9).length + SQLFunctions.Get_ListSettings(9).length + SQLFunctions.Get_FieldSettings(9).length);
	}
}
