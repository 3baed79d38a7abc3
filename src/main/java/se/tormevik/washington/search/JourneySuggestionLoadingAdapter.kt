/*
 * Shows a single status card in a RecyclerView: either a progress message while journeys load, or
 * an error card with an optional retry button. Each of showLoading, showCard and clearCards
 * replaces the whole list through submitList, and each new card copies the adapter's current
 * earlier flag. Because the diff callback matches cards by that flag alone, swapping a loading
 * card for an error card counts as a change to the same item rather than a removal and an insert.
 */
package se.tormevik.washington.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.JourneySuggestionLoadingBinding
import se.tormevik.washington.injection.AppContainer

class JourneySuggestionLoadingAdapter(var earlier: Boolean) : ListAdapter<JourneySuggestionLoadingAdapter.LoadingCard, RecyclerView.ViewHolder>(LoadingCardDiffCallback()) {

    /**
     * Stays 0 until a card has been laid out, then holds the width from the most recent layout
     * pass of any inflated card.
     */
    var containerWidth = 0

    data class LoadingCard(
        val earlier: Boolean,
        val text: String? = null,
        val title: String? = null,
        val isRecoverable: Boolean = false,
        val recoverRunnable: Runnable? = null,
        val error: Boolean = false
    )

    private fun inflateCard(parent: ViewGroup): JourneySuggestionLoadingBinding {
        val binding = JourneySuggestionLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
            // The listener stays attached for the view's lifetime, so the width is refreshed on
            // every relayout, not just the first one.
            root.addOnLayoutChangeListener { _, left, _, right, _, _, _, _, _ ->
                onCardLayoutChanged(left, right)
            }
        }

        return binding
    }

    private fun onCardLayoutChanged(left: Int, right: Int) {
        containerWidth = right - left
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LoadingCardViewHolder(inflateCard(parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LoadingCardViewHolder).bind(
            getItem(position)
        )
    }

    fun showLoading() {
        submitList(
            listOf(
                LoadingCard(
                    earlier = earlier,
                    text = AppContainer.getLocalizedContext().getString(loadingMessageResId(earlier, AppContainer.hasParatransit()))
                )
            )
        )
    }

    /**
     * The order of the branches matters: for example, earlier = false with showPlus = true matches
     * the first branch (later public transport), while earlier = true with showPlus = false falls
     * through to else.
     */
    private fun loadingMessageResId(earlier: Boolean, showPlus: Boolean): Int {
        return when {
            !earlier && showPlus -> R.string.journey_suggestions_progress_loading_later_public_transport_journeys
            !earlier -> R.string.journey_suggestions_progress_loading_later_journeys
            showPlus -> R.string.journey_suggestions_progress_loading_earlier_public_transport_journeys
            else -> R.string.journey_suggestions_progress_loading_earlier_journeys
        }
    }

    /**
     * The card is marked as an error, so the progress indicator is hidden; the retry button
     * appears only when canRecover is true.
     */
    fun showCard(heading: String?, message: String?, canRecover: Boolean, recoverAction: Runnable?) {
        submitList(
            listOf(
                LoadingCard(
                    earlier = earlier,
                    text = message,
                    title = heading,
                    isRecoverable = canRecover,
                    recoverRunnable = recoverAction,
                    error = true
                )
            )
        )
    }

    fun clearCards() {
        submitList(emptyList())
    }

    private class LoadingCardViewHolder (val binding: JourneySuggestionLoadingBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: LoadingCard) {

            binding.title.apply {

                visibility  = if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE
                text = item.title
            }

            binding.loaderText.apply {
                visibility = if (item.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                text = item.text
            }

            binding.retryButton.apply {
                visibility = if (item.isRecoverable) View.VISIBLE else View.GONE
                val recoverAction = item.recoverRunnable
                // Clearing the listener stops a recycled holder from keeping the retry action of a
                // card it showed before.
                if (!item.isRecoverable) {
                    setOnClickListener(null)
                } else if (recoverAction != null) {
                    setOnClickListener(){ recoverAction.run()}
                }
            }

            // Loading cards show the progress indicator; error cards hide it.
            binding.indicator.visibility = if (item.error) View.GONE else View.VISIBLE

        }
    }

    class LoadingCardDiffCallback: DiffUtil.ItemCallback<LoadingCard>() {
        override fun areItemsTheSame(oldItem: LoadingCard, newItem: LoadingCard): Boolean {
            // Only the earlier flag identifies a card, so two cards from the same adapter always
            // count as the same item.
            return oldItem.earlier == newItem.earlier
        }

        override fun areContentsTheSame(oldItem: LoadingCard, newItem: LoadingCard): Boolean {
            // Data class equality compares every field, including the Runnable by its own equals,
            // so a new recover action triggers a rebind.
            return oldItem == newItem
        }

    }
}
