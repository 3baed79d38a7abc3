/*
 * Holds a catalog of offers and extends CachedResource; each offer carries lend and give flags,
 * light and dark colors, an optional image, and names and descriptions keyed by language.
 */
package app.models

import com.google.gson.annotations.SerializedName
import se.tormevik.washington.language.LanguageHelper

class OfferCatalog : CachedResource() {

    /**
     * Starts empty until deserialization fills it from the values key.
     */
    @SerializedName("values")
    val values: List<Offer> = mutableListOf()

    class Offer(val offerId: String,
                @SerializedName("lendable")
                val isLendable: Boolean,
                @SerializedName("givable")
                val isGivable : Boolean,
                @SerializedName("categoryType")
                val categoryType: String?,
                @SerializedName("lightModeColor")
                val lightModeIconColor: String?,
                @SerializedName("darkModeColor")
                val darkModeIconColor: String?,
                @SerializedName("lightModeBackgroundColor")
                val lightModeBackgroundColor: String?,
                @SerializedName("darkModeBackgroundColor")
                val darkModeBackgroundColor: String?,
                @SerializedName("imageId")
                val imageId: Int?,
                @SerializedName("imageCacheTag")
                val imageCacheTag: String?,
                @SerializedName("name")
                val name: HashMap<String, String>,
                @SerializedName("description")
                val description: HashMap<String, String>) {
        // Both lookups use the key from LanguageHelper.getLanguageKey and return an empty string
        // when the map lacks that key, trying no other language.
        fun descriptionText() : String = description[LanguageHelper.getLanguageKey()] ?: ""
        fun nameText() : String = name[LanguageHelper.getLanguageKey()] ?: ""
        // Checks imageId alone; imageCacheTag is ignored.
        fun hasImage() = imageId != null
    }
}
