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
    abstract fun getPrimaryAction() : () -> Unit

    /**
     * Secondary ticket action
     */
    abstract fun getSecondaryAction() : () -> Unit

    /**
     * Dismiss action
     */
    abstract fun getDismissAction() : () -> Unit

}
