/*
 * Extension functions that turn a stored bundle response into map pins, area polylines and a
 * ticket view model. The map functions walk the same nesting: participant items, then their items,
 * then the signed manifest's products, then the spatial validity routes or areas.
 * toTicketViewModel reads mostly the first participant, item and product, and merges in metadata
 * built from the optional pair. Labels come from AppContainer.localizedContext, so they follow
 * that context's language.
 */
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
import se.tormevik.washington.ticket.buildTicketViewState
import se.tormevik.washington.ticket.data.MtbDataModel
import se.tormevik.washington.ticket.mtb.MtbToken
import se.tormevik.washington.view.model.DurationViewModel
import se.tormevik.washington.view.model.TicketMetadataViewModel
import se.tormevik.washington.view.model.TicketViewModel

/**
 * Adds one plain pin per route endpoint to the map and returns the markers it added, so each call
 * places a new set of pins.
 */
fun BoBBundleResponseDataModel.createMarkers(
    googleMap: GoogleMap
): List<Marker> {
    // A route of points A, B, C yields A and C, and an empty route yields nothing. A one-point
    // route yields that point twice.
    return bundle.participantItems
        .flatMap { participant ->
            participant.items.flatMap { validityInfo ->
                validityInfo.content.signedParticipantManifest.products.flatMap { product ->
                    // First and last point of every route
                    product.spatialValidity.routes.flatMap { routes ->
                        listOfNotNull(
                            routes.firstOrNull(),
                            routes.lastOrNull()
                        )
                    }
                }
            }
        }
        .mapNotNull { routeValidity ->
            val c = routeValidity.coordinate ?: return@mapNotNull null
            val markerPair = MapHelper.createMarkerOptionsWithPin(
                MapHelper.MarkerType.PLAIN,
                LatLng(c.lat, c.long),
                null,
                AppContainer.localizedContext
            )
            // zIndex 1 draws these pins above map objects with a lower z-index. Only the options
            // half of the helper's pair is used.
            markerPair.first.apply { zIndex(1F) }.let {
                googleMap.addMarker(it)
            }
        }
}

/**
 * Each polygon of each area of each product becomes its own point list, so two areas holding one
 * and two polygons give three polylines. Nothing is drawn on a map here.
 */
fun BundleResponse.toPolylines(): List<List<LatLng>> {
    return participantItems
        .flatMap { participant ->
            participant.items.flatMap { validityInfo ->
                validityInfo.content.signedParticipantManifest.products.flatMap { product ->
                    product.spatialValidity.areas.flatMap { area ->
                        area.polygons.map { area ->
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
 * An unknown code falls back to the raw code itself, so the traveler entry still gets a label.
 */
private fun getPassengerLabel(passengerType: String): String {
    return when (passengerType) {
        "a" -> AppContainer.localizedContext.getString(R.string.adult)
        "h" -> AppContainer.localizedContext.getString(R.string.child)
        "e" -> AppContainer.localizedContext.getString(R.string.student)
        else -> passengerType
    }
}

/**
 * Throws if the bundle has no participant, item or product, because the first of each is read with
 * first().
 */
fun BoBBundleResponseDataModel.toTicketViewModel(
    mtb: TicketMetadataPair?
): TicketViewModel {
    val products = bundle.participantItems
        .first().items
        .first().content.signedParticipantManifest.products
        .first()

    val travelers = products.travellersPerCategory
        ?.map {
            TravelerInTicketDataModel(
                travellerType = it.cat,
                travellerTypeName = AppLanguage.values().associate { l -> l.key to getPassengerLabel(it.cat) },
                sortOrder = null,
                count = it.tra
            )
        }
        .orEmpty()

    val context = AppContainer.localizedContext

    // Text after '^' in the title of this app's own participant
    val regionSuffix = bundle.participantItems
        .find { it.pid == AppContainer.applicationContext.resources.getInteger(R.integer.config_pid) }
        ?.items
        ?.firstOrNull()
        ?.content
        ?.signedParticipantManifest
        ?.title
        ?.split('^')?.getOrNull(1)

    // For a title "X^Y" the suffix is "Y". If the title has no '^', or no participant matches, the
    // suffix is null and an empty string is formatted in.
    val regionZoneSuffix = context.getString(R.string.ticket_neighbouring_counties_suffix, regionSuffix ?: "")

    val regionZoneSuffixList = AppLanguage.entries.associate { it.key to regionZoneSuffix }

    val validity = products
        .let {
            DurationViewModel.fromString(it.validityPeriod)
        }

    val activationDate = bundle
        .activated
        ?.let { DateUtils.parseDate(it) }

    val products2 =
        bundle.participantItems
            .first().items
            .first().content.signedParticipantManifest
            .let {
                // The part of the title before '^': "X^Y" gives "X", a title without '^' is kept
                // whole, and a null title gives an empty string.
                it.title?.substringBefore('^') ?: ""
            }

    val traficClasses = AppLanguage.entries.associate { it.key to products2 }

    val tMtb = mtb?.let {
        it.buildTicketViewState(bundle.bundleId, true)
    }

    // Borrowed tickets end at their return date, or at the due date if there is no return date.
    // All other tickets end at the exclusive end of the validity interval, or have no end if that
    // interval is missing.
    val validUntilValue = if (tMtb?.ticketType == TicketMetadataViewModel.TicketType.BORROWED) {
        tMtb.returnDate ?: tMtb.dueDate
    } else {
        bundle.validityInterval?.toExcluding?.let { DateUtils.parseServerDate(it) }
    }

    return TicketViewModel(

        id = bundle.bundleId,
        zoneTypeTexts = traficClasses,
        descriptions = regionZoneSuffixList,
        names = AppLanguage.entries.associate { it.key to "Sydtaxa 2.0" },
        travelers = travelers,
        price = bundle.participantItems.sumOf { pi ->
            pi.items.sumOf {
                // Unlike the other fields, price covers every fare of every item of every
                // participant. For example, fares of 100+25 and 50+12 give 187.
                it.content.signedParticipantManifest.fares.sumOf { it.amount + it.vatAmount }
            }
        },
        timeOfActivation = activationDate,
        created = bundle.created
            ?.let { DateUtils.parseDate(it) },
        activationFrom = DateUtils.parseDate(bundle.activationInterval.from),
        activationTo = DateUtils.parseDate(bundle.activationInterval.toExcluding),
        validFrom = bundle.validityInterval
            ?.from
            ?.let { DateUtils.parseServerDate(it) },
        validTo = validUntilValue,
        duration = validity,
        mtb = signedMtb?.let {
            // The signed token fields are copied over, so a ticket without signedMtb gets a null
            // mtb.
            val data = MtbDataModel(
                ticketId = it.bundleId,
                issuedAt = it.issuedAt,
                mtb = it.mtb,
                expiry = it.expiry,
                updateSchedule = it.updateSchedule
            )
            MtbToken(data)
        },
        patterns = patterns
            ?.let { TicketListConverter(ColorConverter()).convert(it) }
            .orEmpty(),
        hasBeenViewed = viewed,
        boBBundleResponse = this,
        travellerId = bundle.travellerId,
        ticketMetadata = tMtb
    )
}
