package fr.syvavia.utils.moderation;

import java.time.Instant;
import java.util.Optional;

/**
 * Sanction are generated when a filter analyzed a message.
 * It can also correspond to a permanent ban.
 * This interface is pretty general to allow you to implement it as you want.
 */
public interface Sanction extends Comparable<Sanction> {

    /**
     * The time the sanction was create
     * @return The timestamp of creation
     */
    Instant getTimestamp();

    /**
     * To know if a sanction is from a human (moderator)
     * @return The Optional EntityId of the moderator / The optional may be empty if the bot generate the sanction
     */
    Optional<String> getModeratorId();

    /**
     * To know if a sanction has a reason
     * @return The Optional of the sanction reason
     */
    Optional<String> getReason();

    /**
     * If the sanction are temporary, they have a expiration date.
     * @return An {@link Optional} with an {@link Instant} of expiration.
     */
    Optional<Instant> getExpiration();

    /**
     * The victime of the sanction to analyze the sanction.
     * @return The id of the victime.
     */
    String getVictimId();

    /**
     * An expirable sanction can expire before it's time. Call this method will set the expiration time to the current time.
     * If the sanction cannot be expire, it might be removed.
     */
    void expire();

    /**
     * Indicate if a {@link Sanction} is expire or not
     * @return if the sanction should expire or not
     */
    default boolean isExpire() {
        // A sanction without expiration never counts as expired. One whose expiration is exactly
        // now is not expired yet, because isBefore is strict.
        return getExpiration().map(expiration -> expiration.isBefore(Instant.now())).orElse(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    default int compareTo(Sanction sanction) {
        // Unexpired sanctions sort first, by creation timestamp. Expired ones come after, by
        // expiration and then by timestamp. The result depends on the current time, so two sorts
        // can order the same sanctions differently.
        if (isExpire()) {
            if (sanction.isExpire()) {
                // Both get() calls find a value, since isExpire is only true when an expiration is
                // present.
                int expirationCompareValue = getExpiration().get().compareTo(sanction.getExpiration().get());
                if (expirationCompareValue == 0) {
                    return getTimestamp().compareTo(sanction.getTimestamp());
                }
                return expirationCompareValue;
            } else return 1;
        } else {
            if (sanction.isExpire()) return -1;
            else return getTimestamp().compareTo(sanction.getTimestamp());
        }
    }
}
