/*
 * Renders one counter row per traveler type into a given LinearLayout and later pushes price
 * updates into those rows. bindTravelers rebuilds the container from scratch, and
 * updatePriceCalculation reaches only the rows it added, so binding must come first.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.content.Context
import android.widget.LinearLayout
import java.math.BigDecimal
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.intOrZero
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.view.model.TicketType

class TravelerListView(
    private val context: Context,
    private val travelerContainer: LinearLayout,
    private val articleCountListener: (ArticleAmount) -> Unit,
) {

    fun bindTravelers(addedTravelers: Map<TicketType, Int>) {
        // Clearing first means each call replaces the existing rows instead of appending to them,
        // and rows follow the map's iteration order.
        travelerContainer.removeAllViews()

        addedTravelers.forEach { (travelerType, count) ->
            val ageDescription = when {
                travelerType.ageFrom != null && travelerType.ageTo != null ->
                    context.getString(
                        R.string.ticket_configurator_chooser_age_description,
                        travelerType.ageFrom,
                        travelerType.ageTo,
                    )
                travelerType.ageFrom != null ->
                    context.getString(
                        R.string.ticket_configurator_chooser_age_description_from,
                        travelerType.ageFrom,
                    )
                travelerType.ageTo != null ->
                    context.getString(
                        R.string.ticket_configurator_chooser_age_description_to,
                        travelerType.ageTo,
                    )
                else -> null
            }

            TicketArticleRowView(context).apply {
                setArticle(
                    name = travelerType.name,
                    selectedLabel = null,
                    details = ageDescription?.let { listOf(it) },
                    articleId = travelerType.id,
                    articleRef = travelerType,
                    articleCount = count.intOrZero(),
                    minCount = travelerType.minCount,
                    maxCount = travelerType.maxCount,
                    articleCountListener = articleCountListener,
                    switchMultiplier = BigDecimal.ONE,
                    switchOn = false,
                    articleDescription = null,
                    plusAnnounceRes = R.string.content_description_ticket_configurator_article_row_feedback_add_traveler,
                    minusAnnounceRes = R.string.content_description_ticket_configurator_article_row_feedback_remove_traveler,
                )
                travelerContainer.addView(this)
            }
        }
    }

    fun updatePriceCalculation(priceCalculation: PriceCalculation) {
        // Children that are not TicketArticleRowView are skipped, and each row receives the whole
        // calculation.
        for (i in 0 until travelerContainer.childCount) {
            (travelerContainer.getChildAt(i) as? TicketArticleRowView)?.setPriceFromCalculation(priceCalculation)
        }
    }
}
