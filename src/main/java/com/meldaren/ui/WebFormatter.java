/*
 * Builds HTML fragments as strings: cells, rows, tables, inputs, selects, and sortable header,
 * data and footer rows. Most builders open a tag and append attributes through addAttribute, which
 * skips empty values and escapes the rest with escapeHtml; caller-supplied content is then
 * inserted as given. The display methods read one column description per row of h, with index 1 a
 * width and index 2 a caption, and compose createCell and createRow output. Every method is static
 * and keeps no state.
 */
package com.meldaren.ui;

public final class WebFormatter {

    //Creates a table cell with a class and width
    public static String createCell(String cls, String w, String a, String content) {
        String style = "";

        // w is always suffixed with px, so the width rule is never empty; for example
        // createCell("X", "120", "LEFT", "hi") yields <TD CLASS='X'
        // STYLE='width:120px;text-align:LEFT;'> around a DIV with the same class and style around
        // hi.
        style += addToStyle("width", w + "px");
        style += addToStyle("text-align", a);

        // content is not escaped, so callers can nest markup such as inputs inside the cell.
        String output = "<TD" + addAttribute("CLASS", cls) + addAttribute("STYLE", style)
                + "><DIV" + addAttribute("CLASS", cls) + addAttribute("STYLE", style) + ">"
                + content + "</DIV></TD>";
        return output;
    }

    //Creates a table cell with a class and width
    public static String createCell(String cls, String w, String a, String va, String content) {
        String style = "";

        style += addToStyle("width", w + "px");
        style += addToStyle("text-align", a);
        // An empty va drops the vertical-align rule, giving the same output as the four-argument
        // overload.
        style += addToStyle("vertical-align", va);

        String output = "<TD" + addAttribute("CLASS", cls) + addAttribute("STYLE", style)
                + "><DIV" + addAttribute("CLASS", cls) + addAttribute("STYLE", style) + ">"
                + content + "</DIV></TD>";
        return output;
    }

    /**
     * Returns an empty string for an empty value so optional attributes vanish; a null value
     * throws NullPointerException from equals. The value is escaped and single-quoted, while the
     * name is inserted as given.
     */
    public static String addAttribute(String AName, String AValue) {
        String t = "";
        if (!AValue.equals("")) {
            t += " " + AName + "='" + escapeHtml(AValue) + "'";
        }
        return t;
    }

    /**
     * Neither name nor value is escaped here; the finished style string is escaped later when it
     * is passed through addAttribute.
     */
    public static String addToStyle(String AName, String AValue) {
        String t = "";
        if (!AValue.equals("")) {
            t += AName + ":" + AValue + ";";
        }
        return t;
    }

    //Creates a textbox html tag
    public static String createTextBox(String Name, String cls, String Val, String w, String a) {
        // NAME is always written, even when empty, while CLASS, VALUE and SIZE are dropped when
        // empty; alignment falls back to LEFT, so STYLE always holds one text-align rule.
        String s = "<INPUT TYPE = \'TEXT\' NAME = '" + escapeHtml(Name) + "'";
        String al = "LEFT";
        if (!a.equals("")) {
            al = a;
        }

        s += addAttribute("CLASS", cls);
        s += addAttribute("VALUE", Val);
        s += addAttribute("SIZE", w);
        s += addAttribute("STYLE", "text-align:" + al + ";");
        s += "></INPUT>";
        return s;
    }

    public static String createTextBox(String Name, String cls, String Val, String w, String a, String t, String Events) {
        String s = "<INPUT TYPE = \'TEXT\' NAME = '" + escapeHtml(Name) + "'";
        String al = "LEFT";
        if (!a.equals("")) {
            al = a;
        }

        s += addAttribute("CLASS", cls);
        s += addAttribute("VALUE", Val);
        s += addAttribute("SIZE", w);
        s += addAttribute("STYLE", "text-align:" + al + ";");
        s += addAttribute("TABINDEX", t);
        // Events is appended raw inside the tag, and an empty TABINDEX is omitted.
        s += " " + Events + "></INPUT>";
        return s;
    }

    //Creates a textarea html tag
    public static String createTextArea(String Name, String cls, String Val, String rows, String cols) {
        String s = "<TEXTAREA";
        s += addAttribute("NAME", Name);
        s += addAttribute("CLASS", cls);
        s += addAttribute("ROWS", rows);
        s += addAttribute("COLS", cols);
        // The current value goes escaped into the element body rather than into an attribute.
        s += ">" + escapeHtml(Val) + "</TEXTAREA>";
        return s;
    }

