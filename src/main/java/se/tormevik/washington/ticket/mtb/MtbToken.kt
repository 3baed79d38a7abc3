/*
 * Turns an issuer-signed mtb into a short-lived, device-signed and deflated token. At construction
 * the base64url CBOR container is decoded once, and its version and payload are kept in two
 * fields. On each call, buildSignedToken checks the issuer expiry and the device key against NTP
 * time, signs the payload with the device key, and compresses the result. Every failure is logged
 * and ends in null rather than an exception.
 */
package se.tormevik.washington.ticket.mtb

import android.util.Base64
import com.upokecenter.cbor.CBORException
import com.upokecenter.cbor.CBORObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Date
import java.util.zip.Deflater
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import se.tormevik.utilities.Logger
import se.tormevik.washington.DateUtils
import se.tormevik.washington.NtpTimeManager
import se.tormevik.washington.ticket.data.DeviceKey
import se.tormevik.washington.ticket.data.MtbDataModel

class MtbToken(mtbDataModel: MtbDataModel) {
    companion object {
        private val TAG = MtbToken::class.java.simpleName
        /**
         * Keys of the outer container map; parseContainer reads the same keys as the literals "v"
         * and "p".
         */
        private const val PAYLOAD_KEY = "p"
        private const val VERSION_KEY = "v"
        private const val ALG_KEY = "alg"
        private const val DEVICE_ID_KEY = "did"
        private const val KEY_ID_KEY = "kid"
        private const val TIMESTAMP_KEY = "t"
        /**
         * Written into the header to name HMAC-SHA256 cut to 128 bits, which matches the 16-byte
         * copy in computeHmac.
         */
        private const val SIGNATURE_ALG = "HS256-128"
        private const val HMAC_ALGORITHM = "HmacSHA256"
        /**
         * One deflate call into a buffer of this size yields at most 2048 bytes.
         */
        private const val DEFLATE_BUFFER_SIZE = 2048

        /**
         * Returns the first 16 bytes of the 32-byte HMAC-SHA256, or null when the algorithm is
         * missing or when the key is null, empty or rejected.
         */
        private fun computeHmac(data: ByteArray?, secretKey: ByteArray?): ByteArray? {
            try {
                val hmac = Mac.getInstance(HMAC_ALGORITHM)
                hmac.init(SecretKeySpec(secretKey, HMAC_ALGORITHM))
                val hash: ByteArray = hmac.doFinal(data)
                return Arrays.copyOf(hash, 16)
            } catch (e: NoSuchAlgorithmException) {
                Logger.debugWithError(TAG, "Unable to generate signature", e)
            } catch (e: IllegalArgumentException) {
                Logger.debugWithError(TAG, "Unable to generate signature", e)
            } catch (e: InvalidKeyException) {
                Logger.debugWithError(TAG, "Unable to generate signature", e)
            }

            return null
        }
    }

    /**
     * Both are set only by parseContainer during init. If mtb is absent or fails to decode, they
     * stay null, and buildDeviceSignature uses them as they are.
     */
    private var containerVersion : ByteArray? = null
    private var payload : ByteArray? = null

    /**
     * buildSignedToken treats a null expiresAt as already expired.
     */
    val expiresAt: Date? = DateUtils.parseServerDate(mtbDataModel.expiry)
    val updateSchedule: List<Int> = mtbDataModel.updateSchedule ?: emptyList()
    val issuedAt: Date? = DateUtils.parseServerDate(mtbDataModel.issuedAt)

    init {
        // When mtb is null, parsing is skipped entirely; a null result from decodeBase64 is still
        // passed on to parseContainer.
        mtbDataModel.mtb?.let{ mtbString ->
            parseContainer(decodeBase64(mtbString))
        }
    }

    /**
     * Uses the URL-safe alphabet. An empty string returns null without decoding, and malformed
     * input is logged and also returns null. The device key goes through this method too.
     */
    private fun decodeBase64(base64String: String): ByteArray? {
        try {
            if ( base64String.isNotEmpty() ) {
                return Base64.decode(base64String, Base64.URL_SAFE)
            }
        } catch (e: IllegalArgumentException) {
            Logger.debugWithError(TAG, "Unable to decode base64 string", e)
        }
        return null
    }

    /**
     * Top-level structure:
     *
     * MtbContainer : {
     *      "v": bstr,        // container version
     *      "p": bstr         // payload
     * }
     */
    private fun parseContainer(containerCbor: ByteArray?) {
        try {
            val container = CBORObject.DecodeFromBytes(containerCbor)
            // The fields are set in order, so if "v" reads but "p" fails, containerVersion stays
            // set while payload stays null.
            containerVersion = container["v"].GetByteString()
            payload = container["p"].GetByteString()
        } catch (e: NullPointerException) {
            Logger.debugWithError(TAG, "Unable to decode mtb data", e)
        } catch (e: IllegalStateException) {
            Logger.debugWithError(TAG, "Unable to decode mtb data", e)
        } catch (e: CBORException) {
            Logger.debugWithError(TAG, "Unable to decode mtb data", e)
        }
    }

