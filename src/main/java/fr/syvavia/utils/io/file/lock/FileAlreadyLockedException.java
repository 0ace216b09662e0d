package fr.syvavia.utils.io.file.lock;

public class FileAlreadyLockedException extends Exception {
	private static final long serialVersionUID = 6693800468620028715L;

	// TODO : vérifier que l'exception soit bien throw
	public FileAlreadyLockedException(String message) {
		// Checked exception, so callers of acquireLock must handle it.
		super(message);
	}
}
