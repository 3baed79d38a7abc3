/*
 * Groups map markers with a flag telling whether the group is selected.
 */
package se.tormevik.washington.search

import com.google.android.gms.maps.model.Marker

class MarkerList(
    var markers:List<Marker>,
    var selected:Boolean
)
