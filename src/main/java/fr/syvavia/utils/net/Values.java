/*
 * Shared constants for the socket protocols: the hello greeting, the line that ends each message,
 * and JSON key names.
 */
package fr.syvavia.utils.net;

public class Values {

    public static final String API_HEADER = "SNetwork API V1";

    public static final String API_HELLO = "SAPI Hello";

    public static final String API_MSG_END = "SAPI End";

    // JSON KEYS

    public static final String JSON_API_HEADER_KEY = "header";
    public static final String JSON_API_HEADER_NAME_KEY = "api";
    public static final String JSON_API_HEADER_PROTOCOL_KEY = "protocol";
    public static final String JSON_API_HEADER_PROTOCOL_VERSION_KEY = "version";
    public static final String JSON_API_HEADER_PROTOCOL_NAME_KEY = "name";
    /**
     * Key holding the message text in both sent and received JSON objects.
     */
    public static final String JSON_MSG_KEY = "content";

}
