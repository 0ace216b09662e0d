package fr.syvavia.utils.io.file.lock;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileLockTokenTest {

	@Test
	void lockIsHeldUntilReleased(@TempDir File folder) throws Exception {
		File file = new File(folder, "data.json");
		assertTrue(file.createNewFile());

		FileLockToken token = FileLockToken.acquireLock(file, false);
		List<String> lines = Files.readAllLines(new File(folder, "data.json.lock").toPath());
		UUID.fromString(lines.get(0));
		assertEquals(file.getPath(), lines.get(1));

		assertThrows(FileAlreadyLockedException.class, () -> FileLockToken.acquireLock(file, false));
		assertSame(token, FileLockToken.getOrAcquireLock(file, false));

		token.release();
		FileLockToken.acquireLock(file, false).release();
		assertThrows(NoSuchFileException.class, () -> FileLockToken.acquireLock(new File(folder, "missing"), false));
	}
}
