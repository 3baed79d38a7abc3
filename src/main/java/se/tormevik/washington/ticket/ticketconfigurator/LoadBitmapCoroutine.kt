/*
 * Loads an offer's campaign bitmap and, when one exists, applies it to the binding on the main
 * thread.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import se.tormevik.washington.databinding.FragmentTicketConfiguratorBinding

internal suspend fun loadBitmapCoroutine(ticketOffer: TicketOffer, binding: FragmentTicketConfiguratorBinding) {
	// A null bitmap returns early, so the binding is left unchanged.
	val bitmap: Bitmap = loadCampaignBitmap(ticketOffer) ?: return

	withContext(Dispatchers.Main) {
		binding.bindTicketColor(ticketOffer, bitmap)
	}
}
