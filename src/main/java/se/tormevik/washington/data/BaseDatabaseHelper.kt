/*
 * Abstract SQLCipher open helper that passes its constructor arguments straight to
 * SQLiteOpenHelper and leaves subclasses to build concrete helpers through createHelper.
 */
package se.tormevik.washington.data

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import kotlin.jvm.JvmField
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteDatabaseHook
import net.sqlcipher.database.SQLiteOpenHelper

@StabilityInferred(parameters = 1)
abstract class BaseDatabaseHelper(context: Context?, DATABASE_NAME: String?, factory: SQLiteDatabase.CursorFactory?, DATABASE_VERSION: Int, databaseHook: SQLiteDatabaseHook?) : SQLiteOpenHelper(context, DATABASE_NAME, factory, DATABASE_VERSION, databaseHook) {

    companion object {
        @JvmField
        val cipherHook: SQLiteDatabaseHook = object : SQLiteDatabaseHook {
            override fun postKey(database: SQLiteDatabase) {
                database.rawExecSQL("PRAGMA cipher_migrate")
            }

            override fun preKey(database: SQLiteDatabase) {
            }
        }

    }

    abstract fun createHelper(context: Context): BaseDatabaseHelper
}
