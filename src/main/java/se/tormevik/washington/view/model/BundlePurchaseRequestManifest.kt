/*
 * Pairs signature data with a base64url-encoded payload for a bundle purchase request.
 */
package se.tormevik.washington.view.model

import se.tormevik.washington.data.model.SignatureData

data class BundlePurchaseRequestManifest(val signatureData: SignatureData, val base64UrlEncodedPayload: String)
