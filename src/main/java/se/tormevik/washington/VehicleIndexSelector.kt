package se.tormevik.washington

class VehicleIndexSelector(private val fragment: VehicleOnMapFragment) :
    (LinePassingListItem) -> Comparable<*>? {

    // Position of the item's vehicle group in the route result's vehicle map, or -1 if absent
    override fun invoke(linePassingItem: LinePassingListItem): Comparable<*>? {
        // Compares the vehicle group of the item's first line route with each entry; indexOfFirst
        // yields -1 on no match.
        val routeSearch = fragment.navArgs.routeSearch.routeResult
        val idx = routeSearch.vehicleMap.entries.indexOfFirst {
            // Throws if the item has no line routes.
            it.value.vehicleGroup == linePassingItem.lineRoutesValue.first().resolveSubType(fragment.navArgs.routeSearch.routeResult).vehicleGroup
        }
        return idx
    }
}
