/*
 * Accepts only subdirectories whose whole name parses as a long, so a folder "123" passes while
 * "12a" or a plain file "123" does not.
 */
package fr.syvavia.utils.io;

import java.io.File;
import java.io.FilenameFilter;

public class FolderAndLongNameFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		boolean long_name;

		try{
			Long.valueOf(name);
			long_name = true;
		}catch (NumberFormatException e){
			long_name = false;
		}

		if(new File(dir, name).isDirectory() && long_name)
			return true;
		else
			return false;
	}
}
