/*
 * Feeds one line at a time through a replaced System.in and checks that each IO reader parses it;
 * the original stream is put back whatever the outcome.
 */
package fr.syvavia.utils.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.jupiter.api.Test;

class IOTest {

	static void type(String line) {
		System.setIn(new ByteArrayInputStream((line + "\n").getBytes()));
	}

	@Test
	void readsALineFromStandardInput() throws Exception {
		InputStream in = System.in;
		try {
			type("12");
			assertEquals(12, IO.readIntFromDefaultInputStream());
			// One past the largest int, read through the long reader.
			type("2147483648");
			assertEquals(2147483648L, IO.readLongFromDefaultInputStream());
			type("1.5");
			assertEquals(1.5, IO.readDoubleFromDefaultInputStream());
			type("some text");
			assertEquals("some text", IO.readLineFromDefaultInputStream());
			type("twelve");
			assertThrows(NumberFormatException.class, IO::readIntFromDefaultInputStream);
		} finally {
			System.setIn(in);
		}
	}
}
