/*
 * Pairs an id with a width; both default to zero and remain mutable after construction.
 */
package se.tormevik.washington.data.model

data class ImageRequestBody(
    var id: Int = 0,
    var width: Int = 0
)
