/*
 * A message panel with a description text and an update button, inflated from its own layout.
 * Clicks on the button are forwarded to a listener that can be set or replaced at any time.
 */
package se.tormevik.washington.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import se.ostgotatrafiken.washington.R

class MessageView @JvmOverloads constructor(
  context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

  private var descriptionView: TextView? = null
  private var updateButton: Button? = null

  private var updateClickListener: (() -> Unit)? = null

  init {
    // With a null context nothing is inflated and both view fields stay null. setMessage and the
    // button then do nothing.
    context?.let {
      LayoutInflater.from(context).inflate(R.layout.layout_message, this)

      descriptionView = findViewById(R.id.message_description)
      updateButton = findViewById(R.id.update_button)
      updateButton?.setOnClickListener { onUpdateClicked(it) }
    }
  }

  private fun onUpdateClicked(view: View?) {
    // The listener is read at click time, so a listener set after construction, or cleared with
    // null, takes effect at once.
    updateClickListener?.invoke()
  }

  fun setMessage(message: String?) {
    descriptionView?.text = message
  }

  fun setOnUpdateButtonClickedListener(listener: (() -> Unit)?) {
    updateClickListener = listener
  }
}
