package se.tormevik.washington.infoobject

import androidx.core.util.Pair

import app.models.InboxItem

import se.tormevik.utilities.intOrZero
import se.tormevik.washington.data.model.ImageAsset
import se.tormevik.washington.injection.AppContainer

class InfoObjectChecker(
    private val infoImageProvider: InfoObjectStore,
) {

    // Deletes the cached images that no info object refers to, or that are not in the current language.
    fun hasImagesFor(infoObjects: List<InboxItem>): Boolean {
        // The filter keeps images that no info object with the same imageId accepts in the current
        // or neutral language; only those are deleted.
        return infoImageProvider.getAllImages().filter { image ->
            anyImageMatches(
                infoObjects = infoObjects,
                image = image
            )
        }.let { images -> infoImageProvider.deleteImages(images) }
    }

    fun allImagesMatch(images: List<Pair<InboxItem, ImageAsset>>): Boolean {
        // all() stops at the first save that returns false, so later pairs are not saved.
        return images.all { image -> infoImageProvider.saveInfoObjectImage(image.first, image.second) }
    }



    fun needsImageUpdate(infoObject: InboxItem): Boolean {

        // An imageId that is missing or not positive means no image, so there is nothing to
        // update.
        if (infoObject.imageId.intOrZero() <= 0) {
            return false
        }
        // Get the current cached image for this info object by using its ID.
        val cachedImage = infoImageProvider.getAllImages().find { image ->
            image.imageId == infoObject.imageId
        }

        // If no cached image is found, or the cached image's tag differs from the new one,
        // an update is needed.
        if (cachedImage == null || cachedImage.cacheTag != infoObject.imageCacheTag) {
            return true
        }

        // In case the language has been changed, an update is needed when the cached image
        // is not in the currently selected language.
        val userLanguage: String = AppContainer.getDataProvider().getLocale().language

        // A neutral-language cached image always counts as matching.
        if (!isLanguageMatch(image = cachedImage, language = userLanguage)) {
            return true
        }

        return false
    }
}
