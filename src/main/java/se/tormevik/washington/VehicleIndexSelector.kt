package se.tormevik.washington

class VehicleIndexSelector(private val fragment: VehicleOnMapFragment) :
    (LinePassingListItem) -> Comparable<*>? {

    // Position of the item's vehicle group in the route result's vehicle map, or -1 if absent
    override fun invoke(linePassingItem: LinePassingListItem): Comparable<*>? {
        // Compares the vehicle group of the item's first line route with each entry; indexOfFirst
        // yields -1 on no match.
        val configuration = fragment.navArgs.configuration
        val vehicleMapping = configuration.signalRConnection
        val idx = vehicleMapping.typeMap().entries.indexOfFirst {
            // Throws if the item has no line routes.
            it.value == vehicleMapping.typeOf(linePassingItem.lineRoutes.first().resolveSubType(configuration.signalRHandler))
        }
        return idx
    }
}
