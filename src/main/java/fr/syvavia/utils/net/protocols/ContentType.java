/*
 * Names the two body formats a protocol can declare: plain text or JSON.
 */
package fr.syvavia.utils.net.protocols;

public enum ContentType {
    TEXT,
    JSON
}
