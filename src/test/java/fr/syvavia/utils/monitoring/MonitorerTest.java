/*
 * Captures stderr to check that Monitorer's memory check stays silent under default options and
 * prints its heap quota warning when the quota is zero. stderr is then restored.
 */
package fr.syvavia.utils.monitoring;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MonitorerTest {

	@Test
	void warnsOnStderrOnlyWhenTheMemoryQuotaIsReached() {
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setErr(new PrintStream(captured, true));
		try {
			new Monitorer().checkMemory();
			assertEquals("", captured.toString());
			// A zero quota is reached by any heap usage.
			new Monitorer(new Monitorer.Options(0)).checkMemory();
			assertTrue(captured.toString().contains("Warning : Heap Memory Usage reach the quota!"));
		} finally {
			System.setErr(err);
		}
	}
}
