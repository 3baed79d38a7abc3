/*
 * Price kinds, each bound by Gson to the short JSON string in its annotation, such as "flex" for
 * FLEXIBLE.
 */
package se.tormevik.washington.data.model.purchase;

import com.google.gson.annotations.SerializedName;

public enum TicketPriceType {

    @SerializedName("rel")
    RELATIVE,

   @SerializedName("fixed")
    FIXED,

    @SerializedName("flex")
    FLEXIBLE,

    @SerializedName("ticket")
    TICKET
}
