/*
 * Holds one user's sanctions in Sanction's natural order: unexpired ones first by creation time,
 * then expired ones by expiration time.
 */
package fr.syvavia.utils.moderation.user;

import fr.syvavia.utils.moderation.Sanction;

import java.util.LinkedList;

public class UserData {

    private final String id;
    private final LinkedList<Sanction> sanctionList = new LinkedList<>();

    public UserData(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void addSanction(Sanction sanction) {
        sanctionList.add(sanction);
        sanctionList.sort(null);
    }

    public void removeSanction(Sanction sanction) {
        sanctionList.remove(sanction);
    }

    public LinkedList<Sanction> getSanctionList() {
        // The list is sorted again on each read because isExpire depends on the current time, so a
        // sanction can move into the expired group between calls.
        sanctionList.sort(null);
        // Callers get a copy; changing it leaves the stored list untouched.
        return new LinkedList<>(sanctionList);
    }

    public LinkedList<Sanction> getValidSanctionList() {
        sanctionList.sort(null);
        LinkedList<Sanction> newList = new LinkedList<>(sanctionList);
        newList.removeIf(Sanction::isExpire);
        return newList;
    }

    public LinkedList<Sanction> getExpiredSanctionList() {
        sanctionList.sort(null);
        LinkedList<Sanction> newList = new LinkedList<>(sanctionList);
        newList.removeIf(sanction -> !sanction.isExpire());
        return newList;
    }
}
