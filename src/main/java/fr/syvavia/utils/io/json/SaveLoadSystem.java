package fr.syvavia.utils.io.json;

import fr.syvavia.utils.io.json.path.JSONPath;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.NoSuchObjectException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Cette classe permet de facilement effectuer des sauvegardes d'instances 
 * @see Saveable
 *
 */
@Deprecated
public class SaveLoadSystem {
	
	/**
	 * Dossier de sauvegarde par défaut
	 */
	public static final File DEFAULT_FOLDER = new File("./save");
	
	/**
	 * Map stockant les Saveable afin de pouvoir les sauvegarder ou les charger
	 */
	private HashMap<String, SaveableInstance> saveList;
	
	/**
	 * Dossier dans lequel seront les sauvegardes
	 * Tous les chemins se baserons sur celui-ci, les fichiers peuvent cependant être situé dans un sous-dossier
	 */
	private File saveFolder;
	
	/**
	 * Créer un nouvel objet du système de sauvegarde
	 * Ce système de sauvegarde enregistre les instances de Saveable dans le dossier par défaut (cf {@link #DEFAULT_FOLDER})
	 * @throws IOException Si la création du dossier de sauvegarde échoue
	 */
	public SaveLoadSystem() throws IOException{
		// Uses ./save, relative to the working directory.
		this(DEFAULT_FOLDER);
	}
	
	/**
	 * Créer un nouvel objet du système de sauvegarde
	 * Ce système enregistre les instances de Saveable dans le dossier passé en paramètre
	 * @param save_folder Le dossier dans lequel les sauvegardes seront effectuées
	 * @throws IOException Si la création du dossier de sauvegarde échoue
	 */
	public SaveLoadSystem(File save_folder) throws IOException{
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
		this.saveList = new HashMap<String,SaveableInstance>(save_folder.listFiles().length);
	}
	
	/**
	 * Permet d'ajouter un Saveable à ce système afin de faire des sauvegardes / chargements
	 * @param nom Le nom de la sauvegarde
	 * @param saveable L'instance à sauvegarder
	 */
	public void addSaveable(String nom, Saveable saveable){
		// File name comes from the save name, e.g. "player" gives save/player.json.
		this.addSaveable(nom, nom + ".json", saveable);
	}
	
	/**
	 * Permet d'ajouter un Saveable à ce système afin de faire des sauvegardes / chargements
	 * @param nom Le nom de la sauvegarde
	 * @param end_path Chemin supplémentaire (le nom ou dossier dans lequel enregistrer le fichier)
	 * @param saveable L'instance à sauvegarder
	 */
	public void addSaveable(String nom, String end_path, Saveable saveable){
		// Root path "$": each save replaces the whole file.
		this.saveList.put(nom, new SaveableInstance(new File(this.saveFolder, end_path),JSONPath.parse("$"), saveable));
	}
	
	/**
	 * Permet d'ajouter un Saveable à ce système afin de faire des sauvegardes / chargements
	 * @param nom Le nom de la sauvegarde
	 * @param end_path Chemin supplémentaire (le nom ou dossier dans lequel enregistrer le fichier)
	 * @param json_path Chemin d'accé à la donnée à enregistrer
	 * @param saveable L'instance à sauvegarder
	 */
	public void addSaveable(String nom, String end_path, JSONPath json_path, Saveable saveable){
		// With a non-root path, several Saveable can share one file, each writing its own part.
		this.saveList.put(nom, new SaveableInstance(new File(this.saveFolder, end_path), json_path, saveable));
	}
	
	/**
	 * Permet d'ajouter n Saveable à ce système (Le nom de l'instance doit être le même que pour la sauvegarde)
	 * @param nom Le nom de la sauvegarde
	 * @param saveable_class Le Saveable à charger, celui-ci doit avoir une méthode statique load(JSONObject)
	 */
	public void addLoadable(String nom, Class<? extends Saveable> saveable_class){
		// The name must match the one used when saving, so the same file is read back.
		this.addLoadable(nom, nom + ".json", saveable_class);
	}
	
	/**
	 * Permet d'ajouter un Saveable à ce système (Le nom de l'instance doit être le même que pour la sauvegarde)
	 * @param nom Le nom de la sauvegarde
	 * @param end_path Chemin supplémentaire (le nom ou dossier dans lequel enregistrer le fichier)
	 * @param saveable_class Le Saveable à charger, celui-ci doit avoir une méthode statique load(JSONObject)
	 */
	public void addLoadable(String nom, String end_path, Class<? extends Saveable> saveable_class){
		// Registers only a class. The instance is created by loading, through its static
		// load(JSONObject).
		this.saveList.put(nom, new SaveableInstance(new File(this.saveFolder, end_path), JSONPath.parse("$"), saveable_class));
	}
	
	/**
	 * Permet d'ajouter un Saveable à ce système (Le nom de l'instance doit être le même que pour la sauvegarde)
	 * @param nom Le nom de la sauvegarde
	 * @param end_path Chemin supplémentaire (le nom ou dossier dans lequel enregistrer le fichier)
	 * @param json_path Chemin d'accé à la donnée à enregistrer
	 * @param saveable_class Le Saveable à charger, celui-ci doit avoir une méthode statique load(JSONObject)
	 */
	public void addLoadable(String nom, String end_path, JSONPath json_path, Class<? extends Saveable> saveable_class){
		this.saveList.put(nom, new SaveableInstance(new File(this.saveFolder, end_path), json_path, saveable_class));
	}
	
