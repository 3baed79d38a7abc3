/*
 * Shows one ticket article as a row in one of three modes: a plus/minus counter, an on/off switch,
 * or plain information text. setArticle stores the article state in fields and then calls
 * refreshContent to pick the mode. The click and switch listeners are attached only there, so the
 * lateinit listener and article reference are set before any callback uses them. Each count change
 * is clamped, redrawn by refreshCounts, reported as an ArticleAmount and announced to
 * touch-exploration users. Prices arrive separately and feed both the price text and the spoken
 * descriptions.
 */
package se.tormevik.washington.ticket.ticketconfigurator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.materialswitch.MaterialSwitch
import java.math.BigDecimal
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.isTouchExplorationActive
import se.tormevik.washington.data.dataprovider.PriceCalculation
import se.tormevik.washington.databinding.RowSwitchBinding
import se.tormevik.washington.ticket.PriceFormatter
import se.tormevik.washington.utils.ViewUtils.hide
import se.tormevik.washington.utils.ViewUtils.setVisible
import se.tormevik.washington.utils.ViewUtils.show
import se.tormevik.washington.utils.AccessibilityHelper.setAccessibilityInfoHandler

abstract class TicketArticleRow @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr)
{
	/**
	 * Called with the new amount on every counter click or switch toggle.
	 */
	private lateinit var articleCountListener: (articleAmount: ArticleAmount) -> Unit
	/**
	 * Opaque key that is passed back in ArticleAmount and to getArticleTotal and never inspected
	 * here; setPriceFromCalculation throws if it runs before setArticle.
	 */
	private lateinit var articleRef: Any

	private var articleId: String = ""
	private var articleName: String = ""
	private var articleDescription: String = ""
	private var details: List<String> = listOf()
	private var articleCount: Int = 0
	private var minCount: Int = 0
	/**
	 * When minCount equals maxCount, refreshCounts disables both buttons.
	 */
	private var maxCount: Int = 0
	private var switchOn: Boolean = false
	private var selectedLabel: String? = null
	/**
	 * Scales only the price spoken in the switch description; the visible price text is not
	 * multiplied.
	 */
	private var switchMultiplier: BigDecimal = BigDecimal.ONE
	private var priceSum: BigDecimal = BigDecimal.ZERO

	/**
	 * String resources formatted with one description argument, used when an item is added or the
	 * switch is turned on (plus), or when an item is removed or the switch is turned off (minus).
	 */
	private var plusAnnounceRes: Int = 0
	private var minusAnnounceRes: Int = 0

	fun getSwitch(): MaterialSwitch?
	{
		return rowSwitch?.theSwitch
	}

	fun setArticle(
		name: String,
		articleRef: Any,
		details: List<String>?,
		plusAnnounceRes: Int,
		minusAnnounceRes: Int,
		articleDescription: String?,
		articleId: String,
		articleCount: Int,
		minCount: Int,
		maxCount: Int,
		articleCountListener: (articleAmount: ArticleAmount) -> Unit,
		switchOn: Boolean,
		switchMultiplier: BigDecimal,
		selectedLabel: String?,
	)
	{
		this.articleName = name
		this.articleRef = articleRef
		this.details = details ?: emptyList()
		this.plusAnnounceRes = plusAnnounceRes
		this.minusAnnounceRes = minusAnnounceRes
		this.articleDescription = articleDescription ?: ""
		this.articleId = articleId
		this.articleCount = articleCount
		this.minCount = minCount
		this.maxCount = maxCount
		this.articleCountListener = articleCountListener
		this.switchOn = switchOn
		this.switchMultiplier = switchMultiplier
		this.selectedLabel = selectedLabel

		// Every field is assigned first, so refreshContent and the listeners it installs read the
		// new article.
		this.refreshContent()
	}

	fun setPrice(price: BigDecimal)
	{
		priceSum = price
		rowPrice?.text = PriceFormatter.formatPrice(priceSum, context)
	}

