/*
 * Decides for each cached image whether its language fits the device locale, where an image tagged
 * with the neutral language fits any locale.
 */
package se.tormevik.washington.infoobject

import app.models.InboxItem
import se.tormevik.washington.data.model.InfoObjectImage
import se.tormevik.washington.injection.AppContainer

private const val NEUTRAL_LANGUAGE = "N"

private fun matchesLanguage(
    image: InfoObjectImage,
    infoObjects: List<InboxItem>
): Boolean {
    // True when no info object refers to this image in an acceptable language, e.g. an image in sv
    // while the locale is en, or an image whose imageId no item has.
    return infoObjects.none { infoObject ->
        if (infoObject.imageId == image.imageId) {
            val userLanguage: String = AppContainer.getDataProvider().getLocale().language

            // If selecting a new language, then remove all other cached images
            // that is not the new language.
            isLanguageMatch(image = image, language = userLanguage)
        } else {
            false
        }
    }
}

fun isLanguageMatch(image: InfoObjectImage, language: String): Boolean {
    return language == image.language || image.language == NEUTRAL_LANGUAGE
}

fun anyImageMatches(
    image: InfoObjectImage,
    infoObjects: List<InboxItem>
): Boolean  {
    return matchesLanguage(image = image, infoObjects = infoObjects)
}
