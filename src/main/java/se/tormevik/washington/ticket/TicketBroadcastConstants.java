package se.tormevik.washington.ticket;

/**
 * Constants for ticket-related broadcasts and their extras.
 */
public class TicketBroadcastConstants {

    /**
     * Action broadcast when tickets have been updated.
     */
    public static final String ACTION_TICKETS_UPDATED =
            "se.tormevik.washington.TICKETS_UPDATED";

	/**
	 * Action broadcast when a sync found the tickets already current and nothing changed.
	 */
	public static final String ACTION_TICKET_SYNC_ALREADY_UP_TO_DATE =
			"se.tormevik.washington.TICKET_SYNC_ALREADY_UP_TO_DATE";

	/**
	 * Action broadcast when a ticket sync failed; the error extras below can describe the failure.
	 */
	public static final String ACTION_TICKET_SYNC_FAILED =
			"se.tormevik.washington.TICKET_SYNC_FAILED";

    /**
     * Action broadcast when the Aztec code has been updated.
     */
    public static final String ACTION_AZTEC_UPDATED =
            "se.tormevik.washington.AZTEC_UPDATED";

	/**
	 * Action broadcast when a device key has been updated.
	 */
	public static final String ACTION_DEVICE_KEY_UPDATED =
			"se.tormevik.washington.DEVICE_KEY_UPDATED";

	/**
	 * Action broadcast when a ticket's viewed state has been updated.
	 */
	public static final String ACTION_TICKET_VIEWED_STATE_UPDATED =
			"se.tormevik.washington.TICKET_VIEWED_STATE_UPDATED";

	/**
     * Extra containing the ticket ID.
     */
    public static final String EXTRA_TICKET_ID = "ticketId";

    /**
     * Extra containing an error title.
     */
    public static final String EXTRA_ERROR_TITLE = "errorTitle";

    /**
     * Extra containing an error message.
     */
    public static final String EXTRA_ERROR_MESSAGE = "errorMessage";

    /**
     * Extra indicating if the error is recoverable.
     */
    public static final String EXTRA_ERROR_IS_RECOVERABLE = "errorIsRecoverable";

	/**
	 * Extra indicating if the sync is a full sync.
	 */
	public static final String EXTRA_IS_FULL_SYNC = "isFullSync";

	/**
	 * Extra containing the reason for a sync.
	 */
	public static final String EXTRA_SYNC_REASON = "syncReason";
}
