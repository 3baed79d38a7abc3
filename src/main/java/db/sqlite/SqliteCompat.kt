/*
 * SQLite helpers in which execSql always throws UnsupportedOperationException whatever its
 * arguments, and isWalEnabled always reports write-ahead logging as off.
 */
package db.sqlite

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

internal object SqliteCompat {
    @JvmStatic
    fun execSql(database: SupportSQLiteDatabase?, sql: String, @SuppressLint("ArrayReturn") bindArgs: Array<Any?>?) {
        throw UnsupportedOperationException()
    }

    @JvmStatic
    fun isWalEnabled(database: SupportSQLiteDatabase?): Boolean = false
}
