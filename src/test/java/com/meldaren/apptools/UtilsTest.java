/*
 * Pins the Utils helpers with worked inputs: display formatting chosen by java.sql.Types code, SQL
 * literal formatting, date parsing against a set of patterns, trimming and text helpers, number
 * parsing that falls back to zero or null, and fetching a page over HTTP from a throwaway local
 * server. Each assertion shows one input and the exact text or value the helper returns for it.
 */
package com.meldaren.apptools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class UtilsTest
{
	/**
	 * Builds test dates with one fixed pattern, so the expected values come from convertToDate
	 * itself.
	 */
	private static Date date(String text)
	{ return Utils.convertToDate(text, "yyyy-MM-dd HH:mm");
	}// end method

	@Test
	void apply_FormattingShowsEachTypeAndFallsBackToTheText()
	{ assertEquals("1,234,567", Utils.apply_Formatting("1234567", Types.INTEGER, ""));
		assertEquals("12.5", Utils.apply_Formatting("12.5", Types.INTEGER, ""));
		// A format such as 000 pads 7 to 007, and DOUBLE shows two places with separators.
		assertEquals("007", Utils.apply_Formatting("7", Types.SMALLINT, "000"));
		assertEquals("1,234.50", Utils.apply_Formatting("1234.5", Types.DOUBLE, ""));
		// Upper drops the ^ and raises the case, so a^bc becomes ABC.
		assertEquals("ABC", Utils.apply_Formatting("a^bc", Types.VARCHAR, "Upper"));
		assertEquals("2024-01-15", Utils.apply_Formatting(date("2024-01-15 14:30"), Types.TIMESTAMP, "yyyy-MM-dd"));
		assertEquals("soon", Utils.apply_Formatting("soon", Types.TIMESTAMP, ""));
		assertEquals("Y", Utils.apply_Formatting("true", Types.BIT, ""));
		// BIT shows true as Y and false as empty, and a zero or a null also gives an empty string.
		assertEquals("", Utils.apply_Formatting("false", Types.BIT, ""));
		assertEquals("", Utils.apply_Formatting("0", Types.INTEGER, ""));
		assertEquals("", Utils.apply_Formatting(null, Types.VARCHAR, ""));
	}

	@Test
	void apply_SQLFormattingQuotesTextCleansNumbersAndWritesDates()
	{ assertEquals("null", Utils.apply_SQLFormatting(null, Types.VARCHAR));
		assertEquals("null", Utils.apply_SQLFormatting("", Types.INTEGER));
		// Single quotes inside text become backquotes before the value is wrapped in quotes, so
		// O'Brien becomes 'O`Brien'.
		assertEquals("'O`Brien'", Utils.apply_SQLFormatting("O'Brien", Types.VARCHAR));
		// Numeric types strip the currency sign and commas, and text that is still no number gives
		// 0.
		assertEquals("1234", Utils.apply_SQLFormatting("$1,234", Types.INTEGER));
		assertEquals("0", Utils.apply_SQLFormatting("abc", Types.DOUBLE));
		assertEquals("true", Utils.apply_SQLFormatting("true", Types.BIT));
		// Only true, as text or as Boolean.TRUE, makes a BIT true; yes gives false.
		assertEquals("false", Utils.apply_SQLFormatting("yes", Types.BIT));
		assertEquals("true", Utils.apply_SQLFormatting(Boolean.TRUE, Types.BIT));
		// Dates are wrapped in # signs, with midnight giving the date alone and 14:30 adding a
		// twelve-hour time, 02:30:00 PM. Text such as 15/01/2024 is read day first, and text that
		// is no date gives Date Is Null(null).
		assertEquals("#01/15/2024#", Utils.apply_SQLFormatting(date("2024-01-15 00:00"), Types.TIMESTAMP));
		assertEquals("#01/15/2024 02:30:00 PM#", Utils.apply_SQLFormatting(date("2024-01-15 14:30"), Types.TIMESTAMP));
		assertEquals("#01/15/2024#", Utils.apply_SQLFormatting("15/01/2024", Types.TIMESTAMP));
		assertEquals("Date Is Null(null)", Utils.apply_SQLFormatting("no date", Types.TIMESTAMP));
	}

	@Test
	void datesAreRecognisedConvertedAndCompared()
	{ assertNotNull(Utils.isDate((Object) new Date()));
		assertNull(Utils.isDate((Object) Integer.valueOf(5)));
		// isDate accepts day-first text with dashes, dots or a month name such as 15Jan2024, but a
		// year-first text like 2024-01-15 matches none of its patterns and gives null.
		assertEquals(date("2024-01-15 00:00"), Utils.isDate("15-01-2024"));
		assertEquals(date("2024-01-15 00:00"), Utils.isDate("15.01.2024"));
		assertNull(Utils.isDate("someday"));
		assertEquals(date("2024-01-15 00:00"), Utils.isDate("15Jan2024"));
		assertNull(Utils.isDate("2024-01-15"));
		// The first row of get_DateFormats holds eight patterns.
		assertEquals(8, Utils.get_DateFormats()[0].length);

		assertNull(Utils.convertToDate("15/01/2024", "yyyy-MM-dd"));
		// convertToDate gives null when the text does not fit the pattern, whereas convert_ToDate
		// still returns a date for text it cannot parse.
		assertEquals(date("2024-01-15 00:00"), Utils.convert_ToDate("2024-01-15", "yyyy-MM-dd"));
		assertNotNull(Utils.convert_ToDate("soon", "yyyy-MM-dd"));
		assertEquals("15/01/2024", Utils.formatDate(date("2024-01-15 14:30"), "dd/MM/yyyy"));
		assertEquals("2024-01-15", Utils.formatDate(java.sql.Date.valueOf("2024-01-15"), "yyyy-MM-dd"));
		// get_DateDiff counts whole days from the second date to the first, so 29 Jan 10:00 less
		// 15 Jan 09:00 gives 14.
		assertEquals(14, Utils.get_DateDiff(date("2024-01-29 10:00"), date("2024-01-15 09:00")));
	}

	@Test
	void currentDateTimeIsTheClockInJamaica()
	{ long jamaica = LocalDateTime.now(ZoneOffset.ofHours(-5)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		assertTrue(Math.abs(Utils.currentDateTime().getTime() - jamaica) < 5000);
	}

	@Test
	void trimmingRemovesOnlyTheSpacesAtTheEndsAsked()
	{ assertEquals("a b", Utils.trim("  a b  "));
		assertEquals("", Utils.trim("   "));
		assertEquals("a b  ", Utils.lTrim("  a b  "));
		assertEquals("  a b", Utils.rTrim("  a b  "));
		assertEquals("", Utils.rTrim("   "));
	}

	@Test
	void textHelpersReplaceCropAndCheck()
	{ assertEquals("a-b-c", Utils.replaceAll("a.b.c", ".", "-"));
		// Replacing a with aa in aa gives aaaa, so each inserted text is passed over rather than
		// matched again.
		assertEquals("aaaa", Utils.replaceAll("aa", "a", "aa"));
		assertEquals("it`s", Utils.convertSymbols("it's"));
		assertEquals("ab", Utils.convertSymbols2("a^b"));
		assertEquals("", Utils.convertSymbols(null));
		// cropString drops the given counts from the start and the end, so one each turns [abc]
		// into abc.
		assertEquals("abc", Utils.cropString("[abc]", 1, 1));
		assertEquals("ace", Utils.remove_Bracketed("a(b)c(d)e", "(", ")"));
		// An opening bracket with no closing one drops everything from that bracket on, so a(b
		// gives a.
		assertEquals("a", Utils.remove_Bracketed("a(b", "(", ")"));
		// With the same sign opening and closing, a|b|c loses |b|; the preemptive timeout turns a
		// call that never returns into a failure after five seconds.
		assertEquals("ac", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> Utils.remove_Bracketed("a|b|c", "|", "|")));
		assertEquals("005", Utils.pad(5, "000"));
		// pad fills to the width of the pattern and leaves longer numbers whole, and blankString
		// shows 0 as a dash.
		assertEquals("12345", Utils.pad(12345, "000"));
		assertEquals("-", Utils.blankString("0"));
		assertEquals("x", Utils.blankString("x"));
		assertTrue(Utils.alphaNum_Only("abc123"));
		assertFalse(Utils.alphaNum_Only("ab c"));
		assertEquals("", Utils.chkNull(null));
		assertEquals("d", Utils.chkNull(null, "d"));
		assertEquals("d", Utils.verifyField(null, "d"));
	}

	@Test
	void numbersAreParsedOrGiveZero()
	{ assertTrue(Utils.isNumeric("12"));
		assertFalse(Utils.isNumeric("1.5"));
		// is_Numeric accepts thousands separators, giving 1234 as a Long, and gives null for
		// non-numbers, whereas isNumeric rejects a decimal point.
		assertEquals(1234L, Utils.is_Numeric("1,234"));
		assertNull(Utils.is_Numeric("abc"));
		assertEquals(0, Utils.convertToInteger("x"));
		assertEquals(123L, Utils.convertToLong("123"));
		// convertToLong gives 0 for 1.5 rather than cutting it to 1.
		assertEquals(0L, Utils.convertToLong("1.5"));
		assertEquals(1.5, Utils.convertToDouble("1.5"));
		assertEquals(0.0, Utils.convertToDouble("z"));
	}

	@Test
	void alreadyInArrayStopsAtTheFirstEmptySlot()
	{ assertTrue(Utils.alreadyInArray("b", new Object[] { "a", "b" }));
		// The search ends at the first null, so the c after it is not found.
		assertFalse(Utils.alreadyInArray("c", new Object[] { "a", null, "c" }));
	}

	@Test
	void getHTMLfromURLReadsAPageAndGivesNothingWhenItCannot() throws Exception
	{ HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/page", exchange -> {
			byte[] body = "<html>\n<body>Hi</body>\n</html>\n".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try
		{ String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// Line breaks are dropped as the lines are joined, and both a path the server does not
			// serve and a malformed URL give an empty string.
			assertEquals("<html><body>Hi</body></html>", Utils.getHTMLfromURL(base + "/page"));
			assertEquals("", Utils.getHTMLfromURL(base + "/missing"));
			assertEquals("", Utils.getHTMLfromURL("not a url"));
		}finally
		{ server.stop(0);
		}// end try
	}
}
