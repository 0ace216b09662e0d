/*
 * Writes timestamped messages to a file and keeps every accepted line in memory, so it can be
 * printed or copied later. Each instance opens its writer in the constructor, and a static file
 * list stops a second instance from opening the same File. The first instance built becomes the
 * default logger. Messages ranked below the instance's level are dropped, and close flushes and
 * closes the writer.
 */
package fr.syvavia.utils.io.logging;

import fr.syvavia.utils.io.IO;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.NoSuchElementException;
import java.util.Vector;

public class Logging {

	/**
	 * Files are added but never removed, even on close, so a file stays blocked for this process.
	 */
	private static Vector<File> allFiles = new Vector<File>();

	private File file;
	private Vector<String> content;
	private LoggingLevels logLevel;

	private static Logging defaultLogger;

	private BufferedWriter bw;

	// CONSTRUCTEUR

	public Logging() {
		this(new File("./log.txt"));
	}

	public Logging(File file) {
		this(file, LoggingLevels.INFO);
	}

	public Logging(File file, LoggingLevels level) {
		this.file = file;
		content = new Vector<String>();
		// This check runs before the stream opens, so a file already in use is not truncated.
		if (checkFileUse(file))
			throw new IllegalArgumentException("le fichier '" + file.getPath() + "' est déjà utilisez pas un objet Logging\n"
					+ "Veuillez utilisez un nom de fichier différent");
		logLevel = level;
		try {
			// A FileOutputStream without the append flag empties any existing file.
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
		} catch (FileNotFoundException e) {
			throw new RuntimeException("Le fichier portant le nom '" + file.getName() + "' n'a pas été trouvé !", e);
		}
		// The list is empty only before the first construction, so only that first logger becomes
		// the default here.
		if(allFiles.isEmpty())
			defaultLogger = this;
		allFiles.add(file);
	}

	private boolean checkFileUse(File file) {
		return allFiles.contains(file);
	}

	// AFFICHER / ENREGISTRER

	public void log(String message, LoggingLevels level) {
		// This builds "[HH:mm:ss dd/MM/uuuu][LEVEL] message" plus a newline, even when the level
		// filter then drops it.
		String affichage = "[" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss dd/MM/uuuu")) + "][" + level + "] "
				+ message + "\n";
		// Levels compare by declaration order; at INFO, DEBUG and EXCEPTION are dropped and INFO
		// through FATAL are kept.
		if (level.ordinal() >= logLevel.ordinal()) {
			content.add(affichage);
			try {
				bw.write(affichage);
				// Flushing after each line keeps the file current without close.
				bw.flush();
			} catch (IOException e) {
				throw new RuntimeException("Erreur d'écriture dans les logs : " + file.getPath(), e);
			}
		}
	}

	public void afficher() {
		int taille = content.size();
		for (int i = 0; i < taille; i++) {
			// Stored lines already end in a newline, so println leaves a blank line after each
			// entry.
			System.out.println(i + " | " + content.get(i));
		}
	}

	/**
	 * Writes the kept messages, once each, into the file named nom; the log itself is left as it
	 * was.
	 */
	public void copie(String nom) {
		int taille = content.size();
		BufferedWriter copie;
		try {
			copie = IO.buildFileOutputStream(new File(nom));
			for (int i = 0; i < taille; i++) {
				copie.write(content.get(i));
			}
		} catch (IOException e) {
			throw new RuntimeException("Erreur d'écriture dans le fichier : " + nom, e);
		}
		try {
			// Closing the writer also flushes the copied lines to disk.
			copie.close();
		} catch (IOException e) {
			throw new RuntimeException("Erreur de sauvegarde du fichier : " + nom, e);
		}
	}

	// UTILITAIRE

	public void setLevel(LoggingLevels level) {
		if (level != null)
			logLevel = level;
		else
			throw new IllegalArgumentException("l'argument ne doit pas être null !");
	}
	/**
	 * @return l'objet Logging en cours d'utilisation
	 */
	public static Logging getDefaultLogger() {
		if(defaultLogger == null)
			throw new NoSuchElementException("Aucun objet Logging a été créé.");
		return defaultLogger;
	}
	/**
	 * Permet d'indiquer le Logging en cours d'utilisation
	 * (doit être créé avant de l'utiliser et il ne peut pas être null)
	 * 
	 * @param logger
	 */
	public static void setDefaultLogger(Logging logger) {
		if(logger != null)
			defaultLogger = logger;
		else
			throw new IllegalArgumentException("L'argument de la fonction setDefaultLogger(Logging) ne peut être null");
	}
	public void close() {
		try {
			// If the flush fails, the writer is still closed; should closing fail too, the flush
			// error is printed and the close error is thrown.
			bw.flush();
		} catch (IOException e) {
			RuntimeException new_exception = new RuntimeException("Erreur de sauvegarde du fichier : " + file.getPath(), e);
			try {
				bw.close();
			} catch (IOException e1) {
				new_exception.printStackTrace();
				throw new RuntimeException("Erreur de fermeture du flux", e1);
			}
			throw new_exception;
		}
		try {
			bw.close();
		} catch (IOException e) {
			throw new RuntimeException("Erreur de fermeture du flux", e);
		}
	}

}