    //Creates a combobox html tag
    public static String createComboBox(String fName, String cls, String fValue, String[] Values, String[] Captions) {
        String s = "<SELECT";

        s += addAttribute("NAME", fName);
        s += addAttribute("CLASS", cls);

        // Option markup comes from createList, which marks the entry equal to fValue as SELECTED.
        s += ">" + createList(fValue, Values, Captions) + "</SELECT>";
        return s;
    }

    //Creates a combobox html tag
    public static String createComboBox(String fName, String cls, String fValue, String[][] Items) {
        String s = "<SELECT";

        s += addAttribute("NAME", fName);
        s += addAttribute("CLASS", cls);

        // Column 0 serves both as the option value and for matching fValue.
        s += ">" + createList(fValue, 0, Items) + "</SELECT>";
        return s;
    }

    //Creates a combobox html tag
    public static String createComboBox(String fName, String cls, String fValue, String[][] Items, String events) {
        String s = "<SELECT";

        s += addAttribute("NAME", fName);
        s += addAttribute("CLASS", cls);

        s += " " + events + ">" + createList(fValue, 0, Items) + "</SELECT>";
        return s;
    }

    //Creates a combobox html tag
    public static String createComboBox(String fName, String cls, String fValue, int column, String[][] Items) {
        String s = "<SELECT";

        s += addAttribute("NAME", fName);
        s += addAttribute("CLASS", cls);

        // column picks which item field is compared with fValue; createList falls back to column 0
        // when it is out of range.
        s += ">" + createList(fValue, column, Items) + "</SELECT>";
        return s;
    }

    public static String createRadioButton(String fName, String fValue, boolean chkd, boolean locked) {
        String s = "";
        // Name and value are escaped directly instead of going through addAttribute, so an empty
        // value still produces VALUE=''.
        s += "<INPUT TYPE='RADIO' NAME='" + escapeHtml(fName) + "' VALUE='" + escapeHtml(fValue) + "'";
        if (chkd) {
            s += " CHECKED";
        }
        if (locked) {
            s += " DISABLED";
        }
        s += "></INPUT>";
        return s;
    }

    public static String createOptionGroup(String fName, String[] Values, String CurrValue, boolean grid, boolean locked) {
        String output = "";
        for (int i = 0; i < Values.length; i++) {
            String btn = "";
            // Only values equal to CurrValue are checked; a null CurrValue checks none, while a
            // null entry in Values throws NullPointerException.
            if (Values[i].equals(CurrValue)) {
                btn = createRadioButton(fName, Values[i], true, locked);
            } else {
                btn = createRadioButton(fName, Values[i], false, locked);
            }
            // With grid set, each button sits in its own centered cell so the group lines up with
            // table columns.
            if (grid) {
                btn = "<TD ALIGN='CENTER'>" + btn + "</TD>";
            }
            output += btn;
        }
        return output;
    }

    /**
     * Read-only counterpart of createOptionGroup: one centered cell per value, holding X only
     * where the value equals CurrValue.
     */
    public static String showOptionField(String[] Values, String CurrValue) {
        String output = "";
        for (int i = 0; i < Values.length; i++) {
            String btn = "";
            if (Values[i].equals(CurrValue)) {
                btn = "X";
            } else {
                btn = "";
            }
            btn = "<TD ALIGN='CENTER'>" + btn + "</TD>";
            output += btn;
        }
        return output;
    }

    //Creates a hidden field
    public static String createHiddenField(String fName, String fValue) {
        String s = "<INPUT";

        // An empty fValue drops the VALUE attribute entirely.
        s += addAttribute("TYPE", "HIDDEN");
        s += addAttribute("NAME", fName);
        s += addAttribute("VALUE", fValue);

        s += "></INPUT>";
        return s;
    }

    //Creates the combobox options list
    public static String createList(String Val, String[] Values, String[] Captions) {
        String s = "";

        for (int i = 0; i < Values.length; i++) {
            // Captions is indexed in step with Values, so it must be at least as long; captions
            // are inserted unescaped.
            s += "<OPTION VALUE = '" + escapeHtml(Values[i]) + "'";
            if (Values[i].equals(Val)) {
                s += " SELECTED";
            }
            s += ">" + Captions[i] + "</OPTION>";
        }
        return s;
    }

