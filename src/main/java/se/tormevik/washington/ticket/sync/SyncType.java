/*
 * Enumerates sync kinds, each carrying a string name that getName and toString both return, so
 * string concatenation or logging shows that name instead of the constant identifier.
 */
package se.tormevik.washington.ticket.sync;

public enum SyncType {
    NONE(""),
    PUSH("PUSH"),
    PULL("PULL"),
    LOGOUT("LOGOUT"),
    LOGIN("LOGIN"),
    BIND_TICKETS("BIND_TICKETS"),
    USER("USER"),
    MULTI_PURCHASE("MULTI_PURCHASE"),
    NOT_RETURNED("NOT_RETURNED"),
    USED("USED");

    private final String mName;

    SyncType(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
