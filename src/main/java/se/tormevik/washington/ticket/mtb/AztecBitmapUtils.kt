package se.tormevik.washington.ticket.mtb

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.google.zxing.common.BitMatrix
import se.ostgotatrafiken.washington.R
import se.tormevik.utilities.AppUtils
import kotlin.math.roundToInt

object AztecBitmapUtils {
    /**
     * Nedre gräns för kalibreringsintervallet (en sida).
     */
    private const val MIN_SIZE_PX = 159f

    /**
     * Övre gräns för kalibreringsintervallet (en sida).
     */
    private const val MAX_SIZE_PX = 161.5f

    /**
     * Skalfaktor som tillämpas på den valda storleken.
     */
    private const val SCALE_FACTOR = 1.1811f

    /**
     * Gräns i procent för när den uppmätta storleken anses för liten jämfört med den fasta storleken.
     */
    private const val MAX_ERROR_PERCENT = 50

    /**
     * Beräknar storleken i pixlar för den renderade Aztec koden.
     *
     * @param size storlek som returneras om varken uppmätt storlek eller fast storlek angivits.
     *
     * @param width mätt storlek i horisontell riktning (X-axel)
     *
     * @param height mätt storlek i vertikal riktning (Y-axel)
     *
     * @param fixedSize fast storlek som används om uppmätt storlek saknas
     *
     * @return vald storlek multiplicerad med [SCALE_FACTOR], annars [size]
     *
     * If the actual size of the rendered Aztec code is unknown, specify 0 for both width and height.
     */
    fun scaledSize(size: Int, width: Float, height: Float, fixedSize: Int): Int {
        // Both measured sides must be positive; a zero in either falls through to fixedSize, then
        // to size.
        return if (width > 0f && height > 0f) {
            (chooseSize(width, height, fixedSize) * SCALE_FACTOR).roundToInt()
        } else if (fixedSize > 0) {
            (fixedSize * SCALE_FACTOR).roundToInt()
        } else {
            // size is returned as given, without SCALE_FACTOR.
            size
        }
    }

    /**
     * Renderar en fast Aztec kod med ett diagonalt streck i färgen för utgången biljett.
     */
    fun createAztecBitmap(context: Context?, size: Int): Bitmap? {
        // Fixed image data; the result always has the same content and differs only in size.
        val data = AppUtils.hexToBytes("89504e470d0a1a0a0000000d494844520000002c0000002c08060000001e845a010000000473424954080808087c08648800000127494441545885edd74d0e82301086e11741388f3bd75ec1bbbbf122e2c271552408f66f4a21f64b48288499274d435a2829f98348dbdea4ebe4eb3a1ecfdeb5e0345bab6def2edf573f8b779db842aabe5fa5d6e20b9f06b6469ab5d41a2c35d2ac0533e09806d3469ab586f178a0d12045c6e8434e4848f60b96a6b9e484fc8ad4f5d5dc0f6b63abebd7c4ace3fd2e89bde4031679657438a7fc8753a7805327c9e64733d3cdcffe6718b633cb73fbe1a519de0278d6a07a44d28cd711c924173ae8106ab236da76fab682613db40d0b8e60488f76c1820718d2a15db1e00936d182fb40876f429bc5a243b01001867074281622c1e08f8ec1820218dcd1b1585002831dad810545302ca3b5b0a0bc1faefabe42e4313c10796a629345e02050e77694946c316f79739653673054cb0000000049454e44ae426082")
        // Its matrix is rendered at the requested size, and null is returned when rendering gives
        // no bitmap.
        val aztecCode = AztecEncoder.encode(data, 23, 0, true)
        val bmp = renderMatrix(aztecCode.matrix, size)
        if (bmp != null) {
            val canvas = Canvas(bmp)
            val paint = Paint().apply {
                // With a null context the paint keeps its default colour.
                context?.let { color = ContextCompat.getColor(it, R.color.ticketExpiredText) }
                strokeWidth = 5f
            }
            // The line runs from the bottom-left corner to the top-right corner, across the whole
            // code.
            canvas.drawLine(0f, bmp.height.toFloat(), bmp.width.toFloat(), 0f, paint)
        }
        return bmp
    }

    /**
     * Väljer den fasta storleken om den uppmätta ligger inom kalibreringsintervallet eller är högst
     * [MAX_ERROR_PERCENT] procent av den fasta, annars medelvärdet av bredd och höjd.
     */
    fun chooseSize(width: Float, height: Float, fixedSize: Int): Float =
        if (fixedSize > 0 && (isWithinCalibrationRange(width, height) || (width + height) / 2 / fixedSize * 100f <= MAX_ERROR_PERCENT)) {
            // Example: fixedSize 150 with 160 x 160 is within the calibration range, so 150 is
            // chosen. With 60 x 60, 60 / 150 * 100 = 40 <= 50, so 150 is chosen again. With 100 x
            // 100 the ratio is 66.7, so 100 is used.
            fixedSize.toFloat()
        } else {
            (width + height) / 2
        }

    /**
     * Both sides must lie inside the inclusive interval 159 to 161.5 px.
     */
    private fun isWithinCalibrationRange(x: Float, y: Float): Boolean =
        (MIN_SIZE_PX <= x) && (x <= MAX_SIZE_PX) && (MIN_SIZE_PX <= y) && (y <= MAX_SIZE_PX)

    /**
     * Konvertera den rutnät-formade bilden till en skalad bitmapp.
     */
    fun renderMatrix(matrix: BitMatrix?, size: Int): Bitmap? {
        var bitmap: Bitmap? = null
        if (matrix != null) {
            val width: Int = matrix.width
            if (width > 0) {
                // Rendera koden med en pixel per modul, utan skalning.
                val scale = (size.coerceAtLeast(width).toFloat() / width).roundToInt().toFloat()
                var bitmapSource = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565)
                for (y in 0 until width) {
                    for (x in 0 until width) {
                        if (matrix.get(x, y).not()) {
                            // Omarkerade moduler blir vita, markerade behåller bitmappens svarta grundfärg.
                            bitmapSource.setPixel(x, y, Color.WHITE)
                        }
                    }
                }
                // Bilden skalas till önskad storlek.
                val matrix = Matrix().apply {
                    setScale(scale, scale)
                }
                // filter is false, so scaling keeps hard module edges with no blending between
                // black and white.
                bitmap = Bitmap.createBitmap(bitmapSource, 0, 0, bitmapSource.width, bitmapSource.height, matrix, false)
            }
        }
        // Null when the matrix is null or has zero width.
        return bitmap
    }
}
