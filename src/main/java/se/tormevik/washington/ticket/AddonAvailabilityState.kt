package se.tormevik.washington.ticket

/**
 * When an add-on may be bought; the text is the value an offer's add-on availability list holds.
 */
enum class AddonAvailabilityState(private val text: String) {
    NEW_PURCHASE("NewPurchase");

    override fun toString(): String = text
}
