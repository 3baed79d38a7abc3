package se.tormevik.washington.data.model.vouchers

import se.tormevik.washington.data.model.BaseResultDataModel

/**
 * The vouchers of an account, or of the locally stored ids (v1/MyAccount/{travellerId}/Vouchers, v1/Vouchers/SyncLocal).
 */
class VoucherListResponse(
    val vouchers: List<VoucherApiResponse> = emptyList()
) : BaseResultDataModel()
