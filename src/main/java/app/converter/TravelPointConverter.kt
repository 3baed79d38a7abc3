/*
 * Builds a TravelPointViewModel from a Place, using the constructor's default type when the place
 * has none. With neither type it returns null, and a null id2 makes requireNotNull throw
 * IllegalArgumentException.
 */
package app.converter

import se.tormevik.washington.data.model.LocationType
import se.tormevik.washington.data.model.Place
import se.tormevik.washington.view.model.TravelPointViewModel

class TravelPointConverter(private val defaultType: LocationType? = null) : Converter<Place, TravelPointViewModel?> {
    @Throws(IllegalArgumentException::class)
    override fun convert(dataModel: Place): TravelPointViewModel? {
        val type = dataModel.type ?: defaultType ?: return null

        return TravelPointViewModel.fromStop(
            requireNotNull(dataModel.id2),
            dataModel.name,
            type,
            dataModel.lat,
            dataModel.lon,
            dataModel.area,
            dataModel)
    }
}
