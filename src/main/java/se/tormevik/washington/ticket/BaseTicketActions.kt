package se.tormevik.washington.ticket

/**
 * Each action getter returns a lambda to run later; pendingAction holds one deferred action, null
 * when none is queued.
 */
abstract class BaseTicketActions(val actions: SpecialTicketsListener) {
    open var pendingAction: (() -> Unit)? = null

    /**
     * Primary ticket action
     */
    abstract val primaryAction: () -> Unit

    /**
     * Secondary ticket action
     */
    abstract val secondaryAction: () -> Unit

    /**
     * Dismiss action
     */
    abstract val dismissAction: () -> Unit

}
