/*
 * IOException subtype for a file that cannot be read, carrying only a message.
 */
package fr.syvavia.utils.io;

import java.io.IOException;

public class FileNotReadable extends IOException {
	private static final long serialVersionUID = 1L;
	public FileNotReadable(String msg) {
		super(msg);
	}
}
