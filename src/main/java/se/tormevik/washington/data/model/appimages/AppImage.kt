/*
 * Room entity holding one app image per imageId as a string, with a cache tag and optional type.
 */
package se.tormevik.washington.data.model.appimages

import androidx.room.Entity

/**
 * Image used in app.
 */
@Entity(
    primaryKeys = [
        "imageId"
    ]
)
data class AppImage(
    val imageId: Int,
    val imageString: String,
    val imageCacheTag: String,
    val imageType: ImageType? = ImageType.DEFAULT) {

    enum class ImageType {
        DEFAULT, CAMPAIGN_ICON
    }
}
