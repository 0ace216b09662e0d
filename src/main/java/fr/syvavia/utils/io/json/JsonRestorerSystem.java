package fr.syvavia.utils.io.json;

import fr.syvavia.utils.io.json.path.JSONPath;
import fr.syvavia.utils.systems.RestorableSystem;
import fr.syvavia.utils.systems.RestorerSystem;
import fr.syvavia.utils.tuple.Tuple3;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Cette classe permet de facilement effectuer des sauvegardes de systèmes en json
 * @see RestorableSystem
 *
 */
public class JsonRestorerSystem implements RestorerSystem{
	
	/**
	 * Dossier de sauvegarde par défaut
	 */
	public static final File DEFAULT_FOLDER = new File("./save");
	
	/**
	 * Map stockant les systèmes afin de pouvoir les sauvegarder ou les charger
	 */
	private HashMap<String, Tuple3<File, JSONPath, RestorableSystem>> saveList;
	
	/**
	 * Dossier dans lequel seront les sauvegardes
	 * Tous les chemins se baserons sur celui-ci, les fichiers peuvent cependant être situé dans un sous-dossier
	 */
	private File saveFolder;
	
	/**
	 * Créer un nouvel objet du système de sauvegarde
	 * Ce système de sauvegarde enregistre les systèmes dans le dossier par défaut (cf {@link #DEFAULT_FOLDER})
	 * @throws IOException Si la création du dossier de sauvegarde échoue
	 */
	public JsonRestorerSystem() throws IOException{
		this(DEFAULT_FOLDER);
	}
	
	/**
	 * Créer un nouvel objet du système de sauvegarde
	 * Ce système enregistre les systèmes dans le dossier passé en paramètre
	 * @param save_folder Le dossier dans lequel les sauvegardes seront effectuées
	 * @throws IOException Si la création du dossier de sauvegarde échoue
	 */
	public JsonRestorerSystem(File save_folder) throws IOException{
		// Creates missing parent folders too. A failure is reported as an IOException.
		if(!save_folder.exists()){
			if(!save_folder.mkdirs()){
				throw new IOException("Impossible de créer le dossier de sauvegarde !");
			}
		}
		try {
			if(!hasAllIOPermissions(save_folder));
		} catch (FileNotFoundException e) {
			throw new RuntimeException("Dossier non trouvé alors qu'il devrait être créé...",e);
		}

		this.saveFolder = save_folder;
		// The current file count only sizes the map. save_folder must be a directory, since
		// listFiles returns null otherwise and this line throws.
		this.saveList = new HashMap<String, Tuple3<File,JSONPath,RestorableSystem>>(save_folder.listFiles().length);
	}
	
	@Override
	public void registerSystem(String nom, RestorableSystem system){
		// File name comes from the system name, e.g. "player" gives save/player.json.
		this.registerSystem(nom, nom + ".json", system);
	}
	
	public void registerSystem(String nom, String end_path, RestorableSystem saveable){
		// Root path "$": each save replaces the whole file.
		this.saveList.put(nom, new Tuple3<File, JSONPath,RestorableSystem>(new File(this.saveFolder, end_path),JSONPath.parse("$"), saveable));
	}
	
	public void registerSystem(String nom, String end_path, JSONPath json_path, RestorableSystem saveable){
		// With a non-root path, several systems can share one file, each writing its own part.
		this.saveList.put(nom, new Tuple3<File, JSONPath,RestorableSystem>(new File(this.saveFolder, end_path), json_path, saveable));
	}
	
	@Override
	public boolean isRegistered(String nom){
		return this.saveList.containsKey(nom);
	}
	
	@Override
	public void unregisterSystem(String nom) {
		this.saveList.remove(nom);
		
	}

	@Override
	public RestorableSystem getSystem(String nom) {
		Tuple3<File, JSONPath, RestorableSystem> tuple = this.saveList.get(nom);
		return tuple == null ? null : tuple.getValue3();
	}

