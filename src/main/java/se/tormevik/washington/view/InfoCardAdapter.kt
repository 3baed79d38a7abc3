/*
 * Provides a RecyclerView adapter for a clickable info card whose title and summary come from
 * string resources. onCreateViewHolder inflates the card and can shrink its top margin when
 * cardWithoutHeader is set. Each bind writes the texts, icon, ripple, optional combined
 * accessibility text and the click callback. setLabelResIds swaps both strings and rebinds every
 * visible card.
 */
package se.tormevik.washington.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.binding2.ShortcutCardBinding
import com.google.android.material.card.MaterialCardView
import se.ostgotatrafiken.washington.R

class InfoCardAdapter(
    @StringRes private var titleResId: Int,
    @StringRes private var descriptionResId: Int,
    @StringRes private val contentDescriptionResId: Int? = null,
    private val callback: () -> Unit)
    : ToggleAdapter<InfoCardAdapter.InfoCardViewHolder>() {

    /**
     * Read only in onCreateViewHolder, so setting it affects cards inflated afterwards, not ones
     * already created.
     */
    var cardWithoutHeader = false

    override fun onBindViewHolder(holder: InfoCardViewHolder, position: Int) {
        holder.bind(titleResId, descriptionResId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = InfoCardViewHolder(
        ShortcutCardBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            if (cardWithoutHeader) {
                // The margin changes only when the card's layout params are
                // RecyclerView.LayoutParams; any other params type leaves the layout as inflated.
                root.findViewById<MaterialCardView>(R.id.infoCard)
                    ?.layoutParams
                    ?.let { it as? RecyclerView.LayoutParams }?.also { params ->
                        val marginVertical = root.resources.getDimension(R.dimen.nim_card_margin_vertical_no_header)
                        params.topMargin = marginVertical.toInt()
                    }
            }
        })

    /**
     * Both ids are replaced together, and notifyDataSetChanged makes onBindViewHolder run again
     * with the new values.
     */
    fun setLabelResIds(@StringRes titleId: Int, @StringRes descId: Int) {
        titleResId = titleId
        descriptionResId = descId
        notifyDataSetChanged()   // Reload the text for current card
    }

    inner class InfoCardViewHolder(val binding: ShortcutCardBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(@StringRes titleRes: Int, @StringRes descriptionRes: Int) {
            binding.shortcutItem.apply {
                title.setText(titleRes)
                summary.setText(descriptionRes)

                icon.background = AppCompatResources.getDrawable(root.context, R.drawable.ic_link_external)
                container.foreground = AppCompatResources.getDrawable(root.context, R.drawable.light_ripple_bg_no_mask)

                // The spoken text joins title, summary and the extra string with ". ", so "Title",
                // "Sub" and "Opens link" read as "Title. Sub. Opens link".
                if (contentDescriptionResId != null) {
                    container.contentDescription = title.text.toString() + ". " + summary.text.toString() + ". " + root.context.getString(
                        contentDescriptionResId!!)
                }

                // The listener is set again on every bind, so each card calls the callback
                // captured at construction.
                root.setOnClickListener {
                    callback()
                }
            }
        }
    }
}
