/*
 * Runs each message through registered filters and keeps a record of sanctions for each user,
 * keyed by user id. Filters stay sorted by their own ordering, so analyze asks them in that order.
 */
package fr.syvavia.utils.moderation;

import fr.syvavia.utils.moderation.filter.MessageFilter;
import fr.syvavia.utils.moderation.user.UserData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ModerationApiImpl implements ModerationApi {

    private final Map<String, UserData> userDataMap = new HashMap<>();
    private final List<MessageFilter> filterList = new LinkedList<>();

    /**
     * Returns the first sanction any filter yields and skips the remaining filters; with no
     * filters or no match, the result is empty.
     */
    public Optional<Sanction> analyze(Message message) {
        Optional<Sanction> sanction = Optional.empty();
        Iterator<MessageFilter> filterIterator = filterList.iterator();
        while (!sanction.isPresent() && filterIterator.hasNext())
            sanction = filterIterator.next().analyze(message);
        return sanction;
    }

    public void addFilter(MessageFilter filter) {
        filterList.add(filter);
        // A null comparator sorts by MessageFilter's compareTo, and the list is sorted again after
        // every add.
        filterList.sort(null);
    }

    public boolean removeFilter(MessageFilter filter) {
        return filterList.remove(filter);
    }

    public void clearFilters(){
        filterList.clear();
    }

    public UserData getOrCreateUserData(String userId) {
        UserData userData = userDataMap.get(userId);
        if (userData == null) {
            userData = new UserData(userId);
            userDataMap.put(userId, userData);
        }
        return userData;
    }

    public boolean removeUserData(String userId){
        return userDataMap.remove(userId) != null;
    }
}
