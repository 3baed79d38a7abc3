/*
 * Immutable data class holding one info item's texts, colours, active period, action, ordering,
 * version and image, with generated equality and copy.
 */
package se.tormevik.washington.view.model

import java.util.Date

data class InfoObjectViewModel(
    val id: Int,
    val type: String,
    val imageId: Int,
    val titleText: String,
    val detailedText: String,
    val backgroundColor: String,
    val activeFrom: Date,
    val activeTo: Date,
    val action: String,
    val actionParameterId: String,
    val order: Int,
    val version: Int,
    val textColor: String,
    val image: ImageInfo,
    val isNew: Boolean,
)
