package se.tormevik.washington.ticket.storage;

import android.provider.BaseColumns;

/**
 * Defines a database contract for ticket storages.
 * 
 */
class TicketContract {

    /** The name of the table where tickets store in the database. */
    static final String tableName = "tickets";

    /**
     * Empty and hidden constructor.
     */
    private TicketContract() {
        // Left empty
    }

    /**
     * Contract columns for tickets.
     */
    static class TicketColumns implements BaseColumns {

        /** Column identifier for last modified timestamp. */
        static final String lastModifiedTimeColumn = "lastModifiedTime";

        /** Column identifier for the id of a ticket. */
        static final String ticketIdColumn = "ticketId";

        /** Column identifier for the serialized string of a ticket. */
        static final String serializedColumn = "serialized";

        /** Column identifier for a boolean value indicating whether the
         * user has seen the ticket or not. 
         */
        static final String viewedColumn = "viewed";
    }
}