    //Creates the combobox options list
    public static String createList(String fValue, int column, String[][] Items) {
        String s = "";
        int col = column;
        // The range check uses only the first row's length; for example Items {{"7", "Red", "R"}}
        // with column 2 and fValue "R" emits OPTION VALUE='7' SELECTED captioned Red, while column
        // 5 falls back to comparing against "7".
        if (col < 0 || Items.length == 0 || col >= Items[0].length) {
            col = 0;
        }
        for (int i = 0; i < Items.length; i++) {
            // Every row needs at least two entries: index 0 is the submitted value and index 1 the
            // caption.
            s += "<OPTION VALUE = '" + escapeHtml(Items[i][0]) + "'";
            if (Items[i][col].equals(fValue)) {
                s += " SELECTED";
            }
            s += ">" + Items[i][1] + "</OPTION>";
        }
        return s;
    }

    //Placeholder for a listbox; returns a fixed test string
    public static String createListBox(String Type) {

        String s = "This is a test!";
        return s;
    }

    //Creates a checkbox tag
    public static String createCheckBox(String fname, String val, String Caption) {
        String s = "<INPUT ";

        s += addAttribute("TYPE", "CHECKBOX");
        s += addAttribute("NAME", fname);
        // The submitted value is always true; the box is pre-checked when val is true, 1 or Y,
        // compared case-sensitively, and Caption follows the tag unescaped.
        s += addAttribute("VALUE", "true");

        if (val.equals("true") || val.equals("1") || val.equals("Y")) {
            s += " CHECKED";
        }
        s += "></INPUT>" + Caption;

        return s;

    }

    //Creates a form tag
    public static String createForm(String content) {
        String s = "<FORM>" + content + "</FORM>";

        return s;

    }

    //creates a table row with a class setting
    public static String createRow(String cls, String content) {
        String s = "<TR";

        s += addAttribute("CLASS", cls);
        s += ">" + content + "</TR>";
        return s;
    }

    //creates a table row with a class setting and height
    public static String createRow(String h, String cls, String content) {
        String s = "<TR";
        // HEIGHT comes before CLASS, and each is omitted when empty.
        s += addAttribute("HEIGHT", h);
        s += addAttribute("CLASS", cls);
        s += ">" + content + "</TR>";

        return s;
    }

    public static String createButton(String bType, String bValue, String bClass) {
        String s = "<INPUT";

        s += addAttribute("TYPE", bType);
        s += addAttribute("VALUE", bValue);
        s += addAttribute("CLASS", bClass);
        // Only an exact uppercase SUBMIT gets the handler that disables the button, shows ... and
        // submits the form; the script's double quotes become &quot;, which the browser decodes
        // inside the attribute.
        if (bType.equals("SUBMIT")) {
            s += addAttribute("OnClick", "this.disabled=true;this.value=\"...\";this.form.submit()");
        }

        s += "></INPUT>";
        return s;
    }

    public static String createTable2(String cls, String spacing, String padding, String style, String w, String content) {
        String s = "<TABLE";

        // Each attribute is dropped when empty, and style is a raw CSS string.
        s += addAttribute("CLASS", cls)
                + addAttribute("CELLSPACING", spacing)
                + addAttribute("CELLPADDING", padding)
                + addAttribute("STYLE", style)
                + addAttribute("WIDTH", w);

        s += ">" + content + "</TABLE>";

        return s;
    }

    //creates a table with a class and width
    public static String createTable(String cls, String w, String content) {
        String s = "<TABLE";

        s += addAttribute("CLASS", cls);
        s += addAttribute("WIDTH", w);

        s += ">" + content + "</TABLE>";

        return s;
    }

    public static String displayHeaders(Object[][] h, String type) {
        int colwidth = 0;
        String cls = "";
        String content = "";
        String cells = "";
        String tblrow = "";

        for (int c = 0; c < h.length; c++) {
            // A null width counts as 1 and a non-numeric one throws NumberFormatException; only
            // widths above 1 produce a cell, so 0 or 1 hides the column.
            colwidth = Integer.parseInt(checkNull(h[c][1], "1"));
            content = h[c][2].toString();
            // The HEADER class is applied only for print output; otherwise cls stays empty and the
            // cell's CLASS attribute is omitted.
            if (type.equals("print")) {
                cls = "HEADER";
            }
            if (colwidth > 1) {
                cells += createCell(cls,
                        h[c][1].toString(),
                        "CENTER",
                        content);
            }
        }
        tblrow = createRow("HEADER", cells);
        return tblrow;
    }

