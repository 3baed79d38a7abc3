/*
 * Keeps info cards split into news and offers, and is empty only when both lists are.
 */
package se.tormevik.washington.information

import se.tormevik.washington.view.model.InfoObjectViewModel

data class NewsAndCampaigns(val news: List<InfoObjectViewModel>, val offers: List<InfoObjectViewModel>) {

    val isEmpty: Boolean
        get() = news.isEmpty() && offers.isEmpty()
}
