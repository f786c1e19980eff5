/*
 * Exercises JSONReader: reading a file, counting the elements of a named array, stepping into
 * nested objects with findObject, and reading scalar values from the object it has stepped into.
 */
package com.meldaren.apptools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JSONReaderTest
{
	@TempDir
	Path dir;

	@Test
	void readsAValueInANestedObjectAndCountsAnArray() throws Exception
	{ Path file = dir.resolve("data.json");
		Files.writeString(file, "{\"db\":{\"conn\":{\"host\":\"localhost\",\"port\":3306}},\"users\":[{\"n\":\"a\"},{\"n\":\"b\"},{\"n\":\"c\"}]}");
		JSONReader reader = new JSONReader();

		assertTrue(reader.readFile(file.toString()));
		assertEquals(3, reader.countRecords("users"));
		// The two findObject calls move into db and then into conn, after which getValue reads the
		// keys of conn; the number 3306 comes back as the string 3306.
		assertTrue(reader.findObject("db", true));
		assertTrue(reader.findObject("conn", false));
		assertEquals("localhost", reader.getValue("host"));
		assertEquals("3306", reader.getValue("port"));
		// port holds a number, not an object, so findObject reports false.
		assertFalse(reader.findObject("port", true));
	}

	@Test
	void aMissingOrBrokenFileIsNotReadAndAnArrayThatIsNotThereCountsNone() throws Exception
	{ JSONReader reader = new JSONReader();
		assertFalse(reader.readFile(dir.resolve("none.json").toString()));

		Path broken = dir.resolve("broken.json");
		Files.writeString(broken, "{\"a\":");
		assertFalse(reader.readFile(broken.toString()));

		Path file = dir.resolve("object.json");
		Files.writeString(file, "{\"users\":{\"n\":\"a\"}}");
		assertTrue(reader.readFile(file.toString()));
		// users is an object here rather than an array, so it counts as zero, as does a key that
		// is absent.
		assertEquals(0, reader.countRecords("users"));
		assertEquals(0, reader.countRecords("groups"));
	}
}
