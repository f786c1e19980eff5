/*
 * Turns delimited text into a Swing JTable or TableModel: the first <BR> segment gives the
 * headers, and each later segment gives a row split on ~~. makeTable(String) parses the text and
 * passes the grid to makeTable(Object[][], Object[]), which records it in the fields and builds
 * the table. makeTableModel repeats the same parse but returns a DefaultTableModel without
 * touching the fields.
 */
package com.meldaren.ui;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class DataTable {

    /**
     * Set by makeTable(Object[][], Object[]) before it validates its arguments.
     */
    Object[][] rowData;
    Object[] columnNames;

    // Rows are separated by <BR> and columns by ~~; the first row holds the headers.
    // Rows whose column count differs from the header are left empty.
    public JTable makeTable(String data) {

        JTable table = new JTable();

        String delimiter = "<BR>";
        String temp[];
        String dataRows[] = data.split(delimiter);

        // String.split drops trailing empty strings, so input made only of <BR> separators yields
        // no segments and the bare JTable is returned.
        if (dataRows.length > 0) {
            delimiter = "~~";
            String headers[] = dataRows[0].split(delimiter);
            int colCount = headers.length;
            // One grid row per data segment; for example "Name~~Age<BR>Ann~~30<BR>Bob~~" gives
            // headers Name, Age and grid rows {Ann, 30} and {null, null}, because "Bob~~" splits
            // to a single field.
            String detailsGrid[][] = new String[dataRows.length - 1][colCount];

            for (int r = 1; r < dataRows.length; r++) {
                temp = dataRows[r].split(delimiter);
                if (temp.length == colCount) {
                    for (int c = 0; c < colCount; c++) {
                        detailsGrid[r - 1][c] = temp[c];
                    }
                }
            }
            table = makeTable(detailsGrid, headers);
            System.out.println("Rows: " + detailsGrid.length);
            return table;

        }
        return table;
    }

    public JTable makeTable(Object[][] data, Object[] headers) {
        rowData = data;
        columnNames = headers;
        TableModel model = new DefaultTableModel(data, headers);

        JTable table = new JTable();
        // Grids from makeTable(String) always have headers.length columns, so this rejects only
        // null arrays or hand-built mismatched ones.
        if (data == null || headers == null || (data.length > 0 && headers.length != data[0].length)) {
            return table;
        }
        table = new JTable(model);
        return table;
    }

    // Same input format as makeTable(String).
    public TableModel makeTableModel(String data) {

        TableModel tableModel = new DefaultTableModel();
        String delimiter = "<BR>";
        String temp[];
        String dataRows[] = data.split(delimiter);

        if (dataRows.length > 0) {
            delimiter = "~~";
            String headers[] = dataRows[0].split(delimiter);
            int colCount = headers.length;
            String detailsGrid[][] = new String[dataRows.length - 1][colCount];

            for (int r = 1; r < dataRows.length; r++) {
                temp = dataRows[r].split(delimiter);
                if (temp.length == colCount) {
                    for (int c = 0; c < colCount; c++) {
                        detailsGrid[r - 1][c] = temp[c];
                    }
                }
            }
            tableModel = new DefaultTableModel(detailsGrid, headers);
            System.out.println("Rows in Table Model : " + detailsGrid.length);
            return tableModel;
        }

        return tableModel;
    }

}
