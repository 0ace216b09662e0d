package fr.syvavia.utils.systems;

/**
 * interrface permettant d'enregistrer d'autres {@link ISystem} afin de les activés et désactivé selon un ordre prédéfini<br>
 * l'ordre est défini par l'ordre des n par selon leur ordre lexicographique
 */
public interface RegisterSystem {
    /**
     * enregistre un système dans l'ordre de la ligne contenant le nom par ordre lexicographique
     * 
     * @param name le nom du système
     * @param system le système
     */
    public void registerSystem(String name, ISystem system);

    /**
     * permet de savoir si l'objet contient un système enregistré avec ce nom
     * 
     * @param name le nom du système
     * @return true si l'objet contient un système enregistré avec ce nom false sinon
     */
    public boolean isRegistered(String name);

    /**
     * enlève un système enregistré
     * 
     * @param name le nom du système
     */
    public void unregisterSystem(String name);
}
