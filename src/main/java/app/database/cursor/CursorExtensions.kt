/*
 * Adds column readers to the SQLCipher Cursor that look columns up by name and treat SQL NULL as
 * null, and all of them read the cursor's current row. Each ByName function resolves its index
 * with getColumnIndexOrThrow and then reads that column. Each Nullable function checks isNull
 * before calling the plain typed getter. The NullableByName functions chain both steps, finding
 * the index and then handing it to the index-based nullable reader. So the caller must first move
 * the cursor onto a valid row.
 */
package app.database.cursor

import net.sqlcipher.Cursor

fun Cursor.getBlobByName(name: String): ByteArray {
    return getBlob(getColumnIndexOrThrow(name))
}

fun Cursor.getNullableBlob(columnIndex: Int): ByteArray? {
    // isNull is checked before reading so that a SQL NULL becomes Kotlin null rather than whatever
    // the plain getter returns for NULL. Every type below repeats this pattern.
    return if (isNull(columnIndex)) {
        null
    } else {
        getBlob(columnIndex)
    }
}

fun Cursor.getNullableBlobByName(name: String): ByteArray? {
    // The lookup throws IllegalArgumentException for an unknown column name, so a misspelled name
    // fails at once instead of being read as NULL.
    val index = getColumnIndexOrThrow(name)
    return getNullableBlob(index)
}


fun Cursor.getDoubleByName(name: String): Double {
    return getDouble(getColumnIndexOrThrow(name))
}

fun Cursor.getNullableDouble(columnIndex: Int): Double? {
    return if (isNull(columnIndex)) {
        null
    } else {
        getDouble(columnIndex)
    }
}

fun Cursor.getNullableDoubleByName(name: String): Double? {
    val index = getColumnIndexOrThrow(name)
    return getNullableDouble(index)
}


fun Cursor.getFloatByName(name: String): Float {
    return getFloat(getColumnIndexOrThrow(name))
}

fun Cursor.getNullableFloat(columnIndex: Int): Float? {
    return if (isNull(columnIndex)) {
        null
    } else {
        getFloat(columnIndex)
    }
}

fun Cursor.getNullableFloatByName(name: String): Float? {
    val index = getColumnIndexOrThrow(name)
    return getNullableFloat(index)
}


fun Cursor.getIntByName(name: String): Int {
    return getInt(getColumnIndexOrThrow(name))
}

fun Cursor.getNullableInt(columnIndex: Int): Int? {
    return if (isNull(columnIndex)) {
        null
    } else {
        getInt(columnIndex)
    }
}

fun Cursor.getNullableIntByName(name: String): Int? {
    val index = getColumnIndexOrThrow(name)
    return getNullableInt(index)
}


fun Cursor.getLongByName(name: String): Long {
    return getLong(getColumnIndexOrThrow(name))
}

fun Cursor.getNullableLong(columnIndex: Int): Long? {
    return if (isNull(columnIndex)) {
        null
    } else {
        getLong(columnIndex)
    }
}

fun Cursor.getNullableLongByName(name: String): Long? {
    val index = getColumnIndexOrThrow(name)
    return getNullableLong(index)
}


fun Cursor.getShortByName(name: String): Short {
    return getShort(getColumnIndexOrThrow(name))
}

fun Cursor.getNullableShort(columnIndex: Int): Short? {
    return if (isNull(columnIndex)) {
        null
    } else {
        getShort(columnIndex)
    }
}

fun Cursor.getNullableShortByName(name: String): Short? {
    val index = getColumnIndexOrThrow(name)
    return getNullableShort(index)
}


/**
 * The column must hold a non-NULL value here. getString returns a platform type, and Kotlin's null
 * check on the non-null String return fails if it yields null.
 */
fun Cursor.getStringByName(name: String): String {
    return getString(getColumnIndexOrThrow(name))
}

fun Cursor.getNullableString(columnIndex: Int): String? {
    return if (isNull(columnIndex)) {
        null
    } else {
        getString(columnIndex)
    }
}

fun Cursor.getNullableStringByName(name: String): String? {
    val index = getColumnIndexOrThrow(name)
    return getNullableString(index)
}
