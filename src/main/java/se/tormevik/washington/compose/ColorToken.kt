package se.tormevik.washington.compose

import androidx.annotation.ColorRes
import se.ostgotatrafiken.washington.R

/**
 * Text colours of the Compose components, each a colour resource.
 */
enum class ColorToken(@ColorRes val id: Int) {
    Default(R.color.text_default),
    DefaultButton(R.color.borderButtonStroke),
    Error(R.color.iconTintError),
    Flavor(R.color.flavor_color),
    OnPageBackground(R.color.text_default),
    PrimaryButton(R.color.pageBackgroundColorNim),
    Prominent(R.color.text_prominent)
}
