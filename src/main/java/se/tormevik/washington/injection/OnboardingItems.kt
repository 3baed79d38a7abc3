/*
 * Lists the onboarding page announcing a new ticket, and adds a list extension that stores a true
 * flag in the data provider under each page's key.
 */
package se.tormevik.washington.injection

import se.ostgotatrafiken.washington.R
import se.tormevik.washington.onboarding.OnboardingPageData

val onboardingItems: List<OnboardingPageData> = listOf(
    OnboardingPageData(
        R.string.app_news_new_ticket_title,
        R.string.app_news_new_ticket_description,
        R.drawable.onboard_new_ticket,
        key = "app_news_new_ticket"
    )
)

fun List<OnboardingPageData>.flagOnboardingItems() {
    for (item in this) {
        val keyValue = item.getKeyValue()
        // Pages whose getKeyValue returns null are skipped.
        if (keyValue != null) AppContainer.getDataProvider()
            .putFlag(keyValue, true)
    }
}
