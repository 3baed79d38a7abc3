/*
 * A mutable link record whose id and href are read from the JSON keys rel and hRef.
 */
package se.tormevik.washington.data.model

import com.google.gson.annotations.SerializedName

class Link {
    @SerializedName("rel")
    var id: String = ""
    var method: String = ""
    var contentType: String = ""
    @SerializedName("hRef")
    var href: String = ""
}