	@Override
	public void removeAndUnregisterSystem(String nom) {
		Tuple3<File, JSONPath, RestorableSystem> tuple = this.saveList.remove(nom);
		if(tuple != null){
			// Writes an empty object at the system's path: with "$" the file becomes {}, otherwise
			// only that part is emptied.
			staticSave(tuple.getValue1(), tuple.getValue2(), new JSONObject());
			this.unregisterSystem(nom);
		}else{
			throw new NoSuchElementException("Il n'y a aucun système enregistré sous le nom de " + nom);
		}
		
	}
	
	/**
	 * Permet de vérifier si une sauvegarde existe
	 * @param nom Le nom de la sauvegarde (Le même que lors de la création)
	 * @return Si la sauvegarde existe
	 * @throws NoSuchElementException Dans le cas ou cette sauvegarde n'est pas enregistrée
	 */
	public boolean isFileExist(String nom){
		Tuple3<File, JSONPath, RestorableSystem> tuple = this.saveList.get(nom);
		if(tuple != null){
			// Tells only whether the file exists; the system's part may still be absent from it.
			return tuple.getValue1().exists();
		}else{
			throw new NoSuchElementException("Il n'y a aucun système enregistré sous le nom de " + nom);
		}
	}
	
	/**
	 * Permet de sauvegarder un système
	 * @param name Le nom de la sauvegarde (Le même que lors de la création)
	 * @throws NoSuchElementException Dans le cas ou cette sauvegarde n'est pas enregistrée
	 */
	@Override
	public void saveSystem(String name){
		Tuple3<File, JSONPath, RestorableSystem> tuple = this.saveList.get(name);
		
		if(tuple != null){
			// Asks the system for fresh data on every call; nothing is cached between saves.
			staticSave(tuple.getValue1(), tuple.getValue2(), tuple.getValue3().save());
		}else{
			throw new NoSuchElementException("Il n'y a aucun système enregistré sous le nom de " + name);
		}
	}
	
	/**
	 * Sauvegard de manière statique des donnés dans un fichier. (Avec des chemins différents, il est possible de sauvegarder dans un mêmem fichier)
	 * @param file Le fichier dans lequel les donnés seront enregistrées
	 * @param json_path Le chemin dans le fichier ou les donnés doivent être enregsitrées
	 * @param json Le contenu du fichier de sauvegarde
	 * @throws RuntimeException En cas d'erreurs d'écriture dans le fichier
	 */
	public static void staticSave(File file,JSONPath json_path, JSONObject json){
		try {
			if(!file.getParentFile().exists())
				file.getParentFile().mkdirs();
			JSONObject json_result;
			
			// Root path: the new data replaces the file. Any other path reads, merges and writes
			// back, so other systems' parts in the same file are kept.
			if(json_path.getPath().equals("$")){ // Si le path envoie sur la racine, il écraser tout les autres systèmes
				json_result = json;
			}else{
				JSONObject json_file;
				if(file.exists()){
					json_file = JsonRestorerSystem.staticLoad(file); // On charge le fichier pour ne pas écraser les autres système
				}else{
					json_file = new JSONObject(); // On créer un nouveaux fichier
				}
				json_result = json_path.mergeHydratateJson(json_file, json);
			}
			
			// On écrit dans le fichier
			try (FileWriter file_writer = new FileWriter(file)) {
				// Indented by 4 spaces per level.
				json_result.write(file_writer, 4, 0);
			}
		    System.gc();
		
		} catch (IOException e) {
			throw new RuntimeException("IOException while writing files", e);
		}
	}
	
	/**
	 * Chargement d'un système
	 * @param name Le nom donné au système (Le même que lors de l'enregistrement)
	 * @throws RuntimeException Dans le cas ou le fichier de sauvegarde n'existe pas (cause : {@link FileNotFoundException})
	 * @throws NoSuchElementException Dans le cas ou la sauvegarde n'est pas enregistrée
	 */
	@Override
	public void loadSystem(String name){
		Tuple3<File, JSONPath, RestorableSystem> tuple = this.saveList.get(name);
		
		if(tuple != null){
			try {
				// Passes only the part at the system's JSON path to load.
				tuple.getValue3().load(tuple.getValue2().extractFrom(this.legacyLoad(name)));
			} catch (FileNotFoundException e) {
				// Wrapped with the cause kept, so loadAll can recognise a missing file and skip
				// it.
				throw new RuntimeException(e);
			}
		}else{
			throw new NoSuchElementException("Il n'y a aucun système enregistré sous le nom de " + name);
		}
	}
	
