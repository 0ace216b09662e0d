/*
 * IOException subtype for a file that cannot be written, carrying only a message.
 */
package fr.syvavia.utils.io;

import java.io.IOException;

public class FileNotWriteable extends IOException {
	private static final long serialVersionUID = 1L;
	public FileNotWriteable(String msg) {
		super(msg);
	}
}
