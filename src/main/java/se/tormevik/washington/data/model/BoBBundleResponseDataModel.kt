/*
 * Room entity for one fetched bundle, keyed by the bundle's id column. Bundle fields are flattened
 * into columns with a "bundle_" prefix, the signed token's fields are embedded without a prefix,
 * and viewed defaults to false in both Kotlin and the schema.
 */
package se.tormevik.washington.data.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import se.tormevik.washington.data.model.purchase.CardTokenInfoResponseDataModel
import se.tormevik.washington.data.model.purchase.TicketPatternDataModel
import java.io.Serializable

@Entity(primaryKeys = [ "bundle_bundleId"])
data class BoBBundleResponseDataModel(
        @Embedded(prefix = "bundle_")
        val bundle: BundleResponse,
        val date: String?,
        @Embedded
        val signedMtb: SignedBundleMtb?,
        val patterns: List<TicketPatternDataModel>?,
        @ColumnInfo(name="viewed", defaultValue = "false")
        val viewed: Boolean = false) : BaseResultDataModel(), Serializable
{
        // Room does not persist this field, and only this class can set it.
        @Ignore
        var tokenInfo: CardTokenInfoResponseDataModel? = null
                private set
}
