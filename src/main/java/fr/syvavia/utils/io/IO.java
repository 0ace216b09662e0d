package fr.syvavia.utils.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Classe permettant de créer les Buffered streams sans devoir systématiquement créer « new BufferedReader(new InputStreamReader(input_stream)) » à chaque fois...
 *
 */
public class IO {
	
	private static InputStream default_input;
	private static BufferedReader default_input_stream;
	
	/**
	 * Permet la création des flux d'entrée standard
	 */
	public static BufferedReader buildStandardInputStream(InputStream input_stream){
		// Uses the platform default charset, as do all the builders in this class.
		return new BufferedReader(new InputStreamReader(input_stream));
	}
	
	/**
	 * Permet la création des flux de sortie standard
	 */
	public static BufferedWriter buildStandardOutputStream(OutputStream output_stream){
		return new BufferedWriter(new OutputStreamWriter(output_stream));
	}
	
	/**
	 * Caller owns the returned reader and must close it to release the file.
	 */
	public static BufferedReader buildFileInputStream(File file) throws FileNotFoundException{
		return new BufferedReader(new InputStreamReader(new FileInputStream(file)));
	}
	
	public static BufferedWriter buildFileOutputStream(File file) throws FileNotFoundException{
		// Opening truncates an existing file, and the text stays in the buffer until flush or
		// close.
		return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
	}
	
	public static BufferedReader buildDefaultInputStream(){
		// One buffer for System.in, built again only when System.in is replaced, so text read ahead
		// by an earlier call is seen by the next one.
		if (default_input_stream == null || default_input != System.in) {
			default_input = System.in;
			default_input_stream = new BufferedReader(new InputStreamReader(System.in));
		}
		return default_input_stream;
	}
	
	public static String readLineFromDefaultInputStream() throws IOException{
		// Returns null at end of input.
		return buildDefaultInputStream().readLine();
	}
	
	public static int readIntFromDefaultInputStream() throws NumberFormatException, IOException{
		// Surrounding spaces are rejected, and a null line at end of input gives
		// NumberFormatException.
		return Integer.valueOf(buildDefaultInputStream().readLine());
	}
	
	public static long readLongFromDefaultInputStream() throws NumberFormatException, IOException{
		// Surrounding spaces are rejected, and a null line at end of input gives
		// NumberFormatException.
		return Long.valueOf(buildDefaultInputStream().readLine());
	}
	
	public static float readFloatFromDefaultInputStream() throws NumberFormatException, IOException{
		// Float parsing trims whitespace, unlike the integer readers, and a null line gives
		// NullPointerException.
		return Float.valueOf(buildDefaultInputStream().readLine());
	}
	
	public static double readDoubleFromDefaultInputStream() throws NumberFormatException, IOException{
		// Double parsing trims whitespace, unlike the integer readers, and a null line gives
		// NullPointerException.
		return Double.valueOf(buildDefaultInputStream().readLine());
	}
	
}
