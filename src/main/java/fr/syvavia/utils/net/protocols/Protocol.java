package fr.syvavia.utils.net.protocols;

import fr.syvavia.utils.net.Values;

import java.io.BufferedReader;
import java.io.IOException;

import org.json.JSONObject;

/**
 * classe abstraite de base de protocole
 */
public abstract class Protocol {
    /**
     * Both prefixes are shared by getHeader and checkHeader; changing one side alone breaks every
     * text header match.
     */
    private static final String PROTOCOL_NAME = "protocol_name = ";
    private static final String PROTOCOL_VERSION = "protocol_version = ";

    private String the_name;
    private ContentType the_type;
    private String the_version;
    private String the_full_name;
    private String the_description;

    /**
     * Name, version and type are set once here; their setters are private, so only full name and
     * description change later.
     */
    public Protocol(String nom, ContentType type, String version) {
        this.setName(nom);
        this.setVersion(version);
        this.setType(type);
    }

    /**
     * permet de définir le type de contenu du protocole
     * 
     * @param type le type de contenu
     */
    private void setType(ContentType type) {
        the_type = type;
    }

    /**
     * permet de récupérer le type de contenu du protocole
     * 
     * @return le type de contenu
     */
    public ContentType getType() {
        return the_type;
    }

    /**
     * permet de récupérer le nom du protocole
     * 
     * @return le nom du protocole
     */
    public String getName() {
        return the_name;
    }

    /**
     * permet de définir le nom du protocole
     * 
     * @param name le nom du protocole
     */
    private void setName(String name) {
        the_name = name;
    }

    /**
     * permet de récupérer la version du protocole
     * 
     * @return la version du protocole
     */
    public String getVersion() {
        return the_version;
    }

    /**
     * permet de définir la version du protocole
     * 
     * @param version la version du protocole
     */
    private void setVersion(String version) {
        the_version = version;
    }

    /**
     * permet de récupérer le nom complet du protocole
     * 
     * @return le nom complet du protocole
     */
    public String getFullName() {
        return the_full_name;
    }

    /**
     * permet de définir le nom complet du protocole
     * 
     * @param full_name le nom complet du protocole
     */
    protected void setFullName(String full_name) {
        the_full_name = full_name;
    }

    /**
     * permet de récupérer la description du protocole
     * 
     * @return la description du protocole
     */
    public String getDescription() {
        return the_description;
    }

    /**
     * permet de définir la description du protocole
     * 
     * @param description la description du protocole
     */
    protected void setDescription(String description) {
        the_description = description;
    }

    /**
     * renvoie l'entête commune à tout les protocoles, contient le nom du protocole et sa version
     * 
     * @return l'entête du protocole
     */
    public String getHeader() {
        // Five lines: API tag, blank, name, version, blank. checkHeader reads exactly these five
        // in this order.
        return Values.API_HEADER + "\n" +
                "\n" +
                PROTOCOL_NAME + this.getName() + "\n" +
                PROTOCOL_VERSION + this.getVersion() + "\n" +
                "\n";
    }

    /**
     * permet de vérifié que le header envoyé correspond à ce protocole
     * 
     * @param input la chaîne de caractere contenant le header
     * @return true si le header correspond à ce protocole, false sinon
     */
    public boolean checkHeader(BufferedReader input) {
        try {
            // A closed stream makes readLine return null, which counts as a mismatch.
            if (!Values.API_HEADER.equals(input.readLine()))
                return false;
            // Skips the blank line after the API tag without checking its content.
            input.readLine();
            // The version line is only read when the name line matched, because || short-circuits.
            if (!(PROTOCOL_NAME + this.getName()).equals(input.readLine())
                    || !(PROTOCOL_VERSION + this.getVersion()).equals(input.readLine()))
                return false;
            // Consumes the trailing blank line so the reader sits at the start of the content.
            input.readLine();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException; a read failure counts as a mismatch.
        return false;
    }

    /**
     * permet de vérifié que le header envoyé correspond à ce protocole
     * 
     * @param json l'objet JSON contenant le header
     * @return true si le header correspond à ce protocole, false sinon
     */
    public boolean checkHeader(JSONObject json) {
        // A missing "header", "api", "protocol", "name" or "version" key reads as empty, so the
        // header does not match.
        JSONObject json_header = json.optJSONObject(Values.JSON_API_HEADER_KEY, new JSONObject());

        String api = json_header.optString(Values.JSON_API_HEADER_NAME_KEY);

        JSONObject json_protocol = json_header.optJSONObject(Values.JSON_API_HEADER_PROTOCOL_KEY, new JSONObject());
        String protocol_name = json_protocol.optString(Values.JSON_API_HEADER_PROTOCOL_NAME_KEY);
        String protocol_version = json_protocol.optString(Values.JSON_API_HEADER_PROTOCOL_VERSION_KEY);

        if (api.equals(Values.API_HEADER) && protocol_name.equals(the_name)
                && protocol_version.equals(the_version))
            return true;
        else
            return false;
    }

    /**
     * renvoie l'entête commune à tout les protocoles, contient le nom du protocole et sa version
     * 
     * @return l'entête du protocole sous format JSON
     */
    public JSONObject getJsonHeader() {
        // Same structure that checkHeader(JSONObject) reads back under the "header" key.
        JSONObject json_header = new JSONObject();
        json_header.put(Values.JSON_API_HEADER_NAME_KEY, Values.API_HEADER);
        JSONObject json_protocol = new JSONObject();
        json_protocol.put(Values.JSON_API_HEADER_PROTOCOL_NAME_KEY, the_name);
        json_protocol.put(Values.JSON_API_HEADER_PROTOCOL_VERSION_KEY, the_version);
        json_header.put(Values.JSON_API_HEADER_PROTOCOL_KEY, json_protocol);

        return json_header;
    }
}
