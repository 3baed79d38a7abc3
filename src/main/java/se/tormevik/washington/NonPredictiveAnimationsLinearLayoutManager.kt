/*
 * A LinearLayoutManager that opts out of predictive item animations. The JvmOverloads constructor
 * gives the (Context, AttributeSet, Int, Int) form that RecyclerView uses when a layout manager is
 * named in XML.
 */
package se.tormevik.washington

import android.content.Context
import android.util.AttributeSet

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager

@StabilityInferred(parameters = 1)
class NonPredictiveAnimationsLinearLayoutManager
@JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Disables predictive animations.
     */
    override
    fun supportsPredictiveItemAnimations(): Boolean = false
}
