package fr.syvavia.utils.systems;

import org.json.JSONObject;

/**
 * interrface permettant de créer une classe savable<br>
 * c'est à dire pouvant être sauvegardé dans un format JSON et peuvent être lu par la suite afin d'être rétabli dans leur état antérieur
 */
public interface RestorableSystem extends ISystem {

    /**
     * permet de sauvegarder une classe dans un format JSON afin de pouvoir le relire pour rétabli cette classe au même état
     * 
     * @return la JSONObject représentant l'état de cette classe
     */
    public JSONObject save();

    /**
     * permet de lire une représentation JSON d'une classe afin de l'appliqué à une instance de cette même classe
     * 
     * @param json la JsonObject contenant la représentation JSON d'une classe
     */
    public void load(JSONObject json);
}
