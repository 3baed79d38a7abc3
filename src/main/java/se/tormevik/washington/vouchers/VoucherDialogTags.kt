/*
 * Defines a file-private tag string named for the add-voucher dialog.
 */
package se.tormevik.washington.vouchers

private const val ADD_VOUCHER_DIALOG_TAG = "addVoucherDialog"
