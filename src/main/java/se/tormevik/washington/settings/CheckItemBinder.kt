/*
 * Builds checkable option rows and keeps one check mark visible among them. inflateCheckItem
 * inflates a row without attaching it, so the caller must add it to the group. A click hands that
 * row's check-mark view to the callback. Passing the view to updateCheckState hides every check
 * mark under the group and then shows the chosen one.
 */
package se.tormevik.washington.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.databinding.LanguageOptionBinding
import se.tormevik.washington.utils.ViewUtils.setHiddenState
import se.tormevik.washington.utils.ViewUtils.setVisible

fun ViewGroup.inflateCheckItem(
    inflater: LayoutInflater,
    title: String,
    onClick: (checkMarkView: View) -> Unit
): LanguageOptionBinding {
    return LanguageOptionBinding.inflate(inflater, this, false).also {
        it.text.text = title
        it.root.setOnClickListener { _ -> notifyClick(onClick, it) }
    }
}

private fun notifyClick(
    callback: (View) -> Unit,
    binding: LanguageOptionBinding
) {
    val checkView = binding.checkMark
    callback.invoke(checkView)
}

fun ViewGroup.updateCheckState(checkbox: View) {
    clearCheckMarks(this)
    checkbox.setVisible()
}

private fun clearCheckMarks(containerView: ViewGroup) {
    for (i in 0 until containerView.childCount) {
        val childView = containerView.getChildAt(i)
        // The id test runs first, so a view with the checkMark id is hidden and never searched.
        // Recursion reaches check marks nested inside row layouts.
        if (childView.id == R.id.checkMark) {
            childView.setHiddenState(true)
        } else if (childView is ViewGroup) {
            clearCheckMarks(childView)
        }
    }
}
