/*
 * Describes one onboarding page by string and drawable resource IDs, plus a user-agreement flag
 * and an optional key. OnboardingFragment filters news pages by this key.
 */
package se.tormevik.washington.onboarding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class OnboardingPageData(
    @param:StringRes private val headerText: Int,
    @param:StringRes private val descText: Int,
    @param:DrawableRes private val image: Int,
    private val insertUserAgreement: Boolean = false,
    /**
     * Key used to decide whether the page is shown in news onboarding.
     */
    private val key: String? = null
) {
    @StringRes
    fun getDescText(): Int = descText

    @StringRes
    fun getHeaderText(): Int = headerText

    @DrawableRes
    fun getImageResId(): Int = image

    fun isInsertUserAgreementFlag(): Boolean = insertUserAgreement

    /**
     * A null key means the page is never shown in news onboarding.
     */
    fun getKeyValue(): String? = key
}
