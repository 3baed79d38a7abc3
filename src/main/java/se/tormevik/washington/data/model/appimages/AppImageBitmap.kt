package se.tormevik.washington.data.model.appimages

import android.graphics.Bitmap
import se.tormevik.utilities.decodeBase64Bitmap

/**
 * Converts Base64 string to bitmap.
 */
fun AppImage.toBitmap() : Bitmap? {
   // Returns null when the Base64 string cannot be decoded into a bitmap.
   return decodeBase64Bitmap(this.imageString)
}
