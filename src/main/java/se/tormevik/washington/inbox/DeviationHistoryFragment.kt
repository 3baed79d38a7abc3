/*
 * Shows the history of one deviation passed in through navigation arguments. It fills a
 * traffic-info card with the title, timestamp, details and a priority icon, and the screen is not
 * tracked.
 */
package se.tormevik.washington.inbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.DeviationHistoryBinding
import se.tormevik.washington.fragment.WashingtonBaseFragment
import se.tormevik.washington.view.applyPriority

class DeviationHistoryFragment : WashingtonBaseFragment() {

    override fun shouldTrackScreen(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = DeviationHistoryBinding.inflate(inflater, container, false)
        binding.nimToolbar.toolbar.title = getString(R.string.messages_history_title)
        setupToolbarNavigation(binding.nimToolbar.toolbar, false)
        val deviation = DeviationHistoryFragmentArgs.fromBundle(requireArguments()).deviation
        // The icon uses the priority of the last detail entry. If details are null or empty, null
        // is passed to applyPriority.
        binding.messageTrafficInfoCard.prioIcon.applyPriority(
            deviation.details?.lastOrNull()?.priority
        )
        binding.messageTrafficInfoCard.header.text = deviation.title
        binding.messageTrafficInfoCard.date.text = deviation.timestampText
        binding.messageTrafficInfoCard.deviationDetails.populateDetails(deviation.details)
        return binding.root
    }

}
