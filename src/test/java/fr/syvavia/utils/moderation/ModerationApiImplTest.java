/*
 * Exercises ModerationApiImpl with small record fixtures. Each WordFilter records its word in
 * tried whenever it is asked, so the list shows which filters ran and in what order. analyze stops
 * at the first filter that returns a sanction. User data is kept per id, and its sanctions come
 * back sorted and split into valid and expired lists.
 */
package fr.syvavia.utils.moderation;

import static org.junit.jupiter.api.Assertions.*;

import fr.syvavia.utils.moderation.filter.MessageFilter;
import fr.syvavia.utils.moderation.user.UserData;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class ModerationApiImplTest {

    /**
     * Every Ban targets the user id and has no moderator, and its expire does nothing.
     */
    record Ban(String reason, Instant timestamp, Optional<Instant> expiration) implements Sanction {
        public Instant getTimestamp() { return timestamp; }
        public Optional<String> getModeratorId() { return Optional.empty(); }
        public Optional<String> getReason() { return Optional.of(reason); }
        public Optional<Instant> getExpiration() { return expiration; }
        public String getVictimId() { return "user"; }
        public void expire() { }
    }

    final List<String> tried = new ArrayList<>();

    /**
     * Sorts by order alone; compareTo casts, so only WordFilters may be compared.
     */
    record WordFilter(int order, String word, List<String> tried) implements MessageFilter {
        public Optional<Sanction> analyze(Message message) {
            tried.add(word);
            return message.createAnalyzer().contains(word) ? Optional.of(new Ban(word, Instant.now(), Optional.empty())) : Optional.empty();
        }
        public int compareTo(MessageFilter other) { return Integer.compare(order, ((WordFilter) other).order); }
    }

    static Message message(String content) {
        return new Message() {
            public String getAuthorId() { return "user"; }
            public String getContent() { return content; }
        };
    }

    @Test
    void filtersAreTriedInOrderUntilOneSanctions() {
        ModerationApiImpl api = new ModerationApiImpl();
        WordFilter late = new WordFilter(2, "spam", tried);
        api.addFilter(late);
        // Added second but with the lower order, so it is tried first.
        api.addFilter(new WordFilter(1, "insult", tried));

        assertEquals("insult", api.analyze(message("spam and insult")).get().getReason().get());
        // The insult filter sanctioned, so the spam filter was never asked.
        assertEquals(List.of("insult"), tried);
        assertTrue(api.analyze(message("hello")).isEmpty());
        // With no sanction, every filter runs in order.
        assertEquals(List.of("insult", "insult", "spam"), tried);

        assertTrue(api.removeFilter(late));
        // Only the insult filter remains, and the message does not contain its word.
        assertTrue(api.analyze(message("spam")).isEmpty());
        api.clearFilters();
        assertTrue(api.analyze(message("insult")).isEmpty());
    }

    @Test
    void userDataIsKeptPerIdWithSanctionsOrderedAndSplit() {
        ModerationApiImpl api = new ModerationApiImpl();
        UserData user = api.getOrCreateUserData("user");
        assertSame(user, api.getOrCreateUserData("user"));

        Instant now = Instant.now();
        Ban recent = new Ban("recent", now, Optional.empty());
        Ban old = new Ban("old", now.minusSeconds(60), Optional.of(now.plusSeconds(60)));
        Ban expired_late = new Ban("expired late", now.minusSeconds(90), Optional.of(now.minusSeconds(10)));
        Ban expired_early = new Ban("expired early", now.minusSeconds(80), Optional.of(now.minusSeconds(20)));
        user.addSanction(expired_late);
        user.addSanction(recent);
        user.addSanction(expired_early);
        user.addSanction(old);
        // Whatever the add order, the two bans with no expiration or one still ahead come before
        // the two whose expirations are already past.
        assertEquals(List.of(old, recent, expired_early, expired_late), user.getSanctionList());
        assertEquals(List.of(old, recent), user.getValidSanctionList());
        assertEquals(List.of(expired_early, expired_late), user.getExpiredSanctionList());

        assertTrue(api.removeUserData("user"));
        // Removed data is forgotten, so the next lookup creates a new instance.
        assertNotSame(user, api.getOrCreateUserData("user"));
    }

    @Test
    void messageSplitsIntoWords() {
        // The analyzer is compared as a List of the space-separated words.
        assertEquals(List.of("a", "b", "c"), message("a b c").createAnalyzer());
    }
}
