package se.tormevik.washington.data.model.purchase

import se.tormevik.washington.data.model.BaseResultDataModel
import se.tormevik.washington.ticket.data.MtbDataModel
import java.io.Serializable

/**
 * Fields a stored or synced ticket has besides its mtb information (api and error come from the
 * result base).
 */
abstract class TicketDataModelBase : BaseResultDataModel(), Serializable {
    @JvmField var infoText: Map<String, String>? = null
    @JvmField var patterns: List<TicketPatternDataModel>? = null
    @JvmField var signedMtb: MtbDataModel? = null
    @JvmField var viewed: Boolean = false
}
