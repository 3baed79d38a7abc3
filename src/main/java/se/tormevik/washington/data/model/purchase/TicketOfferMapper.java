/*
 * Turns a TicketOffersDataModel into a Ticket. mapOffers parses the issued and validUntil dates
 * and walks every offer, price model and price, making one OfferInfo per price. It groups these by
 * price id in first-seen order. Each group goes through buildOffer, which registers a ticket type
 * per OfferInfo and attaches the traveller types and addons that the data model's global lists
 * share with that price. Besides the mapped offers, the Ticket receives all offer ids, campaign
 * offer ids and price names keyed by price id.
 */
package se.tormevik.washington.data.model.purchase;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import se.tormevik.utilities.AppUtils;
import se.tormevik.utilities.Logger;
import se.tormevik.washington.CaseInsensitiveId;
import se.tormevik.washington.DateUtils;
import se.tormevik.washington.data.dataprovider.ticket.OfferInfo;
import se.tormevik.washington.data.dataprovider.ticket.Ticket;
import se.tormevik.washington.language.LanguageHelper;
import se.tormevik.washington.ticket.AddonType;
import se.tormevik.washington.view.model.DurationViewModel;
import se.tormevik.washington.view.model.TicketAddonViewModel;
import se.tormevik.washington.view.model.TicketOfferTravelerTypeViewModel;
import se.tormevik.washington.view.model.TicketOffers;
import se.tormevik.washington.view.model.TicketTypeViewModel;
import se.tormevik.washington.view.model.TicketTypeViewModel.CategoryType;
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel.Addon;
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel.Addon.AddonPriceModel;
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel.Addon.AddonPriceModel.AddonPrice;
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel.GroupDiscount;
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel.InfoText;
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel.Offer;
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel.Offer.PriceModel;
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel.Offer.PriceModel.Price;
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel.Offer.PriceModel.Price.AvailableAddon;
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel.Offer.PriceModel.PriceModelTravellerType;
import se.tormevik.washington.data.model.purchase.TicketOffersDataModel.TravellerType;

public class TicketOfferMapper {

    /**
     * Tag passed to Logger.error when an offer fails to build.
     */
    private final static String TAG = "d1";

    /**
     * Maximum count for addons not bought per traveller; per-traveller addons get a maximum of 1
     * in buildAddon.
     */
    private final static int MAX_ADDON_COUNT = 99;

    /**
     * Addon types that get flagged for the ticket chooser; the list is filled once in the
     * constructor and matched case-sensitively by isTicketChooserAddon.
     */
    private final ArrayList<String> mAddonTypesToShowInTicketChooser = new ArrayList<>();

    public TicketOfferMapper(){
        mAddonTypesToShowInTicketChooser.add("Bike");
        mAddonTypesToShowInTicketChooser.add("FirstClass");
        mAddonTypesToShowInTicketChooser.add("CityZone");
    }

    /**
     * Builds one TicketOffers from the OfferInfos that share a price id. The outer loops run over
     * dataModel.travellerTypes and dataModel.addons, so traveller and addon order follows the data
     * model's global lists, not the offer's own lists.
     */
    @NonNull
    private TicketOffers buildOffer(@NonNull List<OfferInfo> offerInfos, @NonNull TicketOffersDataModel dataModel) {

        TicketOffers.Builder offerBuilder = new TicketOffers.Builder();

        for (OfferInfo offerInfo : offerInfos) {
            try {
                TicketTypeViewModel.Companion companion = TicketTypeViewModel.Companion;
                TicketTypeViewModel type = companion.fromOfferInfo(offerInfo);

                offerBuilder.addTicketType(type);

                // Traveller types of the price model matching this OfferInfo; empty when no price
                // model id matches.
                List<PriceModelTravellerType> travelerTypes = getTravellerTypes(offerInfo);

                // For each global traveller type, the first price-model entry with the same id
                // adds a traveller offer with that entry's min, max and price id; global types
                // missing from the price model are left out. Example: global [adult, child,
                // senior] and price model [child, adult] give adult, then child.
                for (TravellerType travelerType : dataModel.travellerTypes) {

                    for (PriceModelTravellerType priceModelTravelerType : travelerTypes) {
                        if (travelerType.id.equals(priceModelTravelerType.travellerTypeId)) {
                            offerBuilder.addTravelerType(type, buildTravellerOffer(offerInfo, travelerType, priceModelTravelerType.min, priceModelTravelerType.max, priceModelTravelerType.priceId));
                            break;
                        }
                    }
                }

                // Available addons are taken from this OfferInfo's own price, not from the offer
                // as a whole.
                List<AvailableAddon> addonsForTicket = AppUtils.orEmptyList(offerInfo.getPriceForSpecificPriceIdInOffer().availableAddons);

                // Same matching as for travellers: the data model's addon order decides the order,
                // and an addon is added only when this price lists it, using the first matching
                // entry.
                for (Addon addon : dataModel.addons) {

                    for (AvailableAddon availableAddon : addonsForTicket) {
                        if (addon.id.equals(availableAddon.addonId)) {
                            // Passing both the price model id and this price's id lets buildAddon
                            // pick the addon price for this exact ticket price.
                            offerBuilder.addAddon(type, buildAddon(addon, availableAddon, offerInfo.getPriceModelType(), offerInfo.getPriceForSpecificPriceIdInOffer().id));
                            break;
                        }
                    }
                }
            } catch(ParseException ex) {
                // The ticket type and any traveller types or addons added before the failure stay
                // in the builder; the loop then continues with the next OfferInfo, so one bad
                // price does not drop the rest of its group.
                Logger.error(TAG, "Bad offer: " + describeOffer(offerInfo), ex);
            }
        }
        // The issued time is set from the raw issued string after all types are added.
        offerBuilder.setIssuedTime(dataModel.issued);

        return offerBuilder.build();
    }

