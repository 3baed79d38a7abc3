/*
 * Names the SQLite table and column keys used to store stop areas, so the database code builds its
 * queries from one set of constants.
 */
package se.tormevik.washington.configuration;

import android.provider.BaseColumns;

class StopDetailsContract {
    private StopDetailsContract() {
    }

    static final String TABLE_NAME = "StopDetails";

    class StopDetailsColumns implements BaseColumns {
        static final String ID = "id";
        static final String NAME = "name";
        static final String LATITUDE = "latitude";
        static final String LONGITUDE = "longitude";
        static final String ZOOM_LEVEL = "zoomLevel";
    }
}