    //Displays a data row followed by an empty trailing cell
    public static String displayRow(Object[][] h, String cls) {

        int colwidth = 0;
        String cells = "";
        String content = "";
        String tblrow = "";
        for (int c = 0; c < h.length; c++) {
            colwidth = Integer.parseInt(checkNull(h[c][1], "1"));
            content = h[c][2].toString();
            if (colwidth > 1) {
                cells += createCell("",
                        h[c][1].toString(),
                        "CENTER",
                        content);
            }
        }
        // A 50-pixel cell with class MERGELEFT ends the row; its empty alignment leaves no
        // text-align rule.
        cells += WebFormatter.createCell("MERGELEFT", "50", "", "");
        tblrow = createRow(cls, cells);
        return tblrow;
    }

    //Displays a data row with a height, followed by a filler cell
    public static String displayRow(Object[][] h, String cls, String RowHeight) {

        int colwidth = 0;
        String cells = "";
        String content = "";
        String tblrow = "";
        for (int c = 0; c < h.length; c++) {
            colwidth = Integer.parseInt(checkNull(h[c][1], "1"));
            content = h[c][2].toString();
            if (colwidth > 1) {
                cells += createCell("",
                        h[c][1].toString(),
                        "CENTER",
                        content);
            }
        }
        // The trailing cell holds a dash colored white; unlike the two-argument overload, it has
        // no class and is centered.
        cells += WebFormatter.createCell("", "50", "CENTER", colorText("-", "WHITE"));
        tblrow = createRow(RowHeight, cls, cells);
        return tblrow;
    }

    //Displays a data row with a height, followed by a refresh link cell
    public static String displayRow(Object[][] h, String cls, String RowHeight, String refresh) {

        int colwidth = 0;
        String cells = "";
        String content = "";
        String tblrow = "";
        for (int c = 0; c < h.length; c++) {
            colwidth = Integer.parseInt(checkNull(h[c][1], "1"));
            content = h[c][2].toString();
            if (colwidth > 1) {
                cells += createCell("",
                        h[c][1].toString(),
                        "CENTER",
                        content);
            }
        }
        // The trailing cell links to the escaped refresh address, with @ as the link text.
        cells += createCell("", "50", "CENTER", "<A HREF='" + escapeHtml(refresh) + "'>@</A>");
        tblrow = createRow(RowHeight, cls, cells);
        return tblrow;
    }

    //Displays a footer row; empty cells are merged with their neighbours
    public static String displayFooter(Object[][] h, String cls, String RowHeight, String ExtraWidth) {

        int colwidth = 0;
        String cells = "";
        String cell_class = "";
        String content = "";
        String tblrow = "";
        for (int c = 0; c < h.length; c++) {
            colwidth = Integer.parseInt(checkNull(h[c][1], "1"));
            content = h[c][2].toString();
            // The first column is MERGERIGHT, later columns with empty content are MERGELEFTRIGHT,
            // and columns with content get no class; all cells align right.
            if (c == 0) {
                cell_class = "MERGERIGHT";
            } else {
                if (!content.equals("")) {
                    cell_class = "";
                } else {
                    cell_class = "MERGELEFTRIGHT";
                }
            }
            if (colwidth > 1) {
                cells += createCell(cell_class,
                        h[c][1].toString(),
                        "RIGHT",
                        content);
            }
        }
        // The closing cell takes its width from ExtraWidth, so an empty ExtraWidth still yields
        // width:px.
        cells += WebFormatter.createCell("MERGELEFT", ExtraWidth, "", "");
        tblrow = createRow(RowHeight, cls, cells);
        return tblrow;
    }

