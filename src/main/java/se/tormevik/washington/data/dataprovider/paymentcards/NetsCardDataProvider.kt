/*
 * Stores payment cards as rows of one SQLCipher-backed table and exposes them through the
 * PaymentCardsService suspend methods. Each suspend method first calls AppUtils.checkMainThread
 * and opens the database through the EncryptedDatabase base class. It then runs one query or
 * statement built from the table and column names in NetsCardsDatabaseHelper. Caught failures are
 * logged and come back as false or a shorter list instead of being thrown.
 */
package se.tormevik.washington.data.dataprovider.paymentcards

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import androidx.annotation.VisibleForTesting
import androidx.core.content.contentValuesOf
import net.sqlcipher.SQLException
import net.sqlcipher.database.SQLiteException
import se.tormevik.utilities.AppUtils
import se.tormevik.utilities.Logger
import se.tormevik.washington.data.EncryptedDatabase
import se.tormevik.washington.data.model.purchase.PaymentCardModel

/**
 * Implements the payment card API and stores them in a local encrypted database
 */
class NetsCardDataProvider @VisibleForTesting constructor(
    context: Context,
    databaseHelper: NetsCardsDatabaseHelper
) : EncryptedDatabase(context, databaseHelper), PaymentCardsService {
    /**
     * Passes the schema version straight to a new NetsCardsDatabaseHelper.
     */
    constructor(context: Context, version: Int) : this(context, NetsCardsDatabaseHelper(context, version))

    override fun getLogTag(): String = NetsCardDataProvider::class.java.simpleName

    override suspend fun checkCard(id: String): Boolean {
        AppUtils.checkMainThread()
        val db = openWritableDatabase()
        return try {
            // Deletes the row whose primary key equals id. True means at least one row went away;
            // false covers both an unknown id and a caught exception.
            val deletedRows = db.delete(NetsCardsDatabaseHelper.TABLE_CARDS, "${NetsCardsDatabaseHelper.KEY_ID} =?", arrayOf(id))
            deletedRows >= 1
        } catch (exception: Exception) {
            Logger.error(getLogTag(), "Couldn't delete card", exception)
            false
        }
    }

    override suspend fun getCards(): List<PaymentCardModel> {
        AppUtils.checkMainThread()
        val db = openReadableDatabase()
        val paymentCards = ArrayList<PaymentCardModel>()

        var cursor: Cursor? = null
        try {
            // Null projection and selection read every column of every row, in the order the
            // database returns them.
            cursor = db.query(NetsCardsDatabaseHelper.TABLE_CARDS, null, null, null, null, null, null)

            while (cursor?.moveToNext() == true) {
                val id = cursor.getString(cursor.getColumnIndexOrThrow(NetsCardsDatabaseHelper.KEY_ID))
                val name = cursor.getString(cursor.getColumnIndexOrThrow(NetsCardsDatabaseHelper.KEY_NAME))
                val issuer = cursor.getString(cursor.getColumnIndexOrThrow(NetsCardsDatabaseHelper.KEY_ISSUER))
                val pan = cursor.getString(cursor.getColumnIndexOrThrow(NetsCardsDatabaseHelper.KEY_PAN))
                val hash = cursor.getString(cursor.getColumnIndexOrThrow(NetsCardsDatabaseHelper.KEY_HASH))
                val expiryDate = cursor.getString(cursor.getColumnIndexOrThrow(NetsCardsDatabaseHelper.KEY_EXPIRY_DATE))
                // Any value other than FALSE_INTEGER counts as hidden. Rows written by addCard
                // carry the column default FALSE_INTEGER and so come back visible.
                val isHidden = cursor.getInt(cursor.getColumnIndexOrThrow(NetsCardsDatabaseHelper.KEY_HIDDEN)) != FALSE_INTEGER
                val paymentCard = PaymentCardModel(id, name, issuer, pan, hash, expiryDate, isHidden)
                paymentCards.add(paymentCard)
            }
        } catch (exception: SQLException) {
            Logger.fatal(getLogTag(), "Error when accessing cards: ${exception.message}")
        } finally {
            // Closing in finally releases the cursor on success and on the caught error alike.
            cursor?.close()
        }

        return paymentCards
    }

    override suspend fun addCard(
        id: String,
        name: String,
        hash: String,
        pan: String?,
        issuer: String?,
        expiryDate: String?
    ): Boolean {
        AppUtils.checkMainThread()
        val db = openWritableDatabase()
        return try {
            // Null pan, issuer and expiryDate become empty strings because those columns are NOT
            // NULL. is_hidden is left out and takes its default, and a duplicate id clashes with
            // the TEXT primary key.
            val result = db.insert(
                NetsCardsDatabaseHelper.TABLE_CARDS, null, contentValuesOf(
                    NetsCardsDatabaseHelper.KEY_ID to id,
                    NetsCardsDatabaseHelper.KEY_NAME to name,
                    NetsCardsDatabaseHelper.KEY_PAN to (pan ?: ""),
                    NetsCardsDatabaseHelper.KEY_HASH to hash,
                    NetsCardsDatabaseHelper.KEY_ISSUER to (issuer ?: ""),
                    NetsCardsDatabaseHelper.KEY_EXPIRY_DATE to (expiryDate ?: "")
                )
            )
            // insert reports failure with a negative row id instead of throwing, so this branch
            // logs and returns false.
            if (result < 0) {
                Logger.backendLogger.logError("Kunde inte spara kort i databasen")
                Logger.logStackTrace(getLogTag(), "Could not save data")
                return false
            }
            true
        } catch (exception: SQLiteException) {
            Logger.backendLogger.logError("Kunde inte spara kort i databasen på grund av SQLiteException: ${exception.message}")
            Logger.error(getLogTag(), "Could not save to database", exception)
            false
        }
    }

    override suspend fun setCardHidden(id: String, visible: Boolean): Boolean {
        AppUtils.checkMainThread()
        val db = openWritableDatabase()
        val values = ContentValues()
        // The column stores the inverse of visible: setCardHidden(id, true) makes the card
        // visible, and getCards then reports isHidden = false.
        values.put(NetsCardsDatabaseHelper.KEY_HIDDEN, !visible)

        return try {
            val affectedRows = db.update(NetsCardsDatabaseHelper.TABLE_CARDS, values, "${NetsCardsDatabaseHelper.KEY_ID} =?", arrayOf(id))
            // Since _id is the primary key at most one row can match, so any other count means the
            // id was not found.
            affectedRows == 1
        } catch (exception: SQLiteException) {
            Logger.error(getLogTag(), "Could not update table", exception)
            false
        }
    }

    override suspend fun renameCard(id: String, newName: String): Boolean {
        AppUtils.checkMainThread()
        val db = openWritableDatabase()
        val values = contentValuesOf(
            NetsCardsDatabaseHelper.KEY_NAME to newName
        )
        return try {
            val updatedRows = db.update(NetsCardsDatabaseHelper.TABLE_CARDS, values, "${NetsCardsDatabaseHelper.KEY_ID} =?", arrayOf(id))
            // As in checkCard, zero updated rows (an unknown id) gives false.
            updatedRows >= 1
        } catch (exception: Exception) {
            Logger.error(getLogTag(), "Couldn't rename card", exception)
            false
        }
    }

    override suspend fun clearCards(): Boolean {
        AppUtils.checkMainThread()
        val db = openWritableDatabase()

        return try {
            // A null where clause removes all rows. The count is ignored, so an already empty
            // table still yields true.
            db.delete(NetsCardsDatabaseHelper.TABLE_CARDS, null, emptyArray())
            true
        } catch (exception: Exception) {
            Logger.error(getLogTag(), "Couldn't delete cards", exception)
            false
        }
    }

    /**
     * The file name comes from the helper, so both classes agree on it.
     */
    override fun getDatabaseName() = NetsCardsDatabaseHelper.DATABASE_NAME
}