    /**
     * Deflater() uses the default level and the zlib wrapper; the bytes are trimmed to the count
     * that deflate reports.
     */
    fun compress(original: ByteArray?): ByteArray? {
        try {
            val result = ByteArray(DEFLATE_BUFFER_SIZE)
            val compressor = Deflater()
            compressor.setInput(original)
            compressor.finish()
            val compressedBytesCount = compressor.deflate(result)
            compressor.end()

            // Trim the buffer to the number of compressed bytes
            val output = ByteArray(compressedBytesCount)
            // For example, if deflate writes 300 bytes, output is a 300-byte copy of the start of
            // result.
            System.arraycopy(result, 0, output, 0, output.size)
            return output
        } catch (e: NullPointerException) {
            Logger.debugWithError(TAG, "Unable to compress data", e)
        } catch (e: ArrayIndexOutOfBoundsException) {
            Logger.debugWithError(TAG, "Unable to compress data", e)
        } catch (e: IllegalArgumentException) {
            Logger.debugWithError(TAG, "Unable to compress data", e)
        }
        return null
    }

    fun buildSignedToken(deviceKey: DeviceKey?): ByteArray? {
        // Uses NTP-corrected time, so a changed device clock does not affect the expiry checks or
        // the header timestamp.
        val now: Date = NtpTimeManager.getInstance().now()

        // If expiresAt is null, the safe call yields null, and null != false is true, so the token
        // is rejected; a future expiresAt yields false and passes.
        if (expiresAt?.before(now) != false) {
            Logger.audit(TAG, "Issuer signed mtb has expired")
            return null
        }

        if (deviceKey == null) {
            Logger.info(TAG, "Device key is missing")
            return null
        } else if (deviceKey.expiryTime*1000L < now.time) {
            Logger.fatal(TAG, "Device key has expired")
            return null
        }

        // Signing must come before compression, because compress deflates the fully encoded signed
        // container.
        val signedToken = buildDeviceSignature(now, deviceKey) ?: return null
        val compressedToken = compress(signedToken) ?: return null
        return compressedToken
    }

    /**
     * MessageToSign : [
     *     protected : bstr(DeviceSignatureHeader),
     *     payload   : bstr
     * ]
     *
     * DeviceSignature : [
     *     protected   : bstr(DeviceSignatureHeader),
     *     payload     : bstr,
     *     signature   : bstr(HMAC-SHA256 over MessageToSign, truncated to 16 bytes)
     * ]
     *
     * The result is a container { "v": version, "p": bstr(DeviceSignature) }.
     */
    fun buildDeviceSignature(now:Date, deviceKeyDataModel: DeviceKey): ByteArray? {
        // "header" below means the DeviceSignatureHeader part
        val parts: CBORObject = CBORObject.NewArray()
        // mutableMapOf keeps insertion order, so the header is encoded as alg, did, kid, t, and
        // those exact bytes are both signed and sent.
        val header = mutableMapOf<CBORObject, CBORObject>(
            CBORObject.FromObject(ALG_KEY) to CBORObject.FromObject(SIGNATURE_ALG),
            CBORObject.FromObject(DEVICE_ID_KEY) to CBORObject.FromObject(deviceKeyDataModel.deviceId),
            CBORObject.FromObject(KEY_ID_KEY) to CBORObject.FromObject(deviceKeyDataModel.keyId),
            CBORObject.FromObject(TIMESTAMP_KEY) to CBORObject.FromObject(DateUtils.formatCompactDateTime(now)))

        val headerByteArrayOutputStream = ByteArrayOutputStream()
        try {
            CBORObject.Write(header, headerByteArrayOutputStream)
        } catch (e: IOException) {
            Logger.debugWithError(TAG, "Unable to create device signature header", e)
            return null
        }

        // The header is stored as encoded bytes, so a verifier can MAC the same bytes without
        // re-encoding the map.
        parts.Add(headerByteArrayOutputStream.toByteArray())
        parts.Add(payload)

        val secretKey: ByteArray? = decodeBase64(deviceKeyDataModel.key)
        // The MAC covers only the two-element array [header, payload]; a key that fails to decode
        // makes computeHmac return null.
        val signature: ByteArray = computeHmac(parts.EncodeToBytes(), secretKey) ?: return null

        // The signature is added after MAC computation, so the sent array has three elements while
        // the signed message has two.
        parts.Add(signature)

        // The original container version is reused, and only the payload is replaced by the
        // device-signed array.
        val container = mutableMapOf<CBORObject, CBORObject>(
            CBORObject.FromObject(VERSION_KEY) to CBORObject.FromObject(containerVersion),
            CBORObject.FromObject(PAYLOAD_KEY) to CBORObject.FromObject(parts.EncodeToBytes()))

        val deviceSignedContainerByteArrayOutputStream = ByteArrayOutputStream()
        try {
            CBORObject.Write(container, deviceSignedContainerByteArrayOutputStream)
        } catch (e: IOException) {
            Logger.debugWithError(TAG, "Unable to create mtb container", e)
            return null
        }

        // Uncompressed CBOR; buildSignedToken deflates it afterwards.
        return deviceSignedContainerByteArrayOutputStream.toByteArray()
    }
}
