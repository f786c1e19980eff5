/*
 * Builds Swing tables from text in which <BR> separates rows, ~~ separates cells and the first row
 * gives the headers, and from an array with its own headers.
 */
package com.meldaren.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

class DataTableTest
{
	private static final String DATA = "Name~~Qty<BR>Apples~~3<BR>Pears~~5";

	@Test
	void makeTableAndMakeTableModelTakeHeadersAndRowsFromTheText()
	{ JTable table = new DataTable().makeTable(DATA);
		assertEquals(2, table.getRowCount());
		assertEquals("Qty", table.getColumnName(1));
		assertEquals("Apples", table.getValueAt(0, 0));

		TableModel model = new DataTable().makeTableModel(DATA);
		assertEquals(2, model.getRowCount());
		assertEquals("Name", model.getColumnName(0));
		assertEquals("5", model.getValueAt(1, 1));

		// Headers alone give zero rows but still two columns.
		table = new DataTable().makeTable("Name~~Qty");
		assertEquals(0, table.getRowCount());
		assertEquals(2, table.getColumnCount());
	}

	@Test
	void aRowWithAnotherColumnCountIsLeftEmpty()
	{ TableModel model = new DataTable().makeTableModel("Name~~Qty<BR>Figs<BR>Pears~~5");
		assertEquals(2, model.getRowCount());
		assertNull(model.getValueAt(0, 0));
		assertEquals("Pears", model.getValueAt(1, 0));
	}

	@Test
	void makeTableFromAnArrayGivesAnEmptyTableWhenTheHeadersDoNotFit()
	{ JTable table = new DataTable().makeTable(new Object[][] { { "a", "b" } }, new Object[] { "only" });
		assertEquals(0, table.getColumnCount());
	}
}
