/*
 * Shared supertype for wallet view holders; adds no members to RecyclerView.ViewHolder.
 */
package se.tormevik.washington.ticket.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseWalletViewHolder(view: View) : RecyclerView.ViewHolder(view)
