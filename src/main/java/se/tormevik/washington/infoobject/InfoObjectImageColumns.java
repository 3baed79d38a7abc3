/*
 * Names the InfoObjectImage table and the columns used by the schema in
 * InfoObjectImageDatabaseHelper. _ID is inherited from BaseColumns, and the other column constants
 * are package-private, so only code in this package can use them.
 */
package se.tormevik.washington.infoobject;

import android.provider.BaseColumns;

public final class InfoObjectImageColumns implements BaseColumns {

    public static final String TABLE_NAME = "InfoObjectImage";

    final static String KEY = "Key";
    final static String IMAGE_ID = "ImageId";
    final static String LANGUAGE = "Language";
    final static String WIDTH = "Width";
    final static String HEIGHT = "Height";
    final static String FORMAT = "Format";
    final static String CACHE_TAG = "CacheTag";
    final static String PATH = "Path";
    final static String DESCRIPTION = "Description";

    private InfoObjectImageColumns() {}
}
