/*
 * Round-trips settings through ConfigManager in a JUnit temporary folder: one manager sets and
 * saves values, then a fresh manager built over the same file and names reads them back, in both
 * the properties form and the JSON form. A name the file lacks reads as an empty string. A missing
 * file leaves the defaults in place and adds an AppLog entry that names the path.
 */
package com.meldaren.apptools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigManagerTest
{
	private static final String[] NAMES = { "db_HostName", "db_DBName" };

	@TempDir
	Path dir;

	@Test
	void setConfigWritesWhatAnotherManagerReadsWithGetConfig()
	{ String file = dir.resolve("app.properties").toString();
		ConfigManager writer = new ConfigManager(file, NAMES);
		writer.setParameter("db_HostName", "localhost");
		writer.setParameter("db_DBName", "test");
		writer.setConfig();

		ConfigManager reader = new ConfigManager(file, NAMES);
		reader.getConfig();
		assertEquals("localhost", reader.getParameter("db_HostName"));
		assertEquals("test", reader.getParameter("db_DBName"));

		// A manager whose names include one the file lacks still reads the shared name, while the
		// absent one stays an empty string.
		ConfigManager more = new ConfigManager(file, new String[] { "db_HostName", "db_Pwd" });
		more.getConfig();
		assertEquals("localhost", more.getParameter("db_HostName"));
		assertEquals("", more.getParameter("db_Pwd"));
	}

	@Test
	void setConfig_JSONWritesWhatAnotherManagerReadsWithGetConfig_JSON()
	{ String file = dir.resolve("app.json").toString();
		ConfigManager writer = new ConfigManager(file, NAMES);
		writer.setParameter("db_HostName", "db.local");
		writer.setParameter("db_DBName", "shop");
		writer.setConfig_JSON();

		ConfigManager reader = new ConfigManager(file, NAMES);
		reader.getConfig_JSON();
		assertEquals("db.local", reader.getParameter("db_HostName"));
		assertEquals("shop", reader.getParameter("db_DBName"));
	}

	@Test
	void testConfigWritesTheSampleSettings()
	{ String file = dir.resolve("sample.properties").toString();
		// testConfig writes a fixed sample set, and two of its values are checked here.
		new ConfigManager(file, new String[] { "db_DBName", "monitor_interval" }).testConfig();

		ConfigManager reader = new ConfigManager(file, new String[] { "db_DBName", "monitor_interval" });
		reader.getConfig();
		assertEquals("SMS", reader.getParameter("db_DBName"));
		assertEquals("10000", reader.getParameter("monitor_interval"));
	}

	@Test
	void getConfigOnAMissingFileLogsItThroughAppLogAndKeepsTheDefaults() throws Exception
	{ String file = dir.resolve("missing.properties").toString();
		ConfigManager cfg = new ConfigManager(file, NAMES);
		cfg.getConfig();

		assertEquals("", cfg.getParameter("db_HostName"));
		// AppLog.log sits in the working directory and is shared with other tests, so the check
		// looks only for the file path somewhere in its text.
		assertTrue(Files.readString(Path.of("AppLog.log")).contains(file));
	}
}
