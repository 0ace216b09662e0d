/*
 * Checks that Logging writes only the messages at or above its threshold, with each line ending in
 * the bracketed level and the text. It also checks that copie duplicates the file and that the
 * default logger is set and read back.
 */
package fr.syvavia.utils.io.logging;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggingTest {

	@TempDir
	File folder;

	@Test
	void keepsMessagesAtOrAboveItsLevelAndCopiesThemOnce() throws Exception {
		File file = new File(folder, "log.txt"), copy = new File(folder, "copy.txt");
		Logging logging = new Logging(file, LoggingLevels.AVERTISSEMENT);
		// INFO falls below the AVERTISSEMENT threshold and is never written.
		logging.log("dropped", LoggingLevels.INFO);
		logging.log("kept", LoggingLevels.ERREUR);
		logging.log("warned", LoggingLevels.AVERTISSEMENT);
		logging.copie(copy.getPath());
		logging.close();

		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).endsWith("[ERREUR] kept"));
		assertTrue(lines.get(1).endsWith("[AVERTISSEMENT] warned"));
		assertEquals(lines, Files.readAllLines(copy.toPath()));

		// A new Logging on the same file is refused, even after the first one is closed.
		assertThrows(IllegalArgumentException.class, () -> new Logging(file));
	}

	@Test
	void defaultLoggerIsTheOneSet() {
		Logging logging = new Logging(new File(folder, "default.txt"));
		Logging.setDefaultLogger(logging);
		assertSame(logging, Logging.getDefaultLogger());
		assertThrows(IllegalArgumentException.class, () -> Logging.setDefaultLogger(null));
		logging.close();
	}
}
