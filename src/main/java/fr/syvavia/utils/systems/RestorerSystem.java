package fr.syvavia.utils.systems;

import java.util.Map;

/**
 * interrface permettant d'enregistrer d'autres {@link RestorableSystem} pouvant être restauré via l'utilisation d'un {@link org.json.JSONObject}
 */
public interface RestorerSystem {
    /**
     * enregistre une instance de la classe {@link RestorableSystem}
     * 
     * @param name le nom du parent
     * @param parent le parent à enregistré
     */
    public void registerSystem(String name, RestorableSystem parent);

    /**
     * permet de savoir si l'instance est déjà enregistré
     * 
     * @param name le nom du père
     * @return true si l'instance est déjà enregistré false sinon
     */
    public boolean isRegistered(String name);

    /**
     * permet d'enlevé toute référence à un système enregistré avec un nom donné sans lancer d'exeption
     * 
     * @param name le nom du parent où ajouté le système
     */
    public void unregisterSystem(String name);

    /**
     * permet d'enlevé toute référence à un système enregistré avec un nom donné ainsi que ses system ajoutés sans lancer d'exeption
     * 
     * @param name le nom du parent où ajouté le système
     */
    public void removeAndUnregisterSystem(String name);

    /**
     * permet de récupérer un système déjà enregistré
     * 
     * @param name le nom du système
     * @return le système ou null si il n'est pas enregistré
     */
    public RestorableSystem getSystem(String name);

    /**
     * permet de sauvegarder un système déjà enregistré
     * 
     * @param name le nom du système à sauvegardé
     */
    public void saveSystem(String name);

    /**
     * permet de charger un système déjà enregistré
     * 
     * @param name le nom du système à chargé
     */
    public void loadSystem(String name);

    /**
     * renvoie la liste des {@link RestorableSystem} enregistré.
     * 
     * @return la liste des {@link RestorableSystem} enregistré.
     */
    public Iterable<Map.Entry<String, RestorableSystem>> getSystems();
}
