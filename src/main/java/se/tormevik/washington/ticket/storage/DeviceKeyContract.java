/*
 * Names the DeviceKey table and its seven columns that TicketStorageHelper uses in its CREATE
 * TABLE statement, with _ID inherited from BaseColumns as the integer primary key.
 */
package se.tormevik.washington.ticket.storage;

import android.provider.BaseColumns;

public final class DeviceKeyContract {
    static final String TABLE_NAME = "DeviceKey";

    // Hidden constructor to avoid instantiation
    private DeviceKeyContract() {}

    /**
     * Constants are package-private, so only storage package code can reach these names.
     */
    class DeviceKeyColumns implements BaseColumns {
        final static String keyColumn = "key";
        final static String keyIdColumn = "keyId";
        final static String deviceIdColumn = "deviceId";
        final static String issuedTimeColumn = "issuedTime";
        final static String expiryTimeColumn = "expiryTime";
        final static String keyTypeColumn = "keyType";
        final static String updateScheduleColumn = "updateSchedule";
    }
}
