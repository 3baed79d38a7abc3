/*
 * Lists the states a request can be in, from loading through success or several error kinds.
 */
package se.tormevik.utilities.net;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RequestStatus {
    SUCCESS,
    ERROR,
    EXECUTION_ERROR,
    NETWORK_ERROR,
    NO_NETWORK_ERROR,
    USER_LOGGED_OUT,
    CERTIFICATE_ERROR,
    LOADING;

    /**
     * Built once from values(), so getEntries returns the same list each call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RequestStatus> getEntries() {
        return $ENTRIES;
    }
}
