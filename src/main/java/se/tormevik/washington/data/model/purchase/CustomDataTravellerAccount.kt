package se.tormevik.washington.data.model.purchase

import java.io.Serializable

/**
 * The organisation account a purchase is charged to, with the traveller form the user filled in.
 */
data class CustomDataTravellerAccount(
    val type: String,
    val id: Int,
    val custom: CustomDataModelForm
) : Serializable
