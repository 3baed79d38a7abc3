/*
 * Names the ActionParameters table and its ActionId column, with _ID inherited from BaseColumns.
 */
package se.tormevik.washington.infoobject;

import android.provider.BaseColumns;

class ActionParametersTable implements BaseColumns {

    public static final String TABLE_NAME = "ActionParameters";

    public static final String ACTION_ID = "ActionId";

    private ActionParametersTable() {}
}