	fun setSwitchChecked(checked: Boolean)
	{
		rowSwitch?.theSwitch?.isChecked = checked
	}

	fun setPriceFromCalculation(priceCalculation: PriceCalculation)
	{
		priceSum = priceCalculation.getArticleTotal(articleRef, true)
		rowPrice?.text = PriceFormatter.formatPrice(priceSum, context)
	}

	private fun refreshContent()
	{
		rowName?.text = articleName

		// Details take precedence over the controls: the counter, switch and price are hidden, and
		// the details are joined with spaces, so ["24h", "Zone A"] becomes "24h Zone A".
		if (details.isEmpty())
		{
			rowNameDetails?.text = articleDescription
			rowNameDetails?.setVisible(articleDescription.isNotEmpty())
			rowInformation?.hide()

			if (switchOn)
			{
				setupSwitch()
			}
			else
			{
				setupButtons()
			}

			// Runs in both modes so the count text and the button states match the new
			// articleCount.
			refreshCounts()
		}
		else
		{
			//IF we have details, we want to show general information
			buttonGroup?.hide()
			rowSwitch?.root?.hide()
			rowPrice?.hide()
			rowInformation?.text = details.joinToString(" ")
			rowInformation?.setVisible()
		}
	}

	private fun announceAdded()
	{
		rowPlusButton?.let {
			if (it.context.isTouchExplorationActive())
			{
				it.announceForAccessibility(
					it.context.getString(
						plusAnnounceRes,
						buildButtonsDescription(it.context)
					)
				)
			}
		}
	}

	private fun announceRemoved() {
		rowMinusButton?.let {
			if (it.context.isTouchExplorationActive())
			{
				it.announceForAccessibility(
					it.context.getString(
						minusAnnounceRes,
						buildButtonsDescription(it.context)
					)
				)
			}
		}
	}

	private fun announceSwitchState(switch: View, isOn: Boolean) {
		// Both branches build the same text; only the resource chosen below differs.
		val description = when (isOn) {
			true -> buildSwitchDescription(this.context)
			false -> buildSwitchDescription(this.context)
		}

		switch.announceForAccessibility(
			context.getString(
				if (isOn) plusAnnounceRes else minusAnnounceRes,
				description
			)
		)
	}

	private fun incrementCount()
	{
		// With maxCount 3 and a count of 3 the count stays 3, but the listener is still called
		// with 3.
		articleCount = min(articleCount + 1, maxCount)
		refreshCounts()
		articleCountListener.invoke(ArticleAmount(articleRef, articleCount))
		announceAdded()
	}

	private fun decrementCount()
	{
		// The floor here is zero, not minCount; refreshCounts disables the minus button once the
		// count reaches minCount.
		articleCount = max(articleCount - 1, 0)
		refreshCounts()
		articleCountListener.invoke(ArticleAmount(articleRef, articleCount))
		announceRemoved()
	}

	private fun refreshCounts()
	{
		rowCount?.let {
			// Locale.ENGLISH keeps the digits ASCII whatever the device locale.
			it.text = String.format(Locale.ENGLISH, "%1\$d", articleCount)
			it.setTextColor(
				ContextCompat.getColor(
					it.context,
					when (articleCount > 0)
					{
						true -> R.color.text_prominent
						else -> R.color.text_default
					}
				)
			)
		}

		rowMinusButton?.let {
			// With minCount 1, maxCount 5 and a count of 1, minus is disabled and plus is enabled;
			// with min and max both 0, both are disabled.
			it.isEnabled = (minCount != maxCount && articleCount > minCount)
			it.alpha = when (it.isEnabled)
			{
				true -> 1F
				else -> 0.5F
			}
		}

		rowPlusButton?.let {
			it.isEnabled = (minCount != maxCount && articleCount < maxCount)
			it.alpha = when (it.isEnabled)
			{
				true -> 1F
				else -> 0.5F
			}
		}
	}

