package se.tormevik.washington.ticket.ticketconfigurator

/**
 * Class with information regarding which dropdown that was changed and to what amount. Used as parameter in feedback from selecting amount in ticket configurator
 */
class ArticleAmount(
    val viewModel: Any,
    val position: Int
) {
    /**
     * Only the view model is compared, so amounts for one view model at different positions are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        // check for same class instance
        if (other is ArticleAmount) {
            // only the view model is compared, position is left out
            return other.viewModel == viewModel
        }
        return false
    }

    /**
     * Uses only the view model, to stay consistent with equals.
     */
    override fun hashCode(): Int {
        // position is left out, as in equals
        var result = viewModel.hashCode()
        return result
    }
}
