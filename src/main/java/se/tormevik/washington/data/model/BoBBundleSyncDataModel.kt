/*
 * Carries one bundle sync result: the bundle response, plus an optional date, signed bundle and
 * ticket pattern list.
 */
package se.tormevik.washington.data.model

import se.tormevik.washington.data.model.purchase.TicketPatternDataModel
import java.io.Serializable

data class BoBBundleSyncDataModel(
    val mtb: BundleResponse,
    val date: String?,
    val signedMtb: SignedBundleMtb?,
    val patterns: List<TicketPatternDataModel>?
) : BaseResultDataModel(), Serializable {
    /**
     * Names every constructor property by hand, so a new property must be added here too.
     */
    override fun toString(): String {
        return "BoBBundleSyncDataModel(mtb=$mtb, date=$date, signedMtb=$signedMtb, patterns=$patterns)"
    }
}
