/*
 * Checks that AppLog writes one line per call to the log it names, each line led by a date and
 * time, and that the one-argument form writes to AppLog.log.
 */
package com.meldaren.apptools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class AppLogTest
{
	@Test
	void eachCallAppendsOneTimedLineToTheLogItNames() throws Exception
	{ Path log = Path.of("AppLogTest.log");
		// Deleting first lets the count of exactly two lines hold even when an earlier run left
		// the file behind.
		Files.deleteIfExists(log);
		AppLog.addToLog("AppLogTest", "first");
		AppLog.addToLog("AppLogTest", "second");
		// The nanoTime marker keeps this check unique in AppLog.log, which other tests also write
		// to.
		String marker = "default log " + System.nanoTime();
		AppLog.addToLog(marker);

		List<String> lines = Files.readAllLines(log);
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2} first"), lines.get(0));
		assertTrue(lines.get(1).endsWith(" second"));
		assertTrue(Files.readString(Path.of("AppLog.log")).contains(marker));
	}
}
