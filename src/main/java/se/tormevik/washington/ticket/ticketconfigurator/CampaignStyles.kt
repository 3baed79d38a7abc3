/*
 * Resolves campaign styling for a ticket offer. Each function takes the offer's id, but only when
 * the offer is a TicketTypeViewModel, and finds the matching campaign in
 * AppContainer.informationProvider.offers. It then reads colors or an image from that campaign.
 * Colors follow the context's dark mode setting. The two non-null color functions fall back to app
 * color resources when no campaign is found or it has no color for that mode.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.content.Context
import android.graphics.Bitmap
import app.converter.ColorConverter
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.isDarkMode
import se.tormevik.washington.data.model.appimages.toBitmap
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.TicketTypeViewModel

fun getCampaignBackgroundColor(offer: TicketOffer?, context: Context) : Int {
    val offerId = (offer as? TicketTypeViewModel)?.offerId ?: ""
    val campaign = AppContainer.informationProvider.offers.find { it.offerId == offerId }

    // A missing campaign and a missing color both collapse to an empty string, so the single
    // isEmpty check below picks the resource fallback for either case.
    val colorString = campaign?.let { c ->
        if (context.isDarkMode()) {
            c.darkModeBackgroundColor ?: ""
        } else {
            c.lightModeBackgroundColor ?: ""
        }
    } ?: ""

    return if (colorString.isEmpty()) {
        context.getColor(R.color.ticketDefaultCampaignBg)
    } else {
        ColorConverter().convert(colorString)
    }
}

fun getCampaignFlavorColorOrNull(offer: TicketOffer?, context: Context) : Int? {
    val offerId = (offer as? TicketTypeViewModel)?.offerId ?: ""
    val campaign = AppContainer.informationProvider.offers.find { it.offerId == offerId }

    // Unlike getCampaignFlavorColor, this returns null when there is no campaign or no icon color
    // for the current mode, so callers can leave the icon untinted.
    return campaign?.let { c ->
        val colorString: String? = if (context.isDarkMode()) {
            c.darkModeIconColor
        } else {
            c.lightModeIconColor
        }

        colorString?.let { ColorConverter().convert(it) }
    }
}

fun getCampaignFlavorColor(offer: TicketOffer?, context: Context) : Int {
    val offerId = (offer as? TicketTypeViewModel)?.offerId ?: ""
    val campaign = AppContainer.informationProvider.offers.find { it.offerId == offerId }

    val colorString = campaign?.let { c ->
        if (context.isDarkMode()) {
            c.darkModeIconColor ?: ""
        } else {
            c.lightModeIconColor ?: ""
        }
    } ?: ""

    return if (colorString.isEmpty()) {
        context.getColor(R.color.flavor_color )
    } else {
        ColorConverter().convert(colorString)
    }
}

suspend fun loadCampaignBitmap(offer: TicketOffer?) : Bitmap? {
    val offerId = (offer as? TicketTypeViewModel)?.offerId ?: ""
    val campaign = AppContainer.informationProvider.offers.find { it.offerId == offerId }
    // Returns null before any repository call when no campaign is found or the campaign has no
    // imageId.
    val imageId = campaign?.imageId?.toInt() ?: return null

    return  AppContainer.generalRepository.getAppImage(imageId)?.toBitmap()
}

fun hasCampaign(offer: TicketOffer?) : Boolean {
    val offerId = (offer as? TicketTypeViewModel)?.offerId ?: ""
    val campaign = AppContainer.informationProvider.offers.find { it.offerId == offerId }

    // True only when a campaign is found and it reports an image, so a campaign without one counts
    // as none.
    return campaign?.hasImage() ?: false
}
