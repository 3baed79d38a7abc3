/*
 * Shows an in-progress purchase row. Binding installs a row tap handler taken from the data and
 * starts an endless rotation of the oval image around its own centre.
 */
package se.tormevik.washington.ticket.adapter

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import se.ostgotatrafiken.washington.R

class OngoingPurchaseViewHolder(itemView: View) : BaseWalletViewHolder(itemView) {

    private val ovalView: ImageView = itemView.findViewById(R.id.ongoingPurchaseOval)

    fun bind(data: PendingPurchaseWalletData) {
        itemView.setOnClickListener { data.getOnClickCallback()() }
        startRotation()
    }

    fun startRotation() {
        val rotateAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            // One full 0 to 360 degree turn every 10000 ms, which is 36 degrees per second at
            // constant speed because of the linear interpolator.
            duration = 10000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
        ovalView.startAnimation(rotateAnimation)
    }
}
