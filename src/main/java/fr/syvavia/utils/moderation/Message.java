package fr.syvavia.utils.moderation;

import fr.syvavia.utils.StringAnalyzer;

/**
 * A {@link Message} is the link between the api and the concrete implementation of the message.
 * It will be used to enforce some analysing operations.
 */
public interface Message {

    /**
     * @return The id regarding the author of this message
     */
    String getAuthorId();

    /**
     * @return The raw string content of the message
     */
    String getContent();

    /**
     * Create an {@link StringAnalyzer} based on this message
     * @return The StringAnalyzer of this message
     */
    default StringAnalyzer createAnalyzer() {
        // Splits on a single space, so two spaces in a row give an empty part between them.
        return createAnalyzer(" ");
    }

    /**
     * Create an {@link StringAnalyzer} based on this message
     * @param splitterRegex The regex used to separate each part of the message
     * @return The StringAnalyzer of this message
     */
    default StringAnalyzer createAnalyzer(String splitterRegex) {
        // splitterRegex is a regular expression passed to String.split, so characters such as "."
        // or "|" must be escaped. Trailing empty parts are dropped.
        return new StringAnalyzer(getContent().split(splitterRegex));
    }

}