	private fun setupButtons()
	{
		rowSwitch?.root?.hide()
		buttonGroup?.setVisible()
		rowPrice?.setVisible()
		rowPlusButton?.setOnClickListener {
			incrementCount()
		}
		rowMinusButton?.setOnClickListener {
			decrementCount()
		}
		this.setupAccessibility()
	}

	private fun setupSwitch()
	{
		buttonGroup?.hide()
		rowPrice?.hide()
		rowSwitch?.let {
			it.root.setVisible()
			// Any positive count shows as on, so a count of 2 checks the switch.
			it.theSwitch.isChecked = articleCount > 0
			// Reports 1 or 0 without changing articleCount; setSwitchChecked also fires this
			// listener when it changes the state.
			it.theSwitch.setOnCheckedChangeListener { _, isChecked ->
				articleCountListener.invoke(
					ArticleAmount(
						articleRef,
						when (isChecked)
						{
							true -> 1
							else -> 0
						}
					)
				)
				announceSwitchState(it.theSwitch, isChecked)
			}
		}
		this.setupSwitchAccessibility()
	}

	private fun setupAccessibility()
	{
		rowName?.let {
			// The lambda reads selectedLabel, the count and the price each time it runs, not when
			// it is registered.
			setAccessibilityInfoHandler(it) { _, info ->
				info.setContentDescription(
					context.getString(
						R.string.content_description_ticket_configurator_article_row_selected,
						selectedLabel ?: "",
						buildButtonsDescription(context)
					)
				)
			}
		}

		rowPlusButton?.let {
			it.contentDescription = context.getString(
				R.string.content_description_ticket_configurator_article_row_with_buttons_button_add,
				articleName,
			)

			// The minus button is set up only if the plus button exists, and it is ordered after
			// plus so screen readers reach add before remove.
			rowMinusButton?.let {
				it.contentDescription = it.context.getString(
					R.string.content_description_ticket_configurator_article_row_with_buttons_button_remove,
					articleName,
				)

				setAccessibilityInfoHandler(it) { _,
				                                  accessibilityNodeInfoCompat ->
					accessibilityNodeInfoCompat.setTraversalAfter(rowPlusButton)
				}
			}
		}
	}

	private fun setupSwitchAccessibility()
	{
		// The switch description already contains articleName, so the separate name label is kept
		// out of the accessibility tree.
		rowName?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)

		rowSwitch?.let {
			setAccessibilityInfoHandler(it.theSwitch) { _, info ->
				info.setContentDescription(
					context.getString(
						R.string.content_description_ticket_configurator_article_row_selected,
						selectedLabel ?: "",
						buildSwitchDescription(context)
					)
				)
			}
		}
	}

	/**
	 * The format arguments are, in order: count, name, description and spoken price.
	 */
	private fun buildButtonsDescription(context: Context): String =
		context.getString(
			R.string.content_description_ticket_configurator_article_row_with_buttons,
			articleCount,
			articleName,
			articleDescription,
			PriceFormatter.describePrice(priceSum, context),
		)

	private fun buildSwitchDescription(context: Context): String {
		// A price of 20 with a multiplier of 2 is described as 40.
		val multipliedPrice = priceSum.multiply(switchMultiplier)

		return context.getString(
			R.string.content_description_ticket_configurator_article_row_with_switch,
			articleName,
			articleDescription,
			PriceFormatter.describePrice(multipliedPrice, context),
		)
	}

	/**
	 * Subclasses bind these to their layout. Every use above is null-safe, so a missing view only
	 * skips its part.
	 */
	abstract val rowName: TextView?
	abstract val rowPrice: TextView?
	abstract val rowNameDetails: TextView?
	abstract val rowInformation: TextView?
	abstract val buttonGroup: View?
	abstract val rowPlusButton: View?
	abstract val rowMinusButton: View?
	abstract val rowSwitch: RowSwitchBinding?
	abstract val rowCount: TextView?
}