    /**
     * Finds the addon price model whose id equals the offer's price model id, then, inside it, the
     * price whose id equals the ticket's price id. A missing match at either step throws a
     * ParseException, which buildOffer catches; a null priceModelId or priceId therefore always
     * throws. Per-traveller addons get a maximum count of 1, the others MAX_ADDON_COUNT (99).
     */
    private TicketAddonViewModel buildAddon(Addon addon, AvailableAddon availableAddon, CaseInsensitiveId priceModelId, CaseInsensitiveId priceId) throws ParseException {

        AddonPriceModel priceModel = null;

        for (AddonPriceModel priceModelOption : AppUtils.orEmptyList(addon.priceModels)) {
            if (priceModelId != null && priceModelId.equals(priceModelOption.id)) {
                priceModel = priceModelOption;
                break;
            }
        }

        if (priceModel == null) {
            throw new ParseException("Missing addon price model", 0);
        }

        AddonPrice addonPrice = null;
        for (AddonPrice price : priceModel.prices) {

            if (priceId != null && priceId.equals(price.id)) {
                addonPrice = price;
                break;
            }
        }

        if (addonPrice == null) {
            throw new ParseException("Missing addon price", 0);
        }

        // Create model object

        return new TicketAddonViewModel(
                addon.id,
                addon.name,
                AddonType.fromString(addon.addonType),
                addon.purchasePerTraveller ? 1 : MAX_ADDON_COUNT,
                addon,
                isTicketChooserAddon(addon),
                priceModel.discountable,
                addon.purchasePerTraveller,
                availableAddon.availability,
                DurationViewModel.fromDataModel(addonPrice.addonDuration),
                addon.sortOrder,
                addonPrice.amountIncludingVat,
                addonPrice.vatPercentage
        );
    }

    /**
     * Name and description are looked up in the traveller type's per-language maps with the
     * current language key. min, max and priceId come from the price-model entry matched in
     * buildOffer.
     */
    private TicketOfferTravelerTypeViewModel buildTravellerOffer(OfferInfo offerInfo, TravellerType travelerType, int min, int max, CaseInsensitiveId priceId) {

        return new TicketOfferTravelerTypeViewModel(
                travelerType.name.get(LanguageHelper.getLanguageKey()),
                travelerType.description.get(LanguageHelper.getLanguageKey()),
                travelerType.ageFrom,
                travelerType.ageTo,
                offerInfo,
                travelerType,
                min,
                max,
                priceId); // This traveler type and this price
    }

    /**
     * Returns the available traveller types of the first non-null price model whose id equals the
     * OfferInfo's price model id, or a new empty list when none matches.
     */
    private List<PriceModelTravellerType> getTravellerTypes(OfferInfo offer) {

        List<PriceModelTravellerType> travelerTypes = new ArrayList<>();

        for (PriceModel priceModel : offer.getOffer().priceModels.values()) {

            if (priceModel != null && priceModel.id.equals(offer.getPriceModelType())) {
                travelerTypes = priceModel.availableTravellerTypes;
                break;
            }
        }

        return travelerTypes;
    }
    
    /**
     * Log text with the offer's id and name, or "null" when the OfferInfo or its offer is missing.
     */
    private String describeOffer(OfferInfo offer) {
        if (offer == null || offer.getOffer() == null)
            return "null";

        return "Id: " + offer.getOffer().id + " Name" + offer.getOffer().name;
    }

