/*
 * Checks FileLockToken on a real file. Acquiring writes a lock file beside the target, and a held
 * lock refuses a second acquire but is handed back by getOrAcquireLock. Release frees the lock. A
 * second test races two threads at the lock over many rounds and requires exactly one winner in
 * each round.
 */
package fr.syvavia.utils.io.file.lock;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileLockTokenTest {

	@Test
	void lockIsHeldUntilReleased(@TempDir File folder) throws Exception {
		File file = new File(folder, "data.json");
		assertTrue(file.createNewFile());

		FileLockToken token = FileLockToken.acquireLock(file, false);
		// The lock file sits beside the target with .lock appended; its first line must parse as a
		// UUID and its second line is the target's path.
		List<String> lines = Files.readAllLines(new File(folder, "data.json.lock").toPath());
		UUID.fromString(lines.get(0));
		assertEquals(file.getPath(), lines.get(1));

		assertThrows(FileAlreadyLockedException.class, () -> FileLockToken.acquireLock(file, false));
		assertSame(token, FileLockToken.getOrAcquireLock(file, false));

		token.release();
		FileLockToken.acquireLock(file, false).release();
		// The target file itself must exist.
		assertThrows(NoSuchFileException.class, () -> FileLockToken.acquireLock(new File(folder, "missing"), false));
	}

	@Test
	void twoCallersAtOnceDoNotBothGetTheLock(@TempDir File folder) throws Exception {
		File file = new File(folder, "data.json");
		assertTrue(file.createNewFile());
		ExecutorService executor = Executors.newFixedThreadPool(2);
		try {
			for (int round = 0; round < 200; round++) {
				// The barrier makes both callers try at almost the same moment; releasing the
				// winner lets the next round start from an unlocked file.
				CyclicBarrier barrier = new CyclicBarrier(2);
				Callable<FileLockToken> acquire = () -> {
					barrier.await();
					try {
						return FileLockToken.acquireLock(file, false);
					} catch (FileAlreadyLockedException e) {
						return null;
					}
				};
				List<FileLockToken> held = new ArrayList<>();
				for (Future<FileLockToken> result : executor.invokeAll(List.of(acquire, acquire)))
					if (result.get() != null)
						held.add(result.get());
				assertEquals(1, held.size(), "round " + round);
				held.get(0).release();
			}
		} finally {
			executor.shutdownNow();
		}
	}
}