	/**
	 * Permet de vérifier si une sauvegarde existe
	 * @param nom Le nom de la sauvegarde (Le même que lors de la création)
	 * @return Si la sauvegarde existe
	 * @throws SaveableNotFound Dans le cas ou cette sauvegarde n'est pas enregistrée
	 */
	public boolean isFileExist(String nom){
		SaveableInstance saveable = this.saveList.get(nom);
		if(saveable != null){
			return saveable.getFile().exists();
		}else{
			throw new SaveableNotFound("Il n'y a aucun Saveable enregistré sous le nom de " + nom);
		}
	}
	
	/**
	 * Permet de sauvegarder une instance de Saveable
	 * @param name Le nom de la sauvegarde (Le même que lors de la création)
	 * @throws SaveableNotFound Dans le cas ou cette sauvegarde n'est pas enregistrée
	 */
	public void save(String name){
		
		SaveableInstance saveable = this.saveList.get(name);
		
		if(saveable != null){
			File save_file = saveable.getFile();
			JSONPath json_path = saveable.getJsonPath();
			try {
				// NoSuchObjectException is wrapped with its cause kept, so saveAll can recognise
				// an entry without an instance and skip it.
				staticSave(save_file, json_path, saveable.save());
			} catch (NoSuchObjectException e) {
				throw new RuntimeException(e);
			}
		}else{
			throw new SaveableNotFound("Il n'y a aucun Saveable enregistré sous le nom de " + name);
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
			// back, so other parts of the file are kept.
			if(json_path.getPath().equals("$")){ // Si le path envoie sur la racine, il écraser tout les autres systèmes
				json_result = json;
			}else{
				JSONObject json_file;
				if(file.exists()){
					json_file = SaveLoadSystem.staticLoad(file); // On charge le fichier pour ne pas écraser les autres système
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
	 * Chargement d'un Saveable
	 * @param name Le nom donné au Saveable (Le même que lors de l'enregistrement)
	 * @return Le Saveable chargé
	 * @throws NoSuchMethodException Dans le cas ou la méthode statique "load(JSONObject json)" n'est pas implémenté
	 * @throws FileNotFoundException Si la sauvegarde n'existe pas
	 * @throws SaveableNotFound Dans le cas ou la sauvegarde n'est pas enregistrée
	 */
	public Saveable load(String name) throws NoSuchMethodException, FileNotFoundException{
		SaveableInstance saveable = this.saveList.get(name);
		
		if(saveable != null){
			// Gives the whole file content to the entry, not only the part at its JSON path.
			return saveable.load(this.legacyLoad(name));
		}else{
			throw new SaveableNotFound("Il n'y a aucun Saveable enregistré sous le nom de " + name);
		}
	}
	
	/**
	 * Permet de charger le contenu d'une sauvegarde sous forme de {@link JSONObject}
	 * @param name Le nom donné au Saveable (Le même que lors de l'enregistrement)
	 * @return Le contenu de la sauvegarde
	 * @throws FileNotFoundException Si la sauvegarde n'existe pas
	 * @throws SaveableNotFound Dans le cas ou la sauvegarde n'est pas enregistrée
	 */
	public JSONObject legacyLoad(String name) throws FileNotFoundException{
		SaveableInstance saveable = this.saveList.get(name);
		
		if(saveable != null){
			File save_file = saveable.getFile();
			return SaveLoadSystem.staticLoad(save_file);
		}else{
			throw new SaveableNotFound("Il n'y a aucun Saveable enregistré sous le nom de " + name);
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
		// Checked before opening so a missing file is reported as FileNotFoundException, which
		// loadAll catches.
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
	 * Sauvegarde de tous les Saveable enregistré
	 */
	public void saveAll(){
		// HashMap order, so entries are saved in no fixed order.
		for(String name : this.saveList.keySet()){
			try{
				this.save(name);
			}catch(RuntimeException e){
				// Only an entry that has no instance is skipped. Any other error stops the loop.
				if(e.getCause() instanceof NoSuchObjectException){
					System.out.println(String.format("WARNING : the saveable '%s' has never be created, no data will be save for this saveable", name));
					continue;
				}
				throw e;
			}
		}
	}
	
	/**
	 * Chargement de tous les Saveable enregistré
	 * @return La liste de tous les Saveable chargé
	 * @throws NoSuchMethodException Si la méthode de chargement n'est pas trouvée
	 */
	public ArrayList<Saveable> loadAll() throws NoSuchMethodException{
		// Sized for every entry, but entries whose file is missing are left out, so the list can
		// be shorter.
		ArrayList<Saveable> load_list = new ArrayList<Saveable>(this.saveList.size());
		for(String name : this.saveList.keySet()){
			try{
				load_list.add(this.load(name));
			}catch(FileNotFoundException e ){
				System.out.println(String.format("WARNING : No file found for the saveable '%s', no instance will be create for this saveable", name));
			}
		}
		return load_list;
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
}
