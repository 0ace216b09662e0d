package fr.syvavia.utils.io.file.lock;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardOpenOption;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A lock is the presence of a sibling file named after the target plus ".lock", e.g. data.json is
 * locked by data.json.lock.
 */
public class FileLockToken {

	private static final String LOCK_SUFFIX = ".lock";
	private static Map<File, FileLockToken> lockMap = new HashMap<>();

	private final UUID uuid;
	private final File file;
	private final File tokenFile;
	private final boolean shared;

	private FileLockToken(File file, UUID uuid, boolean shared) {
		this.file = file;
		this.uuid = uuid;
		this.shared = shared;
		this.tokenFile = new File(file.getPath() + LOCK_SUFFIX);
	}

	/**
	 * Deleting the token file lets any caller lock the file again.
	 */
	public void release() {
		this.tokenFile.delete();
		FileLockToken.lockMap.remove(this.file);
	}

	// Le fichier de verrou contient l'UUID puis le chemin du fichier verrouillé
	private static void writeLock(FileLockToken fileLockToken) throws IOException {
		// Exactly two lines, the UUID then the locked path, which is the layout readLock requires.
		// CREATE_NEW fails with FileAlreadyExistsException when another caller made the file first.
		Files.write(fileLockToken.tokenFile.toPath(), Arrays.asList(fileLockToken.uuid.toString(), fileLockToken.file.getPath()), StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE);
		// Only a token file written here is deleted when the JVM exits normally; a killed process
		// leaves it on disk.
		fileLockToken.tokenFile.deleteOnExit();
		FileLockToken.lockMap.put(fileLockToken.file, fileLockToken);
	}
	
	private static FileLockToken readLock(File lockFile, boolean newShared) throws IOException, ParseException {
		List<String> lineList = Files.readAllLines(lockFile.toPath());
		
		// Any other line count is rejected, including an empty file.
		if (lineList.size() == 2) {
			File file = new File(lineList.get(1));
			UUID uuid;
			
			try {
				uuid = UUID.fromString(lineList.get(0));
			} catch (IllegalArgumentException e) {
				throw new ParseException("UUID not parsable in lock file!", 0);
			}
			
			return FileLockToken.lockMap.getOrDefault(file, new FileLockToken(file, uuid, newShared));
			
		} else {
			throw new ParseException("The lock file is not parsable!", -1); 
		}
	}
	
	/**
	 * Reuses an existing lock file whatever created it, and creates one only when none exists.
	 * Fails if the lock file names a different file.
	 */
	public static FileLockToken getOrAcquireLock(File file, boolean newShared) throws IOException {
	
		if (!file.exists()) {
			throw new NoSuchFileException(file.getPath());
		}
	
		File tokenFile = new File(file.getPath() + LOCK_SUFFIX);
		FileLockToken fileLock;
		
		// Si le fichier de token existe on le charge
		if (tokenFile.exists()) {
			try {
				fileLock = FileLockToken.readLock(tokenFile, newShared);
			} catch (IOException | ParseException e) { 
				throw new RuntimeException("Can't read lock file!");
			}
		// sinon on le crée
		} else {
			fileLock = new FileLockToken(file, UUID.randomUUID(), newShared);
			FileLockToken.writeLock(fileLock);
		}
		
		// Compares the path stored in the lock file with the requested path, so the same file
		// reached by another relative path is refused.
		if(!fileLock.file.equals(file)) {
			throw new RuntimeException("The acquire lock doesn't lock the target file!");
		}
		
		return fileLock;
	}
	
	/**
	 * Unlike getOrAcquireLock, an existing lock file is an error here rather than reused.
	 */
	public static FileLockToken acquireLock(File file, boolean shared) throws FileAlreadyLockedException, IOException {
		
		if (!file.exists()) {
			throw new NoSuchFileException(file.getPath());
		}

		File tokenFile = new File(file.getPath() + LOCK_SUFFIX);
		
		if (tokenFile.exists()) {
			throw new FileAlreadyLockedException(String.format("The file %s is already locked!", file.getPath()));
		} else {
			FileLockToken fileLock = new FileLockToken(file, UUID.randomUUID(), shared);
			try {
				FileLockToken.writeLock(fileLock);
			} catch (FileAlreadyExistsException e) {
				throw new FileAlreadyLockedException(String.format("The file %s is already locked!", file.getPath()));
			}
			return fileLock;
		}
	}

}
