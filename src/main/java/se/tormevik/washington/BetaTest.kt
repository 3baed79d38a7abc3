package se.tormevik.washington

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * A beta test the user can opt in to; [id] is the feature flag it is stored under.
 */
@Parcelize
data class BetaTest(
    val id: String,
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    @DrawableRes val imageRes: Int,
    val feedbackUrl: String?,
    val navigationAction: BetaTestInfo?
) : Parcelable
