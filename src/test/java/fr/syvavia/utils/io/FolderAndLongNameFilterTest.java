/*
 * Lists a temporary folder through FolderAndLongNameFilter: only entries that are directories and
 * are named with digits pass, so a numeric plain file is dropped just like a lettered folder.
 */
package fr.syvavia.utils.io;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FolderAndLongNameFilterTest {

	@Test
	void keepsOnlyNumericFolders(@TempDir File folder) throws Exception {
		assertTrue(new File(folder, "123").mkdir());
		assertTrue(new File(folder, "abc").mkdir());
		assertTrue(new File(folder, "456").createNewFile());
		assertArrayEquals(new String[] { "123" }, folder.list(new FolderAndLongNameFilter()));
	}
}
