/*
 * Names the TicketMetadata table and its two JSON text columns, borrowed and lent;
 * TicketStorageHelper creates this table only when its schema version is above 3.
 */
package se.tormevik.washington.ticket.storage;

import android.provider.BaseColumns;

public final class TicketMetadataContract {
    static final String TABLE_NAME = "TicketMetadata";

    // Hidden constructor to avoid instantiation
    private TicketMetadataContract() {}

    class TicketMetadataColumns implements BaseColumns {
        final static String borrowedMetadataJsonColumn = "borrowed_metadata_json";
        final static String lentMetadataJsonColumn = "lent_metadata_json";
    }
}