	/**
	 * Permet de charger le contenu d'une sauvegarde sous forme de {@link JSONObject}
	 * @param name Le nom donné au système (Le même que lors de l'enregistrement)
	 * @return Le contenu de la sauvegarde
	 * @throws FileNotFoundException Si la sauvegarde n'existe pas
	 * @throws NoSuchElementException Dans le cas ou la sauvegarde n'est pas enregistrée
	 */
	public JSONObject legacyLoad(String name) throws FileNotFoundException{
		Tuple3<File, JSONPath, RestorableSystem> tuple = this.saveList.get(name);
		
		if(tuple != null){
			File save_file = tuple.getValue1();
			return JsonRestorerSystem.staticLoad(save_file);
		}else{
			throw new NoSuchElementException("Il n'y a aucun système enregistré sous le nom de " + name);
		}
	}
	
	/**
	 * Permet de charger un fichier json de manière statique
	 * @param file Le fichier de sauvegarde
	 * @return Le contenu du fichier de sauvegarde
	 * @throws FileNotFoundException Si le fichier n'existe pas
	 * @throws RuntimeException En cas d'erreurs de lecteur du stream ou lors de la synthase du fichier json
	 */
	public static JSONObject staticLoad(File file) throws FileNotFoundException{
		// Checked before opening so a missing file gives this message, which loadSystem and
		// loadAll depend on.
		if(!file.exists())
			throw new FileNotFoundException(String.format("No file '%s' found !", file.getAbsolutePath()));
		
		JSONObject json;
		try (FileReader file_reader = new FileReader(file)) {
			try{
				// A syntax error becomes a RuntimeException with the file path in its message.
				json = new JSONObject(new JSONTokener(file_reader));
			}catch(JSONException e){
				throw new RuntimeException(String.format("Invalid json syntax in file '%s'", file.getAbsolutePath()), e);
			}
			System.gc();
		} catch (IOException e) {
			throw new RuntimeException(String.format("IOException while reading file '%s'", file.getAbsolutePath()), e);
		}
	    return json;
	}
	
	/**
	 * Sauvegarde de tous les systèmes enregistrés
	 */
	public void saveAll(){
		// HashMap order, so systems are saved in no fixed order. The first failure stops the loop.
		for(String name : this.saveList.keySet()){
			this.saveSystem(name);
		}
	}
	
	/**
	 * Chargement de tous les systèmes enregistrés
	 * Les systèmes sans fichier de sauvegarde sont ignorés avec un avertissement
	 */
	public void loadAll(){
		for(String name : this.saveList.keySet()){
			try{
				this.loadSystem(name);
			}catch(RuntimeException e){
				// Only a missing file is skipped. Any other error stops the loop, and systems not
				// yet reached stay unloaded.
				if(e.getCause() instanceof FileNotFoundException){
					System.out.println(String.format("WARNING : No file found for the system '%s', no data will be load for this system", name));
					continue;
				}
				throw e;
			}
		}
	}
	
	private static boolean hasAllIOPermissions(File save_folder) throws FileNotFoundException {
		if (!save_folder.exists()){
			throw new FileNotFoundException(String.format("Fichier/dossier '%s' introuvable ! Impossible de tester les permissions si le fichier/dossier est inexistant...",save_folder.getName()));
		}
		if (save_folder.canRead() || save_folder.setReadable(true)) {
			if (save_folder.canWrite() || save_folder.setWritable(true)) {
				return false;
			}
		}	
		return false;
	}

	@Override
	public Iterable<Map.Entry<String, RestorableSystem>> getSystems() {
		// A copy built for each call, so changes to the returned entries do not alter the
		// registrations.
		HashMap<String, RestorableSystem> output = new HashMap<String, RestorableSystem>(this.saveList.size());
		for(Map.Entry<String, Tuple3<File, JSONPath, RestorableSystem>> entry : this.saveList.entrySet()) {
			output.put(entry.getKey(), entry.getValue().getValue3());
		}
		
		return output.entrySet();
	}
}
