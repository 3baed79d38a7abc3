/*
 * Holds an unconnected-tickets row view with no binding logic of its own.
 */
package se.tormevik.washington.ticket.adapter

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class UnconnectedTicketsViewHolder(itemView: View) : BaseWalletViewHolder(itemView)
