/*
 * A short example that uses Back end as a caller would: MariaDB through DBPortal and DataOps,
 * page settings from the PublicData source, and a Swing table model. README: mvn -q compile exec:java
 */
package com.meldaren;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.Arrays;

import javax.swing.table.TableModel;

import com.meldaren.datatools.DBPortal;
import com.meldaren.datatools.DataOps;
import com.meldaren.datatools.SQLFunctions;
import com.meldaren.ui.DataTable;
import com.meldaren.ui.WebFormatter;

public class Example
{
	public static void main(String[] args) throws Exception
	{
		// MariaDB, as config.properties names it
		String[] info = DBPortal.initialize();
		// getConnection returns null rather than throwing when it cannot connect, and the reason
		// is written to DBLog.log.
		Connection conn = DBPortal.getConnection(DBPortal.DBType_MYSQL, info);
		if(conn == null)
		{ System.out.println("No connection to " + info[0] + ": see DBLog.log");
		  return;
		}// end if
		DBPortal.RunCommand("DROP TABLE IF EXISTS example_user", conn);
		DBPortal.RunCommand("CREATE TABLE example_user (user_id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(50))", conn);
		DBPortal.RunCommand("INSERT INTO example_user (name) VALUES ('Ann'), ('Ben')", conn);
		// This connection is closed first because getList is given the type and info, not a
		// connection.
		conn.close();
		int[] ids = DataOps.getList("user_id", "example_user", DBPortal.DBType_MYSQL, info);
		System.out.println("User ids: " + Arrays.toString(ids));

		// A page with two list columns in the PublicData source
		try(InputStream schema = Example.class.getResourceAsStream("/PublicData.sql"))
		{ SQLFunctions.RunCommand("PublicData", new String(schema.readAllBytes(), StandardCharsets.UTF_8));
		}// end try
		// Page 1 here must match the page number passed to Get_ListHeaders below.
		SQLFunctions.RunCommand("PublicData", "INSERT INTO Pages VALUES (1, 'Users', 'test')");
		// Column 1 is marked as derived and column 2 is not.
		SQLFunctions.RunCommand("PublicData", "INSERT INTO Page_ListSettings (Page_ID, Page_ColNumber, Page_ColWidth, "
				+ "Page_ColCaption, Page_ColSourceField, Page_ColIsDerived) VALUES (1, 1, 60, 'Id', 'user_id', 1), (1, 2, 120, 'Name', 'name', 0)");
		Object[][] headers = SQLFunctions.Get_ListHeaders(1);
		System.out.println("Header row: " + WebFormatter.displayHeaders(headers, "name", "ASC", "users.jsp?page=1", false));

		// A Swing table model from "~~" and "<BR>" text
		TableModel model = new DataTable().makeTableModel("Name~~Qty<BR>Apples~~3<BR>Pears~~5");
		for(int r = 0; r < model.getRowCount(); r++)
		{ System.out.println("Row " + (r + 1) + ": " + model.getValueAt(r, 0) + ", " + model.getValueAt(r, 1));
		}// end for
	}// end main
}// end class
