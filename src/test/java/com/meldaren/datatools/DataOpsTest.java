/*
 * Checks DataOps against a MySQL-type database reached through DBPortal: a scratch table is
 * dropped and recreated, getList is read while it is empty, after three rows are added, and on a
 * missing table, and cleanText is tried on delimiters, line breaks and null.
 */
package com.meldaren.datatools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

// Needs MariaDB or MySQL as config.properties names it (see README).
class DataOpsTest
{
	@Test
	void getListGivesTheIdsOfTheRowsOrNullWhenThereAreNone()
	{ String[] info = DBPortal.initialize();
		// Dropping first lets the test rerun on a database kept from an earlier run; RunCommand
		// reports success as the string OK.
		assertEquals("OK", DBPortal.RunCommand("DROP TABLE IF EXISTS dataops_user", DBPortal.DBType_MYSQL, info));
		assertEquals("OK", DBPortal.RunCommand("CREATE TABLE dataops_user (user_id INT PRIMARY KEY)", DBPortal.DBType_MYSQL, info));
		// An empty table gives null, not an empty array, just as a missing table does.
		assertNull(DataOps.getList("user_id", "dataops_user", DBPortal.DBType_MYSQL, info));

		assertEquals("OK", DBPortal.RunCommand("INSERT INTO dataops_user VALUES (4), (9), (12)", DBPortal.DBType_MYSQL, info));
		assertArrayEquals(new int[] { 4, 9, 12 }, DataOps.getList("user_id", "dataops_user", DBPortal.DBType_MYSQL, info));
		assertNull(DataOps.getList("user_id", "no_such_table", DBPortal.DBType_MYSQL, info));
	}

	@Test
	void cleanTextReplacesDelimitersAndLineBreaks()
	{ assertEquals("a b c", DataOps.cleanText("a~~b<BR>c"));
		assertEquals("", DataOps.cleanText(null));
	}
}
