package fr.syvavia.utils.net.protocols;

/**
 * classe de l'exemple de protocole text
 * 
 * cet exemple n'étant là que pour servir d'exmple visuelle le lire attentivement afin de comprendre le principe de ses fonctionnalités
 */
public class ExampleTextProtocol extends Protocol {
    /**
     * constructeur du protocole
     */
    public ExampleTextProtocol() {
        // The name and version are compared exactly by checkHeader, so the peer must use the same
        // strings.
        super("SExampleText", ContentType.TEXT, "1.0");
        super.setFullName("Syl Example Text Protocol");
        super.setDescription("Protocole vide avec un contenu texte");
    }
}
