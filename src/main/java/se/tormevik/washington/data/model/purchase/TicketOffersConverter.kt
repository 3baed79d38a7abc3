/*
 * Turns ticket offer data into TicketProposals keyed by offer id, where each key holds a list of
 * TicketZoneViewModel. The instance convert walks every proposal of every offer and builds a zone
 * model from its price details, optional circle and travel areas. It skips offers whose list is
 * rejected by hasItems. The companion convertTicketOffers instead builds a one-item list per
 * ticket type from a TicketOffers view model and tags each item with the given area id.
 */
package se.tormevik.washington.data.model.purchase

import app.converter.Converter
import se.tormevik.utilities.hasItems
import se.tormevik.washington.CaseInsensitiveId
import se.tormevik.washington.view.model.TicketOffers
import se.tormevik.washington.view.model.TicketProposals
import se.tormevik.washington.view.model.TicketZoneViewModel

class TicketOffersConverter : Converter<TicketProposalDataModel, TicketProposals> {

    companion object {

        private fun storeOffers(offers: List<TicketZoneViewModel>) {
            // Currently does nothing with the offers.
        }

        fun convertTicketOffers(ticketOffersViewModel: TicketOffers, areaId: String): TicketProposals {
            val proposals = TicketProposals();

            ticketOffersViewModel.ticketTypes.forEach {

                val zoneId = it.offerId;

                // Unlike the models from convert, each entry here has no city lists, centre,
                // diameter or price name, and is not cuttable. Its travel areas are just the given
                // areaId, and a missing price model type becomes an empty CaseInsensitiveId.
                proposals.addProposals(zoneId, listOf(TicketZoneViewModel(
                        it.offerId,
                        it.offerInfo.priceModelType ?: CaseInsensitiveId(""),
                        it.offerInfo.priceForSpecificPriceIdInOffer.id,
                        emptyList(),
                        emptyList(),
                        null,
                        null,
                        listOf(areaId),
                        null,
                        false,
                        it.offerInfo.priceForSpecificPriceIdInOffer.amountIncludingVatValue)));

            }

            return proposals;
        }
    }

    @Throws(IllegalArgumentException::class)
    override fun convert(dataModel: TicketProposalDataModel): TicketProposals {
        val proposals = TicketProposals()

        // A null offer list leaves the result as an empty TicketProposals.
        dataModel.ticketProposalOffers?.forEach { offer ->
            val modelList = offer.ticketProposals.map { cObj: TicketProposal ->

                val circleCenter: LatLngCoordinate? = cObj.circle?.circleOrigo?.let {
                    // A centre is built only when both coordinates are present. A circle missing
                    // one coordinate gets no centre but still passes its diameter on.
                    if ((it.latitude != null) && (it.longitude != null))
                        LatLngCoordinate(it.latitude, it.longitude)
                    else
                        null;
                }

                // A missing circle and a missing flag both count as not cuttable.
                val cutAreas = cObj.circle?.isCuttable == true;
                val pDetails = cObj.priceDetails;
                val allowedCities = pDetails.cityAddons?.mandatoryCities ?: emptyList();
                val selectedCities = pDetails.cityAddons?.optionalCities ?: emptyList();
                val pName = cObj.properties?.actualPriceId

                val modelResponse = TicketZoneViewModel(offer.offerId,
                        pDetails.priceModelId,
                        pDetails.priceId,
                        allowedCities,
                        selectedCities,
                        circleCenter,
                        cObj.circle?.diameter,
                        cObj.travelAreaIds ?: emptyList(),
                        pName,
                        cutAreas,
                        pDetails.price)

                modelResponse
            }

            // If hasItems rejects the list, the offer is skipped and never gets a key in the
            // result.
            val filterModelList = if (modelList.hasItems()) {
                modelList
            } else
                null

            filterModelList?.let {
                storeOffers(filterModelList)

                // Index by offerId
                val offerId = offer.offerId ?: ""

                // An offer without an id is stored under the empty-string key.
                proposals.addProposals(offerId, filterModelList)
            }
        };
        return proposals;
    }
}
