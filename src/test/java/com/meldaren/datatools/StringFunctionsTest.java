/*
 * Checks that getSubChar picks a substitute from SUBS that does not occur in the input, or "" when
 * all of them do, and that getSegments splits on ' except where \? releases it.
 */
package com.meldaren.datatools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StringFunctionsTest
{
	@Test
	void getSegmentsSplitsOnTerminatorsButKeepsReleasedOnes()
	{ String input = "A\\?'B'C'";
		String subChar = StringFunctions.getSubChar(input);
		assertEquals("|", subChar);
		assertArrayEquals(new String[] { "A'B", "C" }, StringFunctions.getSegments(input, subChar));
	}

	@Test
	void getSubCharSkipsCharactersInTheInputAndDollarWorksAsSubstitute()
	{ String input = "x|y~z`w\\?'v'";
		String subChar = StringFunctions.getSubChar(input);
		assertEquals("$", subChar);
		assertArrayEquals(new String[] { "x|y~z`w'v" }, StringFunctions.getSegments(input, subChar));
		assertEquals("", StringFunctions.getSubChar(String.join("", StringFunctions.SUBS)));
	}
}
