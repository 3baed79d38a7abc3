/*
 * Reads the Android contacts provider to build a TicketReceiverViewModel holding name, number and
 * contact URI. One query takes a phone number through the PhoneLookup filter URI and the other
 * takes a phone data URI directly. Both call AppUtils.checkMainThread first and return null when
 * nothing is found or the query throws IllegalArgumentException. The contact URI they return is
 * what loadContactPhoto takes: it decodes the photo on the IO scope, crops it to a circle and sets
 * it on the main thread only if the view's tag still names that contact.
 */
package se.tormevik.washington.utils

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.net.Uri
import android.provider.ContactsContract
import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.Logger
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.view.model.TicketReceiverViewModel

object ContactPhotoHelper {
    private val TAG = ContactPhotoHelper::class.java.simpleName

    /**
     * Centre-crops to a square of the shorter side and paints it as a filled circle. A 200x100
     * bitmap gives size 100 and offsets (50, 0). On success the input bitmap is recycled, so
     * callers must not touch it afterwards.
     */
    private fun toCircularBitmap(bitmap: Bitmap): Bitmap {
        return try {
            val size = bitmap.width.coerceAtMost(bitmap.height)
            val squareBitmap = Bitmap.createBitmap(bitmap, (bitmap.width - size)/2, (bitmap.height - size)/2, size, size)
            val outputBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(outputBitmap)
            val radius = size / 2f
            val paint = Paint().apply {
                shader = BitmapShader(squareBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                isAntiAlias = true
            }
            canvas.drawCircle(radius, radius, radius, paint)

            // Clear original and square bitmap to free up RAM
            bitmap.recycle()
            squareBitmap.recycle()

            outputBitmap
        } catch (outOfMemory: OutOfMemoryError) {
            Logger.warn(TAG, "Out of memory when creating bitmaps for contact photos.")
            // Falls back to the original, unrecycled bitmap so the caller still has an image to
            // show.
            bitmap
        }
    }

    @JvmStatic
    fun queryContactByPhone(context: Context, phoneNumber: String?) : TicketReceiverViewModel? {
        AppUtils.checkMainThread()
        val projection = arrayOf(
            ContactsContract.PhoneLookup._ID,
            ContactsContract.PhoneLookup.DISPLAY_NAME,
            ContactsContract.PhoneLookup.NUMBER
        )
        // Escapes characters such as spaces or '+' so the whole number forms a single path segment
        // of the filter URI.
        val encodedNumber = Uri.encode(phoneNumber)
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, encodedNumber)
        var cursor: Cursor? = null

        try {
            cursor = context.contentResolver.query(uri, projection, null, null, null);

            // use closes the cursor on every path, including the early return. A null cursor or an
            // empty result falls through to return null, and only the first matching row is read.
            cursor?.use {
                if (it.moveToFirst()) {
                    val name = it.getString(it.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME))
                    val number = it.getString(it.getColumnIndexOrThrow(ContactsContract.PhoneLookup.NUMBER))
                    val contactId = it.getLong(it.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID))
                    val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)

                    return TicketReceiverViewModel(name, number, contactUri)
                }
            }
        } catch (iae: IllegalArgumentException) {
            // Raised by getColumnIndexOrThrow when a projected column is missing; it is logged and
            // null is returned.
            Logger.error(TAG,"Error querying contact data", iae)
        }
        return null
    }

    fun loadContactPhoto(context: Context, imageView: ImageView, contactUri: Uri) {
        // Marks which contact this view should show. If the view is rebound before the background
        // load finishes, the tag no longer matches and the stale photo is dropped.
        imageView.tag = contactUri.toString()
        AppContainer.ioScope.launch {
            // Asks for the high-resolution photo when one exists. A null stream, meaning no photo,
            // leaves the view's current image untouched.
            ContactsContract.Contacts.openContactPhotoInputStream(context.contentResolver, contactUri, true)?.let { photoStream ->
                val circularBitmap = photoStream.use { inputStream ->
                    val bitmap = BitmapFactory.decodeStream(inputStream)
                    // decodeStream returns null for data it cannot decode, and in that case
                    // nothing is set.
                    if (bitmap != null) toCircularBitmap(bitmap) else null
                }
                if (circularBitmap != null) {
                    // Only apply if the view has not been reused for another contact meanwhile
                    if (imageView.tag == contactUri.toString()) {
                        withContext(Dispatchers.Main) {
                            imageView.setImageBitmap(circularBitmap)
                        }
                    }
                }
            }
        }
    }

    /**
     * The uri must point at rows that carry the Phone columns in the projection. CONTACT_ID is
     * read with getColumnIndex, whose possible -1 result is what the suppressed Range lint check
     * warns about.
     */
    @SuppressLint("Range")
    fun queryContactByUri(context: Context, uri: Uri) : TicketReceiverViewModel? {
        AppUtils.checkMainThread()
        val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
        var cursor: Cursor? = null

        try {
            cursor = context.contentResolver.query(uri, projection, null, null, null)

            cursor?.use {
                if (it.moveToFirst()) {
                    val name = it.getString(it.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                    val number = it.getString(it.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    val contactId = it.getLong(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))
                    val contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)

                    return TicketReceiverViewModel(name, number, contactUri)
                }
            }
        } catch (iae: IllegalArgumentException) {
            Logger.error(TAG,"Error querying contact data", iae)
        }
        return null
    }
}
