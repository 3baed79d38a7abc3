/*
 * Formats a pin title through a string resource, giving an empty string when the title is null.
 */
package se.tormevik.washington.search

import android.content.Context
import se.ostgotatrafiken.washington.R

fun Context.buildPinTitle(title : String?) : String = title?.let { getString(R.string.map_search_pin_title, it) } ?: ""
