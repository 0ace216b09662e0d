package fr.syvavia.utils.systems;

/**
 * interrface permettant de définir un système ayant la possibilité d'être activer ou non
 */
public interface ISystem {
    /**
     * active le système si le système n'est pas déjà activer
     * 
     * @exception IllegalStateException si le système est déjà activé
     */
    public void enable();

    /**
     * désactive le système si le système n'est pas déjà désactiver
     * 
     * @exception IllegalStateException si le système est déjà désactivé
     */
    public void disable();

    /**
     * activé le systes si il y a un appel à {@link ISystem#enable()} et le désactive si il y a un appel à {@link ISystem#disable()}
     * 
     * @return true si le système est actif, false sinon
     */
    public boolean isEnabled();
}
