package se.tormevik.washington.data.model.vouchers

import se.tormevik.washington.data.model.BaseResultDataModel

/**
 * The voucher a code or id was redeemed for (v1/Vouchers/{byCodeOrId}).
 */
class VoucherResponse(
    val voucher: VoucherApiResponse? = null
) : BaseResultDataModel()
