package se.tormevik.washington.ticket.mtb

import com.google.zxing.aztec.encoder.AztecCode
import com.google.zxing.aztec.encoder.Encoder
import java.nio.charset.StandardCharsets

/**
 * Encodes ticket tokens as Aztec codes with ZXing. [AztecCode.getLayers] of the result tells how
 * many layers were used; [AztecCode.getMatrix] is what gets rendered.
 */
object AztecEncoder {

    /**
     * [layers] 0 lets the encoder pick the smallest symbol; a layer count that cannot hold the
     * data throws IllegalArgumentException. With [rawBytes] the bytes go in binary mode without
     * an ECI charset marker; otherwise they are marked as ISO-8859-1.
     */
    @JvmStatic
    fun encode(data: ByteArray, minEccPercent: Int, layers: Int, rawBytes: Boolean): AztecCode =
        if (rawBytes) Encoder.encode(data, minEccPercent, layers)
        else Encoder.encode(data, minEccPercent, layers, StandardCharsets.ISO_8859_1)
}
