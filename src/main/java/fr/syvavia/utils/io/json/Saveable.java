package fr.syvavia.utils.io.json;

import org.json.JSONObject;

/**
 * Interface des objets {@link SaveLoadSystem} pour qu'il sache les sauvegarder
 *
 */
@Deprecated
public interface Saveable {
	
	/**
	 * Export des informations dans un {@link JSONObject} afin d'être sauvegarder par la système
	 * @return Le JSONObject contenant les information
	 */
	public abstract JSONObject save();
}
