/*
 * Holds an onboarding flow's page list and whether its pages draw behind the top bar.
 */
package se.tormevik.washington.onboarding

data class OnboardingData(
    private val pages: List<OnboardingPageData>,
    private val drawBehindTopBar: Boolean,
) {
    fun getPageItems(): List<OnboardingPageData> = pages

    fun isDrawBehindTopBar(): Boolean = drawBehindTopBar
}