    public static String displayHeaders(Object[][] h, String SortOrder, String SortDir, String url, boolean Collapsible) {
        int colwidth = 0;
        String fcolor = "BLACK";
        String cells = "";
        String tblrow = "";
        String content = "";
        String NewSortDir;

        for (int c = 0; c < h.length; c++) {
            colwidth = Integer.parseInt(checkNull(h[c][1], "1"));

            // h[c][3] holds each column's sort key. The current sort column is red when descending
            // and blue otherwise, and its link flips the direction; other columns are black and
            // link to ASC.
            if (h[c][3].toString().equals(SortOrder)) {
                if (SortDir.equals("DESC")) {
                    fcolor = "RED";
                    NewSortDir = "ASC";
                } else {
                    fcolor = "BLUE";
                    NewSortDir = "DESC";
                }
            } else {
                fcolor = "BLACK";
                NewSortDir = "ASC";
            }

            // h[c][4] equal to 1 marks a column as not sortable, shown as its plain caption.
            if (h[c][4].toString().equals("1")) {
                content = h[c][2].toString();
            } else {
                // The whole URL is escaped, so url page?id=1, key NAME, SortOrder NAME and SortDir
                // ASC give a blue link to page?id=1&amp;SortOrder=NAME&amp;SortDir=DESC, which the
                // browser reads with plain ampersands.
                content = "<A HREF='" + escapeHtml(url
                        + "&SortOrder=" + h[c][3].toString()
                        + "&SortDir=" + NewSortDir) + "'>"
                        + colorText(h[c][2].toString(), fcolor)
                        + "</A>";
            }
            if (colwidth > 1) {
                cells += createCell("",
                        h[c][1].toString(),
                        "CENTER",
                        content);
            }
        }
        tblrow = createRow("HEADER", cells);
        return tblrow;
    }

    public static String test_CreateTable() {

        // Builds a three-row, four-column grid of empty text boxes in zero-width cells, passing
        // fixed as the raw STYLE value.
        String txtbox = createTextBox("Field", "", "", "", "");
        String tblcell = createCell("", "0", "CENTER", txtbox);
        String tblrow = createRow("", tblcell + tblcell + tblcell + tblcell);
        String tbl = createTable2("grid", "0px", "0px", "fixed", "700", tblrow + tblrow + tblrow);
        return tbl;
    }

    public static String colorText(String t, String c) {
        String output;

        // Only the color is escaped; t is inserted as markup.
        output = "<FONT COLOR='" + escapeHtml(c) + "'>"
                + t
                + "</FONT>";
        return output;
    }

    public static String formatText(String t, String size, String color) {
        String output = "<FONT ";

        if (!size.equals("")) {
            output += " SIZE='" + escapeHtml(size) + "' ";
        }
        if (!color.equals("")) {
            output += " COLOR='" + escapeHtml(color) + "' ";
        }
        // output starts as the six characters <FONT followed by a space, so length 6 means neither
        // size nor color was added and t is returned bare; formatText("Hi", "", "RED") gives <FONT
        // COLOR='RED' >Hi</FONT>.
        if (output.length() > 6) {
            output += ">" + t + "</FONT>";
        } else {
            output = t;
        }
        return output;
    }

    public static String createBlankRow(int cells, String height, String cell_cls, String row_cls) {
        String output = "<TR CLASS='" + escapeHtml(row_cls) + "' HEIGHT='" + escapeHtml(height) + "'>",
                filler = "";
        // CLASS and HEIGHT are always written, even when empty. Cells get a dash filler except
        // CONTAINER cells, which stay empty, and zero or negative cells gives a row with no cells.
        if (!cell_cls.equals("CONTAINER")) {
            filler = "-";
        }
        for (int i = 0; i < cells; i++) {
            output += "<TD CLASS='" + escapeHtml(cell_cls) + "'>" + filler + "</TD>";
        }
        output += "</TR>";
        return output;
    }

    public static String createInputFile(String cls, String name, String size) {
        String s = "<INPUT ";

        s += addAttribute("TYPE", "FILE");
        s += addAttribute("CLASS", cls);
        s += addAttribute("NAME", name);
        s += addAttribute("SIZE", size);

        s += "></INPUT>";

        return s;
    }

    /**
     * Used by the display methods to default a missing width to 1 before parsing it.
     */
    public static String checkNull(Object o, String d) {
        String s;
        if (o == null) {
            s = d;
        } else {
            s = o.toString();
        }
        return s;
    }

    public static String escapeHtml(String v) {
        // Ampersands are replaced first so the entities added by later replacements are not
        // escaped again; String.valueOf turns null into the text null rather than throwing.
        return String.valueOf(v)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;");
    }
}
