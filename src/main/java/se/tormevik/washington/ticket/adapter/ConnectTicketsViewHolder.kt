/*
 * Fills a connect-option card with a fixed title and description from string resources and wires
 * its button to the data's optional click action. The button's content description is formatted
 * from the two texts just assigned, so it has to be built after they are set.
 */
package se.tormevik.washington.ticket.adapter

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.ConnectOptionListItemBinding
import se.tormevik.washington.databinding.addAccessibilityAction

class ConnectTicketsViewHolder(
    private val binding: ConnectOptionListItemBinding
) : BaseWalletViewHolder(binding.root) {

    fun bind(data: UnconnectedTicketsData) {
        with(binding) {
            connectOption.apply {
                connectTitle.text = root.context.getString(R.string.account_main_title)
                connectDescription.text =
                    root.context.getString(R.string.connect_tickets_description)
                connectButton.apply {
                    setOnClickListener {
                        // A null clickAction makes the tap do nothing.
                        data.clickAction?.invoke()
                    }
                    addAccessibilityAction(
                        this, root.context.getString(R.string.default_connect_button)
                    )
                    contentDescription =
                        root.context.getString(
                            R.string.content_description_action_connect,
                            connectTitle.text,
                            connectDescription.text
                        )
                }
            }
        }
    }
}