    /**
     * True only for a non-null addon whose type is a non-empty string in the chooser list; for
     * example "Bike" matches and "bike" does not.
     */
    private boolean isTicketChooserAddon(Addon addon) {
        return addon != null && addon.addonType != null && addon.addonType.length() != 0 && mAddonTypesToShowInTicketChooser.contains(addon.addonType);
    }

    /**
     * Works in two passes. First, every price of every non-null price model becomes an OfferInfo
     * appended to the list for its price id. Second, each list is built into TicketOffers.
     * LinkedHashMap keeps price ids in first-seen order, so the mapped offers follow the data
     * model's offer order.
     */
    public Ticket mapOffers(TicketOffersDataModel dataModel) throws ParseException {

        LinkedHashMap<CaseInsensitiveId, ArrayList<OfferInfo>> offers = new LinkedHashMap<>();
        LinkedHashMap<CaseInsensitiveId, TicketOffers> mappedOffer = new LinkedHashMap<>();

        // The Ticket receives both these parsed dates and the raw issued string.
        Date tickedOffersIssued = DateUtils.parseDate(dataModel.issued);
        Date ticketOffersValidUntil = DateUtils.parseDate(dataModel.validUntil);

        List<InfoText> infoTexts = AppUtils.orEmptyList(dataModel.infoTexts);

        // Every offer id is recorded in data model order, duplicates included, even for offers
        // whose price models give no prices.
        List<String> availableOfferIds = new ArrayList<>();

        List<String> offerIdsWithCampaigns = new ArrayList<>();

        HashMap<CaseInsensitiveId, Map<String, String>> namesByPriceId = new HashMap<>();

        // Restructure the offers as OfferInfo, grouped by price id

        for (Offer offer : AppUtils.orEmptyList(dataModel.offers)) {

            availableOfferIds.add(offer.id);
            // The category string must equal the CAMPAIGN constant's toString exactly, including
            // case.
            if (CategoryType.CAMPAIGN.toString().equals(offer.categoryType)) {
                offerIdsWithCampaigns.add(offer.id);
            }

            Map<String, String> infoText = null;

            // The first InfoText with a matching id supplies the per-language text map. With no
            // infoTextId or no match, infoText stays null for every OfferInfo of this offer.
            if (offer.infoTextId != null) {
                for (InfoText it : infoTexts) {
                    if (offer.infoTextId.equals(it.id)) {
                        infoText = it.text;
                        break;
                    }
                }
            }


            for (PriceModel priceModel : offer.priceModels.values()) {

                if (priceModel == null)
                    continue;

                GroupDiscount groupDiscount = null;

                // The first non-null discount whose id equals the price model's
                // availableGroupDiscountId is used; when none matches, groupDiscount stays null.
                for (GroupDiscount discount : dataModel.groupDiscounts) {

                    if (discount != null && discount.id != null && discount.id.equals(priceModel.availableGroupDiscountId)) {
                        groupDiscount = discount;
                        break;
                    }
                }

                // Each OfferInfo's passage-direction flag is true only when this lookup yields
                // Boolean.TRUE; a null result becomes false.
                Boolean isPassengeDirection = AppUtils.callOrNull(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return priceModel.properties.passageDirection;
                    }
                });

                for (Price price : priceModel.prices) {

                    OfferInfo info =

                            new OfferInfo(
                                    offer,
                                    price,
                                    groupDiscount,
                                    priceModel.id,
                                    infoText,
                                    isPassengeDirection != null ? isPassengeDirection.booleanValue() : false);

                    CaseInsensitiveId priceId = price.id;
                    // A later price with the same id overwrites the name map stored by an earlier
                    // one.
                    namesByPriceId.put(priceId, price.name);

                    // OfferInfos with the same price id end up in one list even when they come
                    // from different offers: offers A and B that both have price p give p -> [A's
                    // info, B's info].
                    ArrayList<OfferInfo> allOffers = AppUtils.orNewArrayList(offers.get(priceId));
                    allOffers.add(info);
                    offers.put(priceId, allOffers);
                }
            }
        }

        // buildOffer runs once per distinct price id.
        for (Map.Entry<CaseInsensitiveId, ArrayList<OfferInfo>> entry : offers.entrySet()) {

            TicketOffers ticketOffer = buildOffer(entry.getValue(), dataModel);
            mappedOffer.put(entry.getKey(), ticketOffer);

        }

        return new Ticket(dataModel.issued, tickedOffersIssued, ticketOffersValidUntil, mappedOffer, availableOfferIds, offerIdsWithCampaigns, namesByPriceId);

    }

}
