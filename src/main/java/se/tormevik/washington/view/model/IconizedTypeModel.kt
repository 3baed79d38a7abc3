/*
 * A serializable type description whose display name is picked, each time it is read, from a map
 * of per-language names.
 */
package se.tormevik.washington.view.model

import androidx.annotation.DrawableRes
import java.io.Serializable
import se.tormevik.washington.language.LanguageHelper

open class IconizedTypeModel(
		val type : String,
		private val names: Map<String, String>,
		@field:DrawableRes val iconResId : Int,
		val isDiscountable: Boolean
) : Serializable {
	/**
	 * Looked up on every access with the current LanguageHelper key, so it follows language
	 * changes; a missing entry yields an empty string.
	 */
	val name
			get() = names[LanguageHelper.getLanguageKey()] ?: ""
}
