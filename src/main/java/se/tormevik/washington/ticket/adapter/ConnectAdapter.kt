/*
 * Provides a list row that prompts the user to connect: onCreateViewHolder inflates the connect
 * option layout, and onBindViewHolder calls bindConnect, which fills the title and description
 * from string resources and wires the button to the onConnectClick lambda given to the adapter.
 */
package se.tormevik.washington.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.ConnectOptionListItemBinding
import se.tormevik.washington.databinding.addAccessibilityAction
import se.tormevik.washington.view.ToggleAdapter

class ConnectAdapter(
    private val onConnectClick: () -> Unit
) : ToggleAdapter<ConnectAdapter.ConnectViewHolder>() {

    inner class ConnectViewHolder(
        val binding: ConnectOptionListItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bindConnect(): Unit = with(binding.connectOption) {
            connectTitle.text = root.context.getString(R.string.account_main_title)
            connectDescription.text = root.context.getString(R.string.connect_tickets_description)

            connectButton.apply {
                setOnClickListener { onConnectClick() }
                addAccessibilityAction(this, root.context.getString(R.string.default_connect_button))
                // This is set last because it reads back the title and description text assigned
                // above, so the spoken description matches the wording shown on screen.
                contentDescription = root.context.getString(
                    R.string.content_description_action_connect,
                    connectTitle.text,
                    connectDescription.text
                )
            }
        }
    }

    override fun onBindViewHolder(holder: ConnectViewHolder, position: Int) {
        holder.bindConnect()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConnectViewHolder {
        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        val binding = ConnectOptionListItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ConnectViewHolder(binding)
    }
}
