/*
 * Extension helpers that turn a CampaignTicketsData's stored strings into drawable values. The
 * colors are chosen by the context's dark mode, and the image string is decoded to an optional
 * bitmap. The icon color is looked up in AppContainer.informationProvider's offers by offerId.
 */
package se.tormevik.washington.ticket.adapter

import android.content.Context
import android.graphics.Bitmap
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.decodeBase64Bitmap
import se.tormevik.utilities.isDarkMode
import se.tormevik.washington.injection.AppContainer
import app.converter.ColorConverter

fun CampaignTicketsData.getBackgroundColor(context: Context): Int {
    // An empty color string counts as missing, so both null and "" fall back to
    // ticketDefaultCampaignBg.
    return (if (context.isDarkMode()) imageBgColorDark else imageBgColorLight)?.ifEmpty { null }?.let { colorString ->
        ColorConverter().convert(colorString)
    } ?: context.getColor(R.color.ticketDefaultCampaignBg)
}

fun CampaignTicketsData.getImageBitmap(): Bitmap? {
    return imageString?.let { base64ImageString ->
        decodeBase64Bitmap(base64ImageString)
    }
}

fun CampaignTicketsData.getIconColor(context: Context): Int? {
    // Null when no offer has this offerId or when that offer's color for the current mode is null;
    // only the first matching offer is used.
    val color = AppContainer.informationProvider.offers.firstOrNull { offer -> offer.offerId == offerId }
        ?.let { offer ->
            if (context.isDarkMode()) {
                offer.darkModeIconColor
            } else {
                offer.lightModeIconColor
            }
        }

    return color?.let { offerColor ->
        ColorConverter().convert(offerColor)
    }
}

fun CampaignTicketsData.hasImageId(): Boolean = imageId != null

fun CampaignTicketsData.hasNoImageId(): Boolean = imageId == null
