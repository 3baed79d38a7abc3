package se.tormevik.washington.onboarding

import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import se.tormevik.washington.utils.ViewUtils

class OnboardingPageFragment : Fragment() {
    private var pageView: OnboardingBinding? = null
    companion object {
        /**
         * Bundle keys shared by newInstance and onCreateView; changing one side alone leaves the
         * page showing unset resource ID 0.
         */
        private const val HEADER_TEXT_KEY: String = "header_text"
        private const val DESC_TEXT_KEY: String = "desc_text"
        private const val IMAGE_RES_KEY: String = "image_resc"
        private const val INSERT_USER_AGREEMENT_KEY: String = "insert_user_agreement"
        private const val DRAW_BEHIND_TOP_BAR_KEY: String = "draw_behind_top_bar"

        /**
         * Create a page fragment with its arguments.
         */
        fun newInstance(
            @StringRes headerTextRes: Int,
            @StringRes descTextRes: Int,
            insertUserAgreement: Boolean,
            @DrawableRes resId: Int,
            drawBehindTopBar : Boolean
        ): OnboardingPageFragment {
            // Arguments are used instead of constructor parameters so the values survive when the
            // system recreates the fragment.
            val fragment = OnboardingPageFragment()

            val bundle = Bundle()
            bundle.putInt(HEADER_TEXT_KEY, headerTextRes)
            bundle.putInt(DESC_TEXT_KEY, descTextRes)
            bundle.putInt(IMAGE_RES_KEY, resId)
            bundle.putBoolean(INSERT_USER_AGREEMENT_KEY, insertUserAgreement)
            bundle.putBoolean(DRAW_BEHIND_TOP_BAR_KEY, drawBehindTopBar)

            fragment.arguments = bundle
            return fragment
        }
    }

    // Makes washington:// links in the text navigate within the app.
    private fun makeLinksClickable(textView: TextView) {
        // Without LinkMovementMethod, touches on the text never reach the clickable spans.
        textView.movementMethod = LinkMovementMethod.getInstance()
        val textContent = textView.text
        val spannableContent = SpannableString.valueOf(textContent);
        val spans = spannableContent.getSpans(0, spannableContent.length, URLSpan::class.java);

        for (urlSpan in spans) {
            val url = urlSpan.url
            if (url.startsWith("washington://")) {
                // Washington link, handled by the navigation controller
                val start = spannableContent.getSpanStart(urlSpan);
                val end = spannableContent.getSpanEnd(urlSpan);

                // Apply the click listener
                spannableContent.removeSpan(urlSpan)
                spannableContent.setSpan(object : ClickableSpan() {

                    override fun onClick(textView: View) {
                        // findNavController walks up the parent fragments to the onboarding
                        // NavHostFragment that the activity installed.
                        findNavController().navigate(Uri.parse(urlSpan.url))
                    }

                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing arguments bundle or flag falls back to the default layout.
        val pageView = if (this.arguments?.getBoolean(DRAW_BEHIND_TOP_BAR_KEY) == true) {
            TopBarPageView(inflater, container)
        } else {
            DefaultPageView(inflater, container)
        }

        // Assign text
        this.arguments?.let { nnArguments ->
            pageView.titleView.setText(nnArguments.getInt(HEADER_TEXT_KEY))
            ViewUtils.markAsHeading(pageView.titleView);
            pageView.subtitleView.setText(nnArguments.getInt(DESC_TEXT_KEY))
            pageView.imageView.setImageResource(nnArguments.getInt(IMAGE_RES_KEY))

            makeLinksClickable(pageView.subtitleView)
        }

        this.pageView = pageView
        return pageView.root
    }

    override fun onDestroyView() {
        // Releases the views so the fragment does not hold them after its view is destroyed.
        this.pageView = null
        super.onDestroyView()
    }
}
