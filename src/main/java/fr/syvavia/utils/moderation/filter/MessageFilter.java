/*
 * Inspects one message and may return a sanction; its ordering sets its place in
 * ModerationApiImpl's filter chain.
 */
package fr.syvavia.utils.moderation.filter;

import fr.syvavia.utils.moderation.Message;
import fr.syvavia.utils.moderation.Sanction;

import java.util.Optional;

public interface MessageFilter extends Comparable<MessageFilter>{

    Optional<Sanction> analyze(Message message);

}
