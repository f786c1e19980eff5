/*
 * Compares WebFormatter's HTML strings with exact or partial expected markup. The tests cover
 * header rows with sort links, data and footer rows, form inputs with escaped values, select
 * lists, radio groups, tables, cells and text formatting. HEADERS has the shape
 * SQLFunctions.Get_ListHeaders gives and feeds both header tests. A width string sets both the
 * cell style and its inner DIV style, and in these cases columns of width 0 or 1 are left out.
 */
package com.meldaren.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WebFormatterTest
{
	// number, width, caption, source field, derived flag - as SQLFunctions.Get_ListHeaders gives them
	private static final Object[][] HEADERS = {
		{ 1, "100", "Name", "Name", "0" },
		{ 2, "80", "Total", "Qty*Price", "1" },
		{ 3, "1", "Id", "Id", "0" } };

	@Test
	void displayHeadersLinksSortableColumnsAndLeavesDerivedOnesPlain()
	{ String row = WebFormatter.displayHeaders(HEADERS, "Name", "ASC", "list.jsp?id=1", false);
		assertEquals("<TR CLASS='HEADER'>"
				+ "<TD STYLE='width:100px;text-align:CENTER;'><DIV STYLE='width:100px;text-align:CENTER;'>"
				+ "<A HREF='list.jsp?id=1&amp;SortOrder=Name&amp;SortDir=DESC'><FONT COLOR='BLUE'>Name</FONT></A></DIV></TD>"
				+ "<TD STYLE='width:80px;text-align:CENTER;'><DIV STYLE='width:80px;text-align:CENTER;'>Total</DIV></TD>"
				+ "</TR>", row);
	}

	@Test
	void sortDirectionAndPrintHeaders()
	{ String desc = WebFormatter.displayHeaders(HEADERS, "Name", "DESC", "l.jsp", false);
		assertTrue(desc.contains("SortDir=ASC'><FONT COLOR='RED'>Name"));
		String other = WebFormatter.displayHeaders(HEADERS, "Qty", "DESC", "l.jsp", false);
		assertTrue(other.contains("SortDir=ASC'><FONT COLOR='BLACK'>Name"));

		// The print form puts CLASS='HEADER' on each cell and also leaves out the Id column.
		String print = WebFormatter.displayHeaders(HEADERS, "print");
		assertTrue(print.startsWith("<TR CLASS='HEADER'><TD CLASS='HEADER' STYLE='width:100px;text-align:CENTER;'>"));
		assertFalse(print.contains("Id"));
	}

	@Test
	void dataRowsAndFootersSkipNarrowColumnsAndAddATrailingCell()
	{ Object[][] row = { { "a", "50", "x<y" }, { "b", "0", "hidden" }, { "c", "60", "" } };
		String plain = WebFormatter.displayRow(row, "ODD");
		assertTrue(plain.startsWith("<TR CLASS='ODD'><TD STYLE='width:50px;text-align:CENTER;'>"));
		assertFalse(plain.contains("hidden"));
		assertTrue(plain.endsWith("<TD CLASS='MERGELEFT' STYLE='width:50px;'><DIV CLASS='MERGELEFT' STYLE='width:50px;'></DIV></TD></TR>"));
		// With a height given, the row contains a white dash.
		assertTrue(WebFormatter.displayRow(row, "ODD", "20").contains("<FONT COLOR='WHITE'>-</FONT>"));
		assertTrue(WebFormatter.displayRow(row, "ODD", "20", "r.jsp?a=1&b=2").startsWith("<TR HEIGHT='20' CLASS='ODD'>"));
		// The link form escapes & in the URL as &amp; and adds an @ link to the row.
		assertTrue(WebFormatter.displayRow(row, "ODD", "20", "r.jsp?a=1&b=2").contains("<A HREF='r.jsp?a=1&amp;b=2'>@</A>"));

		// In the footer the first cell merges right, the later cell merges both ways, and the
		// trailing cell takes the last argument, 70, as its width.
		String footer = WebFormatter.displayFooter(row, "FOOT", "20", "70");
		assertTrue(footer.contains("<TD CLASS='MERGERIGHT' STYLE='width:50px;text-align:RIGHT;'>"));
		assertTrue(footer.contains("<TD CLASS='MERGELEFTRIGHT' STYLE='width:60px;text-align:RIGHT;'>"));
		assertTrue(footer.contains("<TD CLASS='MERGELEFT' STYLE='width:70px;'>"));
	}

	/**
	 * Empty class or size arguments drop that attribute, an empty alignment becomes LEFT, and
	 * values are escaped, so O'Brien becomes O&#39;Brien.
	 */
	@Test
	void inputsEscapeTheirValues()
	{ assertEquals("<INPUT TYPE = 'TEXT' NAME = 'nm' CLASS='c' VALUE='O&#39;Brien' SIZE='10' STYLE='text-align:LEFT;'></INPUT>",
				WebFormatter.createTextBox("nm", "c", "O'Brien", "10", ""));
		// The longer form adds TABINDEX and copies the last argument in as raw attribute text.
		assertEquals("<INPUT TYPE = 'TEXT' NAME = 'nm' VALUE='1' STYLE='text-align:RIGHT;' TABINDEX='2' onchange='f()'></INPUT>",
				WebFormatter.createTextBox("nm", "", "1", "", "RIGHT", "2", "onchange='f()'"));
		// The textarea body escapes < and >.
		assertEquals("<TEXTAREA NAME='memo' ROWS='3' COLS='20'>a &lt;b&gt;</TEXTAREA>", WebFormatter.createTextArea("memo", "", "a <b>", "3", "20"));
		assertEquals("<INPUT TYPE='HIDDEN' NAME='id' VALUE='7'></INPUT>", WebFormatter.createHiddenField("id", "7"));
		assertEquals("<INPUT  TYPE='FILE' NAME='up' SIZE='30'></INPUT>", WebFormatter.createInputFile("", "up", "30"));
		// A SUBMIT button disables itself and submits its form on click; a BUTTON with an empty
		// class gets neither the handler nor CLASS.
		assertTrue(WebFormatter.createButton("SUBMIT", "Save", "btn").contains("OnClick='this.disabled=true;this.value=&quot;...&quot;;this.form.submit()'"));
		assertEquals("<INPUT TYPE='BUTTON' VALUE='Back'></INPUT>", WebFormatter.createButton("BUTTON", "Back", ""));
		// Y checks the box and N leaves it unchecked; the label follows the element.
		assertEquals("<INPUT  TYPE='CHECKBOX' NAME='ok' VALUE='true' CHECKED></INPUT>OK", WebFormatter.createCheckBox("ok", "Y", "OK"));
		assertFalse(WebFormatter.createCheckBox("ok", "N", "OK").contains("CHECKED"));
	}

	@Test
	void listsMarkTheCurrentValue()
	{ assertEquals("<SELECT NAME='size'><OPTION VALUE = 'S'>Small</OPTION><OPTION VALUE = 'L' SELECTED>Large</OPTION></SELECT>",
				WebFormatter.createComboBox("size", "", "L", new String[] { "S", "L" }, new String[] { "Small", "Large" }));
		// Each item pair is a value, then a label.
		String[][] items = { { "1", "Apples" }, { "2", "Pears" } };
		assertEquals("<SELECT NAME='fruit' onchange='go()'><OPTION VALUE = '1'>Apples</OPTION><OPTION VALUE = '2' SELECTED>Pears</OPTION></SELECT>",
				WebFormatter.createComboBox("fruit", "", "2", items, "onchange='go()'"));
		// With 1 the current value is matched against labels, so Apples selects value 1; with 5
		// the value 1 still selects the first option.
		assertTrue(WebFormatter.createComboBox("fruit", "", "Apples", 1, items).contains("<OPTION VALUE = '1' SELECTED>Apples"));
		assertTrue(WebFormatter.createComboBox("fruit", "", "1", 5, items).contains("<OPTION VALUE = '1' SELECTED>Apples"));
		assertTrue(WebFormatter.createComboBox("fruit", "c", "1", items).startsWith("<SELECT NAME='fruit' CLASS='c'><OPTION VALUE = '1' SELECTED>"));
		// No items give an empty SELECT.
		assertEquals("<SELECT NAME='fruit'></SELECT>", WebFormatter.createComboBox("fruit", "", "1", new String[0][0]));
	}

	@Test
	void optionGroupsCheckTheCurrentValue()
	{ assertEquals("<TD ALIGN='CENTER'><INPUT TYPE='RADIO' NAME='g' VALUE='a' DISABLED></INPUT></TD>"
				+ "<TD ALIGN='CENTER'><INPUT TYPE='RADIO' NAME='g' VALUE='b' CHECKED DISABLED></INPUT></TD>",
				WebFormatter.createOptionGroup("g", new String[] { "a", "b" }, "b", true, true));
		// With both flags false there are no cells and no DISABLED.
		assertEquals("<INPUT TYPE='RADIO' NAME='g' VALUE='a' CHECKED></INPUT>", WebFormatter.createOptionGroup("g", new String[] { "a" }, "a", false, false));
		// showOptionField marks the cell matching the current value with X and leaves the others
		// empty.
		assertEquals("<TD ALIGN='CENTER'></TD><TD ALIGN='CENTER'>X</TD>", WebFormatter.showOptionField(new String[] { "a", "b" }, "b"));
	}

	@Test
	void tablesRowsAndText()
	{ assertEquals("<TABLE CLASS='grid' WIDTH='700'><TR><TD>x</TD></TR></TABLE>", WebFormatter.createTable("grid", "700", WebFormatter.createRow("", "<TD>x</TD>")));
		assertEquals("<TABLE CLASS='grid' CELLSPACING='0' STYLE='fixed'>r</TABLE>", WebFormatter.createTable2("grid", "0", "", "fixed", "", "r"));
		assertEquals("<FORM>f</FORM>", WebFormatter.createForm("f"));
		assertEquals("<TD STYLE='width:10px;text-align:LEFT;vertical-align:TOP;'><DIV STYLE='width:10px;text-align:LEFT;vertical-align:TOP;'>c</DIV></TD>",
				WebFormatter.createCell("", "10", "LEFT", "TOP", "c"));
		// Each blank cell holds a dash, but a CONTAINER cell is left empty.
		assertEquals("<TR CLASS='R' HEIGHT='5'><TD CLASS='C'>-</TD><TD CLASS='C'>-</TD></TR>", WebFormatter.createBlankRow(2, "5", "C", "R"));
		assertEquals("<TR CLASS='R' HEIGHT='5'><TD CLASS='CONTAINER'></TD></TR>", WebFormatter.createBlankRow(1, "5", "CONTAINER", "R"));
		assertEquals("<FONT COLOR='RED'>t</FONT>", WebFormatter.colorText("t", "RED"));
		// formatText adds a FONT tag only when a size or colour is given; with both empty the text
		// comes back unchanged.
		assertEquals("<FONT  SIZE='2'  COLOR='RED' >t</FONT>", WebFormatter.formatText("t", "2", "RED"));
		assertEquals("t", WebFormatter.formatText("t", "", ""));
		assertEquals("d", WebFormatter.checkNull(null, "d"));
	}
}
