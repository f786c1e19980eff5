/*
 * Runs DBPortal against a live MariaDB or MySQL named by config.properties. The tests open
 * connections from the info array that initialize returns, run statements that answer OK or an
 * error text, read result sets over the shared connection or a fresh one, and check what goes into
 * DBLog.log. One connection, opened before all tests, is shared by them. The table is dropped and
 * made again first, so its ids start at 1.
 */
package com.meldaren.datatools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Needs MariaDB or MySQL as config.properties names it (see README).
class DBPortalTest
{
	/**
	 * DBPortal writes its failures to this file in the working directory.
	 */
	private static final Path DB_LOG = Path.of("DBLog.log");
	private static String[] info;
	private static Connection conn;

	@BeforeAll
	static void connect()
	{ info = DBPortal.initialize();
		conn = DBPortal.getConnection(DBPortal.DBType_MYSQL, info);
		assertEquals("OK", DBPortal.RunCommand("DROP TABLE IF EXISTS dbportal_fruit", conn));
		assertEquals("OK", DBPortal.RunCommand("CREATE TABLE dbportal_fruit (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(50))", conn));
	}

	// what DBLog.log gains while the call runs
	private static String logged(Runnable call) throws Exception
	{ long before = Files.exists(DB_LOG) ? Files.size(DB_LOG) : 0;
		call.run();
		return Files.readString(DB_LOG).substring((int) before);
	}

	// the connections MariaDB has open, once those closed a moment ago are gone
	private static long connections(long atMost) throws Exception
	{ long count = 0;
		// Polls up to 50 times, 20 ms apart, because the server drops closed connections from
		// PROCESSLIST only after a moment; if the count never falls to atMost, the last count is
		// returned.
		for (int i = 0; i < 50; i++, Thread.sleep(20))
		{ ResultSet rs = DBPortal.getResultSet("SELECT COUNT(*) FROM information_schema.PROCESSLIST", conn);
			rs.next();
			count = rs.getLong(1);
			if (count <= atMost) break;
		}// end for
		return count;
	}// end method

	@Test
	void initializeGivesTheInfoThatConnectsAndRowsGoInAndComeBack() throws Exception
	{ assertArrayEquals(new String[] { "127.0.0.1", "root", "", "test" }, info);
		assertEquals("MySQL", DBPortal.getDBType(conn));
		assertTrue(DBPortal.exists("mysql"));

		assertEquals("OK", DBPortal.RunCommand("INSERT INTO dbportal_fruit (name) VALUES ('Apples')", DBPortal.DBType_MYSQL, info));
		assertEquals("OK", DBPortal.RunCommand("INSERT INTO dbportal_fruit (name) VALUES ('Pears')", conn));
		// Both inserts went into the freshly made table, so the second row's id is 2, returned as
		// text.
		assertEquals("2", DBPortal.getLastInsertID(conn));

		ResultSet rs = DBPortal.getResultSet("SELECT name FROM dbportal_fruit ORDER BY id", conn);
		assertTrue(rs.next() && rs.getString(1).equals("Apples") && rs.next() && rs.getString(1).equals("Pears"));
		// The info form opens its own connection, and closing the result set closes that
		// connection too, as the isClosed check shows.
		rs = DBPortal.getResultSet("SELECT COUNT(*) FROM dbportal_fruit", DBPortal.DBType_MYSQL, info);
		assertTrue(rs.next());
		assertEquals(2, rs.getInt(1));
		Connection opened = rs.getStatement().getConnection();
		rs.close();
		assertTrue(opened.isClosed());

		Connection closed = DBPortal.getConnection(DBPortal.DBType_MYSQL, info);
		closed.close();
		// A closed connection gives 0 for the last id instead of throwing.
		assertEquals("0", DBPortal.getLastInsertID(closed));
	}

	@Test
	void aBadStatementComesBackAsItsQueryAndMessageOrIsLogged() throws Exception
	{ String response = DBPortal.RunCommand("SELEC 1", conn);
		assertTrue(response.startsWith("SELEC 1.... ") && response.contains("SQL syntax"), response);
		// With Long.MAX_VALUE the first poll returns at once, capturing the count before the
		// info-form calls open their own connections; the final check waits until the count is
		// back to it.
		long open = connections(Long.MAX_VALUE);
		assertTrue(DBPortal.RunCommand("UPDATE no_such_table SET a=1", DBPortal.DBType_MYSQL, info).contains("no_such_table' doesn't exist"));

		String log = logged(() -> assertNull(DBPortal.getResultSet("SELECT * FROM no_such_table", conn)));
		assertTrue(log.contains("SELECT * FROM no_such_table.... Table 'test.no_such_table' doesn't exist"), log);
		assertNull(DBPortal.getResultSet("SELECT * FROM no_such_table", DBPortal.DBType_MYSQL, info));
		assertEquals(open, connections(open));
	}

	@Test
	void sqlServerAndAS400RefusalsAreLogged() throws Exception
	{ String[] host = { "127.0.0.1", "usr", "pwd", "lib" };
		// Nothing listens for SQL Server or DB400 here, so getConnection gives null and the
		// driver's refusal text ends up in DBLog.log.
		String log = logged(() -> assertNull(DBPortal.getConnection(DBPortal.DBTYPE_MSSQL, host)));
		assertTrue(log.contains("SQL Error: The TCP/IP connection to the host 127.0.0.1, port 1433 has failed."), log);

		log = logged(() -> assertNull(DBPortal.getConnection(DBPortal.DBType_DB400, host)));
		assertTrue(log.contains("The application requester cannot establish the connection."), log);
	}
}
