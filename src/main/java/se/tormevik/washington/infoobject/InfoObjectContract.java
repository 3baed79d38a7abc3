/*
 * Names the SQLite table and columns that hold inbox items, which InfoObjectStore uses both to
 * build rows for insertion and to look up column indexes when reading them back; implementing
 * BaseColumns also brings in the standard _ID and _COUNT column names.
 */
package se.tormevik.washington.infoobject;

import android.provider.BaseColumns;

public class InfoObjectContract implements BaseColumns
{
    public static final String TABLE_NAME = "InfoObjectDataModel";

    public static final String COLUMN_ID = "Id";
    public static final String COLUMN_TYPE = "Type";
    public static final String COLUMN_IMAGE_ID = "ImageId";
    public static final String COLUMN_IMAGE_CACHE_TAG = "ImageCacheTag";
    public static final String COLUMN_TITLE_TEXT = "TitleText";
    public static final String COLUMN_DETAILED_TEXT = "DetailedText";
    public static final String COLUMN_ACTIVE_FROM_DATE = "ActiveFromDate";
    public static final String COLUMN_ACTIVE_TO_DATE = "ActiveToDate";
    public static final String COLUMN_ACTION = "Action";
    public static final String COLUMN_TEXT_COLOR = "TextColor";
    /**
     * Holds the row id returned when the item's action parameters were inserted into the separate
     * ActionParameters table; a value above 0 is followed as a link on read.
     */
    public static final String COLUMN_ACTION_PARAMETERS = "ActionParameters";
    /**
     * Rows are read back sorted ascending by this column.
     */
    public static final String COLUMN_DISPLAY_ORDER = "DisplayOrder";
    public static final String COLUMN_VERSION = "Version";
    public static final String COLUMN_BACKGROUND_COLOR = "BackgroundColor";
}
