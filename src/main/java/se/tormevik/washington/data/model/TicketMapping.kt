package se.tormevik.washington.data.model

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import app.converter.ColorConverter
import se.ostgotatrafiken.washington.R
import se.tormevik.washington.DateUtils
import se.tormevik.washington.injection.AppContainer
import se.tormevik.washington.language.AppLanguage
import se.tormevik.washington.location.MapHelper
import se.tormevik.washington.ticket.TicketListConverter
import se.tormevik.washington.ticket.TicketMetadataPair
import se.tormevik.washington.ticket.TicketStateMapper
import se.tormevik.washington.ticket.data.MtbDataModel
import se.tormevik.washington.ticket.mtb.MtbToken
import se.tormevik.washington.view.model.DurationViewModel
import se.tormevik.washington.view.model.TicketMetadataViewModel
import se.tormevik.washington.view.model.TicketViewModel

fun BoBBundleResponseDataModel.createMarkers(
    googleMap: GoogleMap
): List<Marker> {
    // Produces one marker per route endpoint, and a route with a single point gives the same point
    // twice. Points without a coordinate are skipped.
    return bundle.readParticipantItems
        .flatMap { participant ->
            participant.itemsList.flatMap { validityInfo ->
                validityInfo.content.readSignedParticipantManifest.products.flatMap { product ->
                    // First and last point of every route
                    product.readSpatialValidity.routeGroups.flatMap { routes ->
                        listOfNotNull(
                            routes.firstOrNull(),
                            routes.lastOrNull()
                        )
                    }
                }
            }
        }
        .mapNotNull { routeValidity ->
            val c = routeValidity.coordinateValue ?: return@mapNotNull null
            val markerPair = MapHelper.createMarkerOptionsWithPin(
                markerType = MapHelper.MarkerType.PLAIN,
                coordinate = LatLng(c.lat, c.long),
                extraInfo = null,
                mContext = AppContainer.localizedContext
            )
            // Raises the pins above other map content at the default z-index of zero.
            markerPair.first.apply { zIndex(1F) }.let {
                googleMap.addMarker(it)
            }
        }
}

/**
 * Returns one list of points for each polygon ring in every area of every product. Rings are not
 * closed here.
 */
fun BundleResponse.toPolylines(): List<List<LatLng>> {
    return readParticipantItems
        .flatMap { participant ->
            participant.itemsList.flatMap { validityInfo ->
                validityInfo.content.readSignedParticipantManifest.products.flatMap { product ->
                    product.readSpatialValidity.areas.flatMap { area ->
                        area.polygonList.map { area ->
                            area.map { polygon ->
                                LatLng(polygon.latitude, polygon.longitude)
                            }
                        }
                    }
                }
            }
        }
}

/**
 * Unknown passenger codes are shown as the raw code rather than failing.
 */
private fun getPassengerLabel(passengerType: String): String {
    return when (passengerType) {
        "a" -> AppContainer.localizedContext.getString(R.string.adult)
        "h" -> AppContainer.localizedContext.getString(R.string.child)
        "e" -> AppContainer.localizedContext.getString(R.string.student)
        else -> passengerType
    }
}

fun BoBBundleResponseDataModel.toTicketViewModel(
    mtb: TicketMetadataPair?
): TicketViewModel {
    // Only the first product of the first item of the first participant is read. An empty list at
    // any level throws NoSuchElementException.
    val products = bundle.readParticipantItems
        .first().itemsList
        .first().content.readSignedParticipantManifest.products
        .first()

    val travelers = products.readTravellersPerCategory
        ?.map {
            TravelerInTicketDataModel(
                categoryValue = it.categoryValue,
                label = AppLanguage.values().associate { l -> l.key to getPassengerLabel(it.categoryValue) },
                null,
                count = it.travellerCountValue
            )
        }
        .orEmpty()

    val context = AppContainer.localizedContext

    // Text after '^' in the title of this app's own participant
    val regionSuffix = bundle.readParticipantItems
        .find { it.pidValue == AppContainer.applicationContext.resources.getInteger(R.integer.config_pid) }
        ?.itemsList
        ?.firstOrNull()
        ?.content
        ?.readSignedParticipantManifest
        ?.title
        ?.split('^')?.getOrNull(1)

    // When the suffix is missing, an empty string is formatted in.
    val regionZoneSuffix = context.getString(R.string.ticket_neighbouring_counties_suffix, regionSuffix ?: "")

    val regionZoneSuffixList = AppLanguage.entries.associate { it.key to regionZoneSuffix }

    val validity = products
        .let {
            DurationViewModel.fromDataModel(it.readValidityPeriod)
        }

    val activationDate = bundle
        .readActivated
        ?.let { DateUtils.parseDateWithZone(it) }

    // The part of the first participant's title before '^'. A title with no '^' is used whole, and
    // a null title gives "".
    val products2 =
        bundle.readParticipantItems
            .first().itemsList
            .first().content.readSignedParticipantManifest
            .let {
                it.title?.substringBefore('^') ?: ""
            }

    val traficClasses = AppLanguage.entries.associate { it.key to products2 }

    val tMtb = mtb?.let {
        TicketStateMapper.buildTicketViewState(it, bundle.readBundleId, true)
    }

    // For borrowed tickets the end is the return date, or the due date if none is set. For all
    // other tickets it is the exclusive end of the validity interval.
    val validUntilValue = if (tMtb?.ticketTypeValue == TicketMetadataViewModel.TicketType.BORROWED) {
        tMtb.returnDate ?: tMtb.dueDate
    } else {
        bundle.readValidityInterval?.toExcluding?.let { DateUtils.parseServerDate(it) }
    }

    return TicketViewModel(

        bundleId = bundle.readBundleId,
        zones = traficClasses,
        regionZoneSuffixList = regionZoneSuffixList,
        ticketName = AppLanguage.entries.associate { it.key to "Sydtaxa 2.0" },
        travelers = travelers,
        amount = bundle.readParticipantItems.sumOf { pi ->
            pi.itemsList.sumOf {
                // Each fare adds its amount plus VAT, summed across all participants and items.
                // For example, fares 100+25 and 40+10 give 175.
                it.content.readSignedParticipantManifest.fares.sumOf { it.amount + it.vatAmount }
            }
        },
        activationDate = activationDate,
        purchaseDate = bundle.readPurchased
            ?.let { DateUtils.parseDateWithZone(it) },
        validFromValue = DateUtils.parseDateWithZone(bundle.readActivationInterval.fromTimeStamp),
        validToValue = DateUtils.parseDateWithZone(bundle.readActivationInterval.toExcludingTimeStamp),
        validDurationValue = bundle.readValidityInterval
            ?.fromTimeStamp
            ?.let { DateUtils.parseServerDate(it) },
        validUntilValue = validUntilValue,
        validity = validity,
        signedMtb = signedMtb?.let {
            val data = MtbDataModel(
                bundleIdValue = it.bundleIdValue,
                startedValue = it.issuedAtValue,
                borrowedValue = it.mtbValue,
                dueValue = it.expiryValue,
                returnValue = it.updateScheduleValue
            )
            MtbToken(data)
        },
        patternList = patterns
            ?.let { TicketListConverter(ColorConverter()).convert(it) }
            .orEmpty(),
        isViewed = viewed,
        response = this,
        travelerId = bundle.readTravellerId,
        tMtb = tMtb
    )
}
