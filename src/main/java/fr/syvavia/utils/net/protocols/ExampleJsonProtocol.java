package fr.syvavia.utils.net.protocols;

/**
 * classe de l'exemple de protocole json
 */
public class ExampleJsonProtocol extends Protocol {
    /**
     * constructeur du protocole
     */
    public ExampleJsonProtocol() {
        // Name and version here must match the peer's exactly, since checkHeader compares them
        // with equals.
        super("SExampleJson", ContentType.JSON, "1.0");
        super.setFullName("Syl Example Json Protocol");
        super.setDescription("Protocole vide avec un contenu formaté en json");
    }
}
