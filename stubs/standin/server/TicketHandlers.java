// Part of the backend stand-in (see BackendServer): ticket offers and prices, purchases (they stay
// unpaid until a test's own call marks them paid, or vouchers pay their whole price), tickets issued from paid purchases, their signed
// mtb (CBOR, HMAC-SHA256-128 like the app's device signature) and device keys, ticket sync,
// activation, loans, vouchers, purchase history and receipt mail.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Inflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static standin.server.BackendServer.error;
import static standin.server.BackendServer.obj;
import static standin.server.BackendServer.ok;

/**
 * Serves ticket routes from in-memory maps. Offers, proposals and purchases are priced from the
 * server's data, in öre inside the code and in kronor in the answers. A purchase is paid in one of
 * three ways: a test call marks it paid, vouchers cover its whole amount, or a card order in
 * PaymentHandlers is paid. The first verification of a paid purchase runs issue(), which creates
 * one Ticket per order item under a lock on the purchase, so later verifications answer the same
 * ticket. Each ticketJson call signs a fresh mtb with the random issuer key. verifyMtb checks that
 * issuer HMAC and the device HMAC, using the key deviceKey handed to the signing registration.
 * Activation, loans (at most MAX_LOANS out per owner), add-ons and the syncs all read and change
 * the same Ticket fields.
 */
final class TicketHandlers {

    /** A purchase: what was ordered, its price, and whether a test has marked it paid. */
    static final class Purchase {
        final String id;
        final String appId;
        final String accountToken;
        final JsonArray items;
        final long amount;
        final String created;
        final String giveTo;
        volatile boolean paid;
        final List<String> ticketIds = new CopyOnWriteArrayList<>();
        /** The voucher payment lines drawn off voucher balances for this purchase. */
        final JsonArray voucherLines = new JsonArray();

        Purchase(String id, String appId, String accountToken, JsonArray items, long amount, String giveTo) {
            this.id = id;
            this.appId = appId;
            this.accountToken = accountToken;
            this.items = items;
            this.amount = amount;
            this.created = Data.utc(ZonedDateTime.now());
            this.giveTo = giveTo;
        }
    }

    /** An issued ticket and who holds it. */
    static final class Ticket {
        final String id;
        final String offerId;
        final String purchaseId;
        volatile String ownerAppId;
        final JsonArray travellers;
        final long amount;
        final String zone;
        final String created;
        volatile String activated;
        volatile String lastUpdated;
        volatile JsonObject loan;
        volatile String borrowerAppId;
        /** The account traveller holding the ticket (bought with the account's token, or moved there by BindTicketsToAccount), or null. */
        volatile String holderTravellerId;

        Ticket(String id, String offerId, String purchaseId, String ownerAppId, JsonArray travellers, long amount, String zone) {
            this.id = id;
            this.offerId = offerId;
            this.purchaseId = purchaseId;
            this.ownerAppId = ownerAppId;
            this.travellers = travellers;
            this.amount = amount;
            this.zone = zone;
            this.created = Data.utc(ZonedDateTime.now());
            this.lastUpdated = created;
        }
    }

    private final BackendServer server;
    final Map<String, Purchase> purchases = new ConcurrentHashMap<>();
    final Map<String, Ticket> tickets = new ConcurrentHashMap<>();
    /** Device keys by registration id. */
    final Map<String, JsonObject> deviceKeys = new ConcurrentHashMap<>();
    /** Set by a test's own call: keys handed out from then on have already expired. */
    volatile boolean expiredKeys;
    /** Vouchers handed out: code -> voucher state. */
    final Map<String, JsonObject> vouchers = new ConcurrentHashMap<>();
    /** Receipt mails the app asked for, for tests. */
    final List<JsonObject> mails = new CopyOnWriteArrayList<>();
    /** The issuer's own signing key for the mtb it hands out. */
    private final byte[] issuerKey = new byte[32];
    private final SecureRandom random = new SecureRandom();

    TicketHandlers(BackendServer server) {
        this.server = server;
        random.nextBytes(issuerKey);
        server.tickets = this;
    }

    void register() {
        server.route("GET", "v4/TicketOffer", this::offers);
        server.route("POST", "v2/TicketProposal", this::proposal);
        server.route("POST", "v4/TicketPurchase", this::ticketPurchase);
        server.route("POST", "v1/Purchases", this::purchase);
        server.route("PATCH", "v1/Purchases/{purchaseId}", this::verifyPurchase);
        server.route("GET", "v3/Application/{appId}/Purchase/{purchaseId}", this::verifySession);
        server.route("POST", "v2/Application/{appId}/BundlePurchase/{purchaseId}", this::verifyPurchase);
        server.route("GET", "v2/Application/{appId}/BundlePurchase/{purchaseId}", this::verifyPurchase);
        server.route("POST", "test/purchases/{purchaseId}/paid", this::markPaid);
        server.route("POST", "test/tickets/{ticketId}/activated", this::activatedEarlier);
        server.route("GET", "v1/Application/Key", this::deviceKey);
        server.route("POST", "test/deviceKeys/expired", c -> {
            expiredKeys = true;
            return ok();
        });
        server.route("GET", "v1/application/{appId}/ticketsync", this::sync);
        server.route("GET", "v1/Application/{appId}/SyncResources/{which}", this::syncResources);
        server.route("POST", "v1/Application/{appId}/Bundle", c -> ok(obj("bundles", new JsonArray())));
        server.route("POST", "v2/application/{appId}/ticket", this::ticketList);
        server.route("POST", "v1/Ticket/{ticketId}/SignedMtb", this::signedMtb);
        server.route("PUT", "v4/Ticket/{ticketId}", this::activate);
        server.route("POST", "v1/Ticket/{ticketId}/Addons", this::addons);
        server.route("POST", "v4/AddonPurchase/{ticketId}", this::addonPurchase);
        server.route("GET", "v3/Application/{appId}/AddonPurchase/{ticketId}/{purchaseId}", this::verifyAddonPurchase);
        server.route("GET", "v1/Ticket/{ticketId}/LoanInfo", this::loanInfo);
        server.route("GET", "v1/Resource/{ticketId}/LoanInfo", this::loanInfo);
        server.route("POST", "v1/Ticket/{ticketId}/Lend", this::lend);
        server.route("POST", "v1/Resource/{ticketId}/Lend", this::lend);
        server.route("POST", "v1/Ticket/{ticketId}/Return", this::giveBack);
        server.route("GET", "v1/Ticket/{ticketId}/LoanStatus", this::loanStatus);
        server.route("GET", "v1/Application/PurchaseHistory", this::history);
        server.route("POST", "v1/application/{appId}/receipt/mail", this::receiptMail);
        server.route("POST", "v1/Vouchers/SyncLocal", this::syncVouchers);
        server.route("GET", "v1/MyAccount/{travellerId}/Vouchers", this::accountVouchers);
        server.route("POST", "v1/MyAccount/{travellerId}/Vouchers", this::addAccountVouchers);
        server.route("POST", "v1/Vouchers/{code}", this::redeemVoucher);
        server.route("POST", "test/mtb/verify", this::verifyMtb);
        server.route("GET", "test/mails", c -> {
            JsonArray a = new JsonArray();
            mails.forEach(a::add);
            return ok(obj("mails", a));
        });
    }

    // ---- offers and prices ----

    private static final String[] OFFER_FIELDS = {"offerId", "lendable", "givable", "categoryType", "lightModeColor",
            "darkModeColor", "lightModeBackgroundColor", "darkModeBackgroundColor", "imageId", "imageCacheTag", "name", "description"};

    /** The offers as the information sync lists them (TicketOffer.Offer fields). */
    static JsonArray catalogOffers(Data d) {
        JsonArray a = new JsonArray();
        for (JsonElement e : d.array("offers")) {
            JsonObject o = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            for (String f : OFFER_FIELDS) if (o.has(f)) out.add(f, o.get(f));
            a.add(out);
        }
        return a;
    }

    /**
     * The offer catalogue in the v4 form the app stores and reads (TicketOffersDataModel): per offer one
     * price model per zone with one full price; each traveller type has its discountPercentage off it
     * (amounts in kronor incl. 6 % VAT).
     */
    private BackendServer.Reply offers(BackendServer.Call c) {
        JsonArray offers = new JsonArray();
        JsonArray types = new JsonArray();
        for (JsonElement e : server.data.array("travellerCategories")) {
            JsonObject t = e.getAsJsonObject();
            types.add(obj("id", t.get("id").getAsString(), "name", t.get("name"), "description", t.get("description"),
                    "discountPercentage", t.get("discountPercentage"), "travellerType", t.get("travellerType"), "sortOrder", types.size()));
        }
        int sort = 0;
        for (JsonElement e : server.data.array("offers")) {
            JsonObject o = e.getAsJsonObject();
            String offerId = o.get("offerId").getAsString();
            JsonObject models = new JsonObject();
            for (Map.Entry<String, JsonElement> zone : o.getAsJsonObject("zonePrices").entrySet()) {
                JsonArray available = new JsonArray();
                JsonArray prices = new JsonArray();
                // One price per zone (the full price); every traveller type takes it with its discount.
                String priceId = offerId + "|adult|" + zone.getKey();
                long amount = o.getAsJsonObject("prices").get("adult").getAsLong() + zone.getValue().getAsLong();
                for (Map.Entry<String, JsonElement> p : o.getAsJsonObject("prices").entrySet()) {
                    available.add(obj("travellerTypeId", p.getKey(), "min", 0, "max", 10, "priceId", priceId));
                }
                prices.add(obj("id", priceId, "name", o.get("name"), "amountIncludingVat", amount / 100.0, "vatPercentage", 6,
                        "ticketDuration", obj("iso", "PT" + o.get("validityMinutes").getAsInt() + "M", "min", "PT0M",
                                "max", "PT" + o.get("validityMinutes").getAsInt() + "M"),
                        "availableAddons", availableAddons(offerId)));
                models.add(zone.getKey(), obj("id", offerId + "|" + zone.getKey(), "availableTravellerTypes", available, "prices", prices));
            }
            offers.add(obj("id", offerId, "categoryType", o.get("categoryType").getAsString(), "name", o.get("name"),
                    "description", o.get("description"), "ticketOfferType", o.get("categoryType").getAsString(),
                    "ticketValidity", "PT" + o.get("validityMinutes").getAsInt() + "M", "ticketsPerPurchase", 1,
                    "priceModels", models, "sortOrder", sort++));
        }
        ZonedDateTime now = ZonedDateTime.now(server.data.zone);
        JsonArray infoTexts = new JsonArray();
        for (JsonElement e : server.data.array("texts")) {
            JsonObject t = e.getAsJsonObject();
            infoTexts.add(obj("id", t.get("textId").getAsString(), "text", obj("sv", t.get("text").getAsString())));
        }
        return ok(obj("issued", Data.utc(now), "validUntil", Data.utc(now.plusDays(1)), "offers", offers,
                "addons", catalogAddons(), "travellerTypes", types, "groupDiscounts", new JsonArray(), "infoTexts", infoTexts));
    }

    /** Traveller entries use travellerType (or category) and count. */
    private static String travellerType(JsonObject t) {
        for (String k : new String[]{"travellerTypeId", "travellerType", "category", "type", "travellerCategory"}) {
            if (t.has(k) && !t.get(k).isJsonNull()) return t.get(k).getAsString();
        }
        if (t.has("priceId") && t.get("priceId").getAsString().contains("|")) return t.get("priceId").getAsString().split("\\|")[1];
        return "adult";
    }

    private static int count(JsonObject t) {
        for (String k : new String[]{"count", "travellerCount"}) {
            if (t.has(k) && !t.get(k).isJsonNull()) return t.get(k).getAsInt();
        }
        return 1;
    }

    /** The offer of an order item: offerId, or the first part of its priceId. */
    static String offerId(JsonObject item) {
        if (item.has("offerId") && !item.get("offerId").isJsonNull()) return item.get("offerId").getAsString();
        if (item.has("priceId") && !item.get("priceId").isJsonNull()) return item.get("priceId").getAsString().split("\\|")[0];
        return "";
    }

    /** The zone an order item is for: its priceId's or travel areas' dearest zone of the offer, else the offer's first zone. */
    String zone(JsonObject item) {
        JsonObject zonePrices = server.data.offer(offerId(item)).getAsJsonObject("zonePrices");
        List<String> asked = new ArrayList<>();
        if (item.has("priceId") && item.get("priceId").getAsString().split("\\|").length == 3) asked.add(item.get("priceId").getAsString().split("\\|")[2]);
        if (item.has("travelAreaIds")) for (JsonElement z : item.getAsJsonArray("travelAreaIds")) asked.add(z.getAsString());
        String zone = zonePrices.keySet().iterator().next();
        for (String z : asked) {
            if (zonePrices.has(z) && zonePrices.get(z).getAsLong() >= zonePrices.get(zone).getAsLong()) zone = z;
        }
        return zone;
    }

    /** Price in öre of one order item: for each traveller the full price of the zone less the traveller category's discount. */
    long price(JsonObject item) {
        JsonObject offer = server.data.offer(offerId(item));
        if (offer == null) throw new IllegalArgumentException("Unknown offer");
        JsonObject prices = offer.getAsJsonObject("prices");
        long zoneExtra = 0;
        JsonObject zonePrices = offer.has("zonePrices") ? offer.getAsJsonObject("zonePrices") : new JsonObject();
        if (item.has("priceId") && item.get("priceId").getAsString().split("\\|").length == 3) {
            String zone = item.get("priceId").getAsString().split("\\|")[2];
            if (zonePrices.has(zone)) zoneExtra = zonePrices.get(zone).getAsLong();
        }
        if (item.has("travelAreaIds")) {
            for (JsonElement z : item.getAsJsonArray("travelAreaIds")) {
                if (zonePrices.has(z.getAsString())) zoneExtra = Math.max(zoneExtra, zonePrices.get(z.getAsString()).getAsLong());
            }
        }
        long sum = 0;
        JsonArray travellers = item.has("travellers") ? item.getAsJsonArray("travellers") : new JsonArray();
        for (JsonElement te : travellers) {
            JsonObject t = te.getAsJsonObject();
            String type = travellerType(t);
            if (!prices.has(type)) throw new IllegalArgumentException("Unknown traveller category " + type);
            sum += discounted(prices.get("adult").getAsLong() + zoneExtra, type) * count(t);
        }
        if (travellers.size() == 0) sum = prices.get("adult").getAsLong() + zoneExtra;
        return sum + addonsPrice(item);
    }

    // ---- add-ons (the data's "addons": type, price in öre, the offers they go with) ----

    JsonObject addon(String id) {
        for (JsonElement e : server.data.array("addons")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private boolean addonFits(JsonObject addon, String offerId) {
        for (JsonElement o : addon.getAsJsonArray("offers")) if (o.getAsString().equals(offerId)) return true;
        return false;
    }

    /** The add-ons a price of the offer allows, each for a new purchase and for a ticket already bought. */
    private JsonArray availableAddons(String offerId) {
        JsonArray a = new JsonArray();
        for (JsonElement e : server.data.array("addons")) {
            JsonObject addon = e.getAsJsonObject();
            if (!addonFits(addon, offerId)) continue;
            JsonArray availability = new JsonArray();
            availability.add("NewPurchase");
            availability.add("ExistingTicket");
            a.add(obj("addonId", addon.get("id").getAsString(), "availability", availability));
        }
        return a;
    }

    /** The add-ons in the catalogue form (TicketOffersDataModel.Addon): a price model per offer zone, a price per price id. */
    private JsonArray catalogAddons() {
        JsonArray out = new JsonArray();
        for (JsonElement e : server.data.array("addons")) {
            JsonObject addon = e.getAsJsonObject();
            JsonArray models = new JsonArray();
            for (JsonElement oe : server.data.array("offers")) {
                JsonObject o = oe.getAsJsonObject();
                String offerId = o.get("offerId").getAsString();
                if (!addonFits(addon, offerId)) continue;
                String duration = "PT" + o.get("validityMinutes").getAsInt() + "M";
                for (String zone : o.getAsJsonObject("zonePrices").keySet()) {
                    JsonArray prices = new JsonArray();
                    for (String type : o.getAsJsonObject("prices").keySet()) {
                        prices.add(obj("id", offerId + "|" + type + "|" + zone, "amountIncludingVat", addon.get("price").getAsLong() / 100.0,
                                "vatPercentage", 6, "addonDuration", obj("iso", duration, "min", "PT0M", "max", duration)));
                    }
                    models.add(obj("id", offerId + "|" + zone, "discountable", addon.get("discountable").getAsBoolean(), "prices", prices));
                }
            }
            out.add(obj("id", addon.get("id").getAsString(), "name", addon.get("name"), "description", addon.get("description"),
                    "addonType", addon.get("addonType").getAsString(), "purchasePerTraveller", addon.get("purchasePerTraveller").getAsBoolean(),
                    "sortOrder", addon.get("sortOrder").getAsInt(), "priceModels", models));
        }
        return out;
    }

    /**
     * Price in öre of an item's add-ons (bikeAddon/firstClassAddon/cityAddon {offerId: add-on id, count}): a
     * per-traveller add-on costs its price for each traveller, less the traveller category's discount when
     * discountable; any other add-on its price times the count.
     */
    long addonsPrice(JsonObject item) {
        long sum = 0;
        for (String k : new String[]{"bikeAddon", "firstClassAddon", "cityAddon"}) {
            if (!item.has(k) || !item.get(k).isJsonObject()) continue;
            JsonObject chosen = item.getAsJsonObject(k);
            JsonObject addon = addon(chosen.has("offerId") ? chosen.get("offerId").getAsString() : "");
            if (addon == null || !addonFits(addon, offerId(item))) throw new IllegalArgumentException("Unknown add-on " + chosen);
            int count = chosen.has("count") ? chosen.get("count").getAsInt() : 1;
            if (count <= 0) continue;
            long price = addon.get("price").getAsLong();
            if (!addon.get("purchasePerTraveller").getAsBoolean()) {
                sum += price * count;
                continue;
            }
            JsonArray travellers = item.has("travellers") ? item.getAsJsonArray("travellers") : new JsonArray();
            for (JsonElement te : travellers) {
                long discount = 0;
                if (addon.get("discountable").getAsBoolean()) {
                    for (JsonElement c : server.data.array("travellerCategories")) {
                        if (c.getAsJsonObject().get("id").getAsString().equals(travellerType(te.getAsJsonObject()))) {
                            discount = c.getAsJsonObject().get("discountPercentage").getAsLong();
                        }
                    }
                }
                sum += Math.round(price * (100 - discount) / 100.0) * count(te.getAsJsonObject());
            }
        }
        return sum;
    }

    /** A traveller's price in öre: the full price less the category's discountPercentage, to whole öre (half up). */
    long discounted(long full, String type) {
        for (JsonElement e : server.data.array("travellerCategories")) {
            JsonObject t = e.getAsJsonObject();
            if (type.equals(t.get("id").getAsString())) {
                return java.math.BigDecimal.valueOf(full).multiply(java.math.BigDecimal.valueOf(100 - t.get("discountPercentage").getAsLong()))
                        .divide(java.math.BigDecimal.valueOf(100), 0, java.math.RoundingMode.HALF_UP).longValue();
            }
        }
        throw new IllegalArgumentException("Unknown traveller category " + type);
    }

    /** The order's items: "tickets" of the legacy order, else the manifest's "products"/"items". */
    private static JsonArray items(JsonObject body) {
        if (body.has("tickets")) return body.getAsJsonArray("tickets");
        JsonObject m = body.has("manifest") && body.get("manifest").isJsonObject() ? body.getAsJsonObject("manifest") : body;
        for (String k : new String[]{"products", "items"}) {
            if (m.has(k) && m.get(k).isJsonArray()) return m.getAsJsonArray(k);
        }
        JsonArray one = new JsonArray();
        one.add(m);
        return one;
    }

    private BackendServer.Reply proposal(BackendServer.Call c) {
        if (c.json().has("offerData")) return zoneProposals(c.json().getAsJsonObject("offerData"), pointZones(c.json()));
        JsonArray items = items(c.json());
        JsonArray priced = new JsonArray();
        long total = 0;
        try {
            for (JsonElement e : items) {
                long p = price(e.getAsJsonObject());
                total += p;
                JsonObject out = e.getAsJsonObject().deepCopy();
                out.addProperty("price", p / 100.0);
                priced.add(out);
            }
        } catch (IllegalArgumentException e) {
            return error(200, "INVALID_OFFER", "Could not price the ticket", e.getMessage());
        }
        return ok(obj("tickets", priced, "totalPrice", total / 100.0, "currency", "SEK"));
    }

    /**
     * Zone proposals for a zone search (offerData: the offer asked for, if any): per offer one
     * proposal per zone of its price list (only the zone covering the searched points, when there are any), the adult
     * price model of that zone with its price.
     */
    private BackendServer.Reply zoneProposals(JsonObject offerData, java.util.Set<String> pointZones) {
        String wanted = offerData.has("offerId") && !offerData.get("offerId").isJsonNull() ? offerData.get("offerId").getAsString() : null;
        JsonArray offers = new JsonArray();
        for (JsonElement e : server.data.array("offers")) {
            JsonObject o = e.getAsJsonObject();
            String offerId = o.get("offerId").getAsString();
            if (wanted != null && !wanted.equals(offerId)) continue;
            JsonArray proposals = new JsonArray();
            String covering = coveringZone(o, pointZones);
            for (Map.Entry<String, JsonElement> zone : o.getAsJsonObject("zonePrices").entrySet()) {
                if (covering != null && !covering.equals(zone.getKey())) continue;
                long amount = o.getAsJsonObject("prices").get("adult").getAsLong() + zone.getValue().getAsLong();
                JsonArray areas = new JsonArray();
                areas.add(zone.getKey());
                proposals.add(obj("priceDetails", obj("priceId", offerId + "|adult|" + zone.getKey(),
                        "priceModelId", offerId + "|" + zone.getKey(), "price", amount / 100.0), "travelAreaIds", areas));
            }
            offers.add(obj("offerId", offerId, "ticketProposals", proposals));
        }
        return ok(obj("ticketOffers", offers));
    }

    /** The zones (stop areas) of the stops nearest to the search's coordinates (lat/lon); empty without coordinates. */
    private java.util.Set<String> pointZones(JsonObject body) {
        java.util.Set<String> zones = new java.util.LinkedHashSet<>();
        if (!body.has("coordinates") || !body.get("coordinates").isJsonArray()) return zones;
        for (JsonElement e : body.getAsJsonArray("coordinates")) {
            JsonObject point = e.getAsJsonObject();
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement se : server.data.array("stops")) {
                JsonObject stop = se.getAsJsonObject();
                double dLat = stop.get("lat").getAsDouble() - point.get("lat").getAsDouble();
                double dLon = stop.get("lon").getAsDouble() - point.get("lon").getAsDouble();
                if (dLat * dLat + dLon * dLon < best) {
                    best = dLat * dLat + dLon * dLon;
                    nearest = stop;
                }
            }
            if (nearest != null) zones.add(nearest.get("area").getAsString());
        }
        return zones;
    }

    /** Of the offer's zones those points lie in, the one with the highest surcharge (it covers the trip); null = all zones. */
    private static String coveringZone(JsonObject offer, java.util.Set<String> pointZones) {
        String covering = null;
        JsonObject zonePrices = offer.getAsJsonObject("zonePrices");
        for (String zone : pointZones) {
            if (zonePrices.has(zone) && (covering == null || zonePrices.get(zone).getAsLong() > zonePrices.get(covering).getAsLong())) covering = zone;
        }
        return covering;
    }

    // ---- purchases ----

    private BackendServer.Reply purchase(BackendServer.Call c) {
        BackendServer.Registration r = server.registration(c);
        if (r == null) return BackendServer.invalidAppId();
        JsonObject body = c.json();
        JsonArray items = items(body);
        long amount = 0;
        try {
            for (JsonElement e : items) amount += price(e.getAsJsonObject());
        } catch (IllegalArgumentException e) {
            return error(200, "INVALID_OFFER", "Could not buy the ticket", e.getMessage());
        }
        BackendServer.Reply refused = server.payments.refuseOrganisationCharge(r, body);
        if (refused != null) return refused;
        String giveTo = body.has("giveTo") && !body.get("giveTo").isJsonNull() ? body.get("giveTo").getAsString() : null;
        Purchase p = new Purchase(server.newId(), r.id, c.header("myAccountToken"), items, amount, giveTo);
        BackendServer.Reply voucherRefused = payWithVouchers(body, p);
        if (voucherRefused != null) return voucherRefused;
        purchases.put(p.id, p);
        server.payments.keepOrganisationCharge(p.id, body);
        JsonArray paymentData = new JsonArray();
        paymentData.add(obj("id", "payment-" + p.id, "paymentId", "payment-" + p.id,
                "authorizationDetails", obj("paymentUrl", "http://127.0.0.1:" + server.port() + "/pay/" + p.id)));
        return ok(obj("purchaseId", p.id, "secureId", p.id, "amount", amount / 100.0, "currency", "SEK",
                "status", "PaymentPending", "paymentData", c.path.startsWith("v4/") ? obj("paymentRequestToken", "payment-" + p.id) : paymentData));
    }

    /** Test-only: marks a purchase paid; its tickets are issued on the next verification. */
    private BackendServer.Reply markPaid(BackendServer.Call c) {
        Purchase p = purchases.get(sessions.getOrDefault(c.param("purchaseId"), c.param("purchaseId")));
        if (p == null) return error(404, "PURCHASE_NOT_FOUND", "Purchase not found", c.param("purchaseId"));
        p.paid = true;
        return ok(obj("purchaseId", p.id, "paid", true));
    }

    /** Pending until paid; then Success with the ticket, issued once. */
    private BackendServer.Reply verifyPurchase(BackendServer.Call c) {
        Purchase p = purchases.get(c.param("purchaseId"));
        if (p == null) return error(404, "PURCHASE_NOT_FOUND", "Purchase not found", c.param("purchaseId"));
        if (!p.paid) {
            return ok(obj("status", "PaymentPending", "paymentData", obj("paymentRequestToken", "payment-" + p.id)));
        }
        synchronized (p) {
            if (p.ticketIds.isEmpty()) issue(p);
        }
        Ticket t = tickets.get(p.ticketIds.get(0));
        return ok(obj("status", "Success", "ticket", ticketJson(t)));
    }

    /** Purchase ids by the app's purchase session id (header sid of v4/TicketPurchase), which it verifies with. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** The card payment order (PaymentHandlers.orders) a purchase is paid with, by purchase id. */
    final Map<String, String> cardOrders = new ConcurrentHashMap<>();

    /** The purchase's payment channel whose id starts with [prefix] (ignoring case), or null. */
    private static JsonObject channel(JsonObject body, String prefix) {
        if (!body.has("paymentChannels") || !body.get("paymentChannels").isJsonArray()) return null;
        for (JsonElement e : body.getAsJsonArray("paymentChannels")) {
            JsonObject ch = e.getAsJsonObject();
            if (ch.has("id") && ch.get("id").getAsString().toLowerCase().startsWith(prefix.toLowerCase())) return ch;
        }
        return null;
    }

    /**
     * Takes the purchase's voucher payment lines off the vouchers' balances (see drawVouchers); vouchers that
     * cover the whole price pay the purchase at once. The refusal's answer, or null.
     */
    private BackendServer.Reply payWithVouchers(JsonObject body, Purchase p) {
        JsonArray voucherLines = voucherLines(body);
        long voucherSum;
        try {
            voucherSum = drawVouchers(voucherLines, p.amount);
        } catch (IllegalArgumentException e) {
            return error(200, "VOUCHER_CODE_ISSUE", "The voucher cannot be used", e.getMessage());
        }
        p.voucherLines.addAll(voucherLines);
        p.paid = voucherSum > 0 && voucherSum >= p.amount;
        return null;
    }

    /** The purchase's voucher payment lines (id Voucher: voucherId, totalPurchaseAmount.amountIncludingVat in kronor). */
    private static JsonArray voucherLines(JsonObject body) {
        JsonArray lines = new JsonArray();
        if (!body.has("paymentChannels") || !body.get("paymentChannels").isJsonArray()) return lines;
        for (JsonElement e : body.getAsJsonArray("paymentChannels")) {
            JsonObject ch = e.getAsJsonObject();
            if (ch.has("id") && "Voucher".equalsIgnoreCase(ch.get("id").getAsString())) lines.add(ch);
        }
        return lines;
    }

    /** A voucher line's amount in öre. */
    private static long drawn(JsonObject line) {
        return Math.round(line.getAsJsonObject("totalPurchaseAmount").get("amountIncludingVat").getAsDouble() * 100);
    }

    /**
     * Takes each voucher line's amount off its voucher's balance, all lines or none: an unknown or expired
     * voucher, a line above what its voucher holds, or lines above the price are refused. The sum taken, in öre.
     */
    private long drawVouchers(JsonArray lines, long price) {
        synchronized (vouchers) {
            Map<JsonObject, Long> left = new java.util.IdentityHashMap<>();
            long sum = 0;
            for (JsonElement e : lines) {
                JsonObject line = e.getAsJsonObject();
                JsonObject v = line.has("voucherId") ? voucher(line.get("voucherId").getAsString()) : null;
                if (v == null) throw new IllegalArgumentException("No voucher has that id");
                if (server.data.parseTime(v.get("validToDate").getAsString()).isBefore(ZonedDateTime.now(server.data.zone))) {
                    throw new IllegalArgumentException("The voucher has expired");
                }
                long balance = left.getOrDefault(v, Math.round(v.get("amount").getAsDouble() * 100));
                if (drawn(line) <= 0 || drawn(line) > balance) throw new IllegalArgumentException("The voucher does not hold that amount");
                left.put(v, balance - drawn(line));
                sum += drawn(line);
            }
            if (sum > price) throw new IllegalArgumentException("The vouchers are more than the price");
            left.forEach((v, balance) -> v.addProperty("amount", balance / 100.0));
            return sum;
        }
    }

    /** Puts a dropped purchase's voucher lines back on their vouchers' balances. */
    private void giveBackVouchers(Purchase p) {
        synchronized (vouchers) {
            for (JsonElement e : p.voucherLines) {
                JsonObject v = voucher(e.getAsJsonObject().get("voucherId").getAsString());
                v.addProperty("amount", (Math.round(v.get("amount").getAsDouble() * 100) + drawn(e.getAsJsonObject())) / 100.0);
            }
        }
    }

    /** Whether the purchase is paid: a test marked it paid, or (for a card purchase) its payment order. */
    private boolean paid(Purchase p) {
        String orderId = cardOrders.get(p.id);
        PaymentHandlers.Order order = orderId == null ? null : server.payments.orders.get(orderId);
        if (order != null && order.paid) p.paid = true;
        return p.paid;
    }

    /**
     * v4/TicketPurchase as the app reads the answer (ticket, or paymentData.paymentRequestToken): the purchase is
     * kept under the app's session id. A card purchase names its payment order (customData.pspOrderId): when
     * that order is paid the ticket is issued at once, else the payment's status is not known yet
     * (PURCHASE_STATUS_UNKNOWN) and the app verifies later. A Swish purchase answers the payment request token
     * the payment app is asked with. A purchase that vouchers pay in full answers its ticket at once. Other
     * purchases answer as v1/Purchases.
     */
    private BackendServer.Reply ticketPurchase(BackendServer.Call c) {
        BackendServer.Reply reply = purchase(c);
        if (reply.body == null || !reply.body.isJsonObject() || !reply.body.getAsJsonObject().has("purchaseId")) return reply;
        Purchase p = purchases.get(reply.body.getAsJsonObject().get("purchaseId").getAsString());
        if (c.header("sid") != null) sessions.put(c.header("sid"), p.id);
        if (p.paid) return verified(p);
        JsonObject card = channel(c.json(), "PayEx");
        if (card != null) {
            BackendServer.Reply refused = keepCardOrder(card, p);
            return refused != null ? refused : verified(p);
        }
        if (channel(c.json(), "swish") != null) {
            return ok(obj("purchaseId", p.id, "status", "PaymentPending", "paymentData", obj("paymentRequestToken", "swish-" + p.id)));
        }
        return reply;
    }

    /**
     * Keeps the card payment order that a purchase names (customData.pspOrderId). Answers the error to send when
     * the order is not known (the purchase is dropped) or not paid yet, else null.
     */
    private BackendServer.Reply keepCardOrder(JsonObject card, Purchase p) {
        JsonObject ids = card.has("customData") ? card.getAsJsonObject("customData") : new JsonObject();
        String orderId = ids.has("pspOrderId") ? ids.get("pspOrderId").getAsString()
                : card.has("pspOrderId") ? card.get("pspOrderId").getAsString() : null;
        if (orderId == null || !server.payments.orders.containsKey(orderId)) {
            purchases.remove(p.id);
            giveBackVouchers(p);
            return error(200, "INVALID_PAYMENT", "The card payment was not found", String.valueOf(orderId));
        }
        cardOrders.put(p.id, orderId);
        server.payments.orders.get(orderId).paymentLine = card;
        return paid(p) ? null : error(200, "PURCHASE_STATUS_UNKNOWN", "The payment is not completed yet", p.id);
    }

    /**
     * v3/Application/{appId}/Purchase/{sid}: the purchase of that session (or purchase id) in the app's
     * verification states: Created with the ticket once paid; unpaid, PaymentPending with the Swish payment
     * request token, or Pending for other payments.
     */
    private BackendServer.Reply verifySession(BackendServer.Call c) {
        Purchase p = purchases.get(sessions.getOrDefault(c.param("purchaseId"), c.param("purchaseId")));
        if (p == null) return error(404, "PURCHASE_NOT_FOUND", "Purchase not found", c.param("purchaseId"));
        if (!paid(p)) {
            if ("swish".equalsIgnoreCase(c.q("psp"))) {
                return ok(obj("status", "PaymentPending", "paymentData", obj("paymentRequestToken", "swish-" + p.id)));
            }
            return ok(obj("status", "Pending"));
        }
        return verified(p);
    }

    /** A paid purchase: its ticket (issued once) with status Created. */
    private BackendServer.Reply verified(Purchase p) {
        synchronized (p) {
            if (p.ticketIds.isEmpty()) issue(p);
        }
        return ok(obj("purchaseId", p.id, "status", "Created", "ticket", ticketJson(tickets.get(p.ticketIds.get(0)))));
    }

    private void issue(Purchase p) {
        String owner = p.appId;
        if (p.giveTo != null) {
            String target = AppHandlers.normalizeMobile(p.giveTo);
            for (BackendServer.Registration r : server.registrations.values()) {
                if (target != null && target.equals(r.mobileNumber)) owner = r.id;
            }
        }
        for (JsonElement e : p.items) {
            JsonObject item = e.getAsJsonObject();
            JsonArray travellers = item.has("travellers") ? item.getAsJsonArray("travellers") : new JsonArray();
            Ticket t = new Ticket(server.newId(), offerId(item), p.id, owner, travellers, price(item), zone(item));
            // Bought with an account's token (and not given away): held by the account's traveller, as BindTicketsToAccount does.
            JsonObject account = server.accounts.byToken(p.accountToken);
            if (account != null && owner.equals(p.appId)) t.holderTravellerId = account.get("travellerId").getAsString();
            tickets.put(t.id, t);
            p.ticketIds.add(t.id);
            // The ticket carries the add-ons its purchase item names (bikeAddon, firstClassAddon, cityAddon).
            ticketAddons.computeIfAbsent(t.id, k -> new JsonArray()).add(item);
        }
    }

    // ---- tickets ----

    private ZonedDateTime validFrom(Ticket t) {
        return t.activated != null ? server.data.parseTime(t.activated) : null;
    }

    private JsonObject ticketJson(Ticket t) {
        JsonObject offer = server.data.offer(t.offerId);
        ZonedDateTime created = server.data.parseTime(t.created);
        ZonedDateTime from = validFrom(t);
        int validity = offer.get("validityMinutes").getAsInt();
        JsonArray travellers = new JsonArray();
        for (JsonElement te : t.travellers) {
            String type = travellerType(te.getAsJsonObject());
            JsonObject typeName = new JsonObject();
            // The ticket names the category's travellerType (Regular, Youth ...), as the catalogue's traveller types do.
            String kind = type;
            for (JsonElement c : server.data.array("travellerCategories")) {
                if (!c.getAsJsonObject().get("id").getAsString().equals(type)) continue;
                typeName = c.getAsJsonObject().getAsJsonObject("name");
                kind = c.getAsJsonObject().get("travellerType").getAsString();
            }
            travellers.add(obj("travellerType", kind, "travellerTypeName", typeName, "count", count(te.getAsJsonObject())));
        }
        JsonArray zones = new JsonArray();
        zones.add(obj("id", t.zone));
        // Texts in the app's localized form: language -> text.
        JsonObject details = obj("name", offer.getAsJsonObject("name"),
                "nameParts", obj("ticketTypeText", offer.getAsJsonObject("name"), "zoneTypeText", obj("sv", t.zone, "en", t.zone)),
                "ticketType", offer.has("ticketType") ? offer.get("ticketType").getAsString() : offer.get("categoryType").getAsString(), "travelDescription", offer.getAsJsonObject("description"),
                "travellers", travellers, "amount", obj("amountInclVat", t.amount / 100.0),
                "duration", "PT" + validity + "M", "addons", ticketAddonsJson(t), "travelArea", obj("zones", zones));
        // The price and price model the ticket was bought at: the catalogue's (offers) of its offer and zone.
        JsonObject mtb = obj("ticketId", t.id, "priceListInfo", obj("offerId", t.offerId, "priceId", t.offerId + "|adult|" + t.zone, "priceModelId", t.offerId + "|" + t.zone),
                "properties", obj("goodwillTicket", false, "isGiven", !t.ownerAppId.equals(purchases.get(t.purchaseId).appId),
                        "passageDirection", false, "isCuttable", false, "xForY", false, "mandatoryCityAddon", false, "temporalMacros", ""),
                "activationInterval", obj("from", Data.utc(created), "toExcluding", Data.utc(created.plusDays(offer.get("activeDays").getAsInt()))),
                "created", t.created, "lastUpdated", t.lastUpdated, "activated", t.activated, "ticketDetails", details);
        if (t.holderTravellerId != null) mtb.add("ticketHolder", obj("travellerId", t.holderTravellerId));
        if (from != null) {
            mtb.add("travelValidityInterval", obj("from", Data.utc(from), "toExcluding", Data.utc(from.plusMinutes(validity))));
        }
        JsonObject out = obj("mtb", mtb, "patterns", patterns(t), "viewed", false);
        out.add("signedMtb", signed(t));
        return out;
    }

    private JsonArray patterns(Ticket t) {
        ZonedDateTime from = validFrom(t);
        JsonArray a = new JsonArray();
        if (from == null) return a;
        JsonObject offer = server.data.offer(t.offerId);
        a.add(obj("leftColor", offer.get("lightModeColor").getAsString(), "rightColor", "#FFFFFF", "direction", 0,
                "fromDateTime", Data.utc(from), "toDateTime", Data.utc(from.plusMinutes(offer.get("validityMinutes").getAsInt()))));
        return a;
    }

    static byte[] hmac128(byte[] key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return Arrays.copyOf(mac.doFinal(data), 16);
    }

    /**
     * The issuer-signed mtb: base64url(CBOR {"v": bstr version, "p": bstr([bstr header, bstr claims,
     * bstr HMAC-SHA256-128 over [header, claims] with the issuer key])}), the container the app's
     * MtbToken reads and signs again with its device key.
     */
    private JsonObject signed(Ticket t) {
        try {
            ZonedDateTime now = ZonedDateTime.now(server.data.zone);
            Map<String, Object> header = new java.util.LinkedHashMap<>();
            header.put("alg", "HS256-128");
            header.put("kid", "issuer-1");
            Map<String, Object> claims = new java.util.LinkedHashMap<>();
            claims.put("tid", t.id);
            claims.put("oid", t.offerId);
            claims.put("own", t.ownerAppId);
            claims.put("act", t.activated == null ? "" : t.activated);
            claims.put("iat", Data.utc(now));
            List<Object> parts = new ArrayList<>(List.of(Cbor.encode(header), Cbor.encode(claims)));
            parts.add(hmac128(issuerKey, Cbor.encode(parts)));
            Map<String, Object> container = new java.util.LinkedHashMap<>();
            container.put("v", new byte[]{1});
            container.put("p", Cbor.encode(parts));
            String mtb = Base64.getUrlEncoder().encodeToString(Cbor.encode(container));
            JsonArray schedule = new JsonArray();
            schedule.add(60);
            return obj("ticketId", t.id, "issuedAt", Data.utc(now), "mtb", mtb, "expiry", Data.utc(now.plusHours(24)),
                    "updateSchedule", schedule);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A device key per registration: HMAC key (base64url), ids (did: the registration id in base64), and a 30-day lifetime. */
    private BackendServer.Reply deviceKey(BackendServer.Call c) {
        BackendServer.Registration r = server.registration(c);
        if (r == null) return BackendServer.invalidAppId();
        JsonObject key = deviceKeys.computeIfAbsent(r.id, id -> {
            byte[] k = new byte[32];
            random.nextBytes(k);
            long now = System.currentTimeMillis() / 1000;
            JsonArray schedule = new JsonArray();
            schedule.add(60);
            String did = Base64.getEncoder().encodeToString(id.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return obj("k", Base64.getUrlEncoder().encodeToString(k), "kid", "dk-" + id, "did", did, "kty", "oct",
                    "updateSchedule", schedule, "iat", now, "exp", expiredKeys ? now - 60 : now + 30L * 24 * 3600);
        });
        return ok(key.deepCopy());
    }

    /** The borrower and the owner both keep a lent ticket; the owner's sync marks it lent (lentTickets). */
    private boolean visibleTo(Ticket t, String appId) {
        return appId.equals(t.borrowerAppId) || appId.equals(t.ownerAppId);
    }

    private boolean used(Ticket t) {
        ZonedDateTime from = validFrom(t);
        if (from == null) return false;
        int validity = server.data.offer(t.offerId).get("validityMinutes").getAsInt();
        return from.plusMinutes(validity).isBefore(ZonedDateTime.now(server.data.zone));
    }

    /** The app's tickets by state, its loans both ways, and a cache tag over all of it. */
    private BackendServer.Reply sync(BackendServer.Call c) {
        String appId = c.appId();
        JsonArray active = new JsonArray(), activated = new JsonArray(), consumed = new JsonArray();
        JsonArray lent = new JsonArray(), borrowed = new JsonArray();
        for (Ticket t : tickets.values()) {
            if (appId.equals(t.ownerAppId) && t.borrowerAppId != null && t.loan != null) lent.add(t.loan.deepCopy());
            if (appId.equals(t.borrowerAppId) && t.loan != null) borrowed.add(t.loan.deepCopy());
            if (!visibleTo(t, appId)) continue;
            JsonObject summary = obj("ticketId", t.id, "lastUpdated", t.lastUpdated);
            if (used(t)) consumed.add(summary);
            else if (t.activated != null) activated.add(summary);
            else active.add(summary);
        }
        JsonObject all = obj("activeTickets", active, "activatedTickets", activated, "consumedTickets", consumed,
                "lentTickets", lent, "borrowedTickets", borrowed);
        String tag = Data.tag(all);
        if (tag.equals(c.q("cacheTag"))) {
            return ok(obj("time", Data.utc(ZonedDateTime.now()), "cacheTag", tag, "notModified", true));
        }
        all.addProperty("time", Data.utc(ZonedDateTime.now()));
        all.addProperty("cacheTag", tag);
        all.addProperty("notModified", false);
        return ok(all);
    }

    private static JsonObject borrowedResource(JsonObject loan) {
        return obj("canBeManuallyReturned", loan.get("available").getAsBoolean(), "created", loan.get("created").getAsString(),
                "dueDate", loan.get("dueDate").getAsString(), "ghostRemovalDate", loan.get("dueDate").getAsString(),
                "mobilePhoneNumber", loan.get("mobilePhoneNumber").getAsString(), "name", loan.get("name").getAsString(),
                "resourceId", loan.get("ticketId").getAsString(), "resourceType", "Ticket",
                "returned", loan.has("returned") ? loan.get("returned").getAsString() : "", "transferred", true,
                "updated", loan.get("updated").getAsString());
    }

    /** The resource form of the sync (ResourceSyncResult): All includes used tickets, Active does not. */
    private BackendServer.Reply syncResources(BackendServer.Call c) {
        String appId = c.appId();
        boolean all = "All".equalsIgnoreCase(c.param("which"));
        JsonArray active = new JsonArray(), lent = new JsonArray(), borrowed = new JsonArray();
        for (Ticket t : tickets.values()) {
            if (appId.equals(t.ownerAppId) && t.borrowerAppId != null && t.loan != null) lent.add(borrowedResource(t.loan));
            if (appId.equals(t.borrowerAppId) && t.loan != null) borrowed.add(borrowedResource(t.loan));
            if (!visibleTo(t, appId) || (!all && used(t))) continue;
            active.add(obj("lastUpdated", t.lastUpdated, "resourceId", t.id, "resourceType", "Ticket", "isUsed", used(t),
                    "isBorrowed", appId.equals(t.borrowerAppId)));
        }
        JsonObject answer = obj("activeResources", active, "borrowedResources", borrowed, "lentResources", lent);
        String tag = Data.tag(answer);
        JsonObject account = server.accounts.byToken(c.header("myAccountToken"));
        if (account != null) {
            answer.add("accountInformation", obj("travellerId", account.get("travellerId").getAsString(),
                    "username", account.get("email").getAsString(), "myAccountToken", c.header("myAccountToken"), "nonce", tag));
        }
        answer.addProperty("time", Data.utc(ZonedDateTime.now()));
        answer.addProperty("cacheTag", tag);
        answer.addProperty("notModified", !all && tag.equals(c.q("cacheTag")));
        return ok(answer);
    }

    /** Body {"ticketIds": [...]}: those of the app's tickets. */
    private BackendServer.Reply ticketList(BackendServer.Call c) {
        JsonArray out = new JsonArray();
        JsonObject body = c.json();
        JsonArray ids = body.has("ticketIds") ? body.getAsJsonArray("ticketIds") : new JsonArray();
        for (JsonElement id : ids) {
            Ticket t = tickets.get(id.getAsString());
            if (t != null && visibleTo(t, c.appId())) out.add(ticketJson(t));
        }
        return ok(obj("tickets", out));
    }

    private Ticket ownTicket(BackendServer.Call c) {
        Ticket t = tickets.get(c.param("ticketId"));
        String appId = c.appId();
        return t != null && appId != null && visibleTo(t, appId) ? t : null;
    }

    private BackendServer.Reply signedMtb(BackendServer.Call c) {
        Ticket t = ownTicket(c);
        if (t == null) return error(404, "TICKET_NOT_FOUND", "Ticket not found", c.param("ticketId"));
        return ok(obj("signedMtb", signed(t), "patterns", patterns(t)));
    }

    private BackendServer.Reply activate(BackendServer.Call c) {
        Ticket t = ownTicket(c);
        if (t == null) return error(404, "TICKET_NOT_FOUND", "Ticket not found", c.param("ticketId"));
        if (!"true".equalsIgnoreCase(c.q("active"))) return error(400, "INVALID_REQUEST", "Could not activate", "active=true expected");
        if (t.loan != null && appIdIs(c, t.ownerAppId) && t.borrowerAppId != null) {
            return error(200, "TICKET_LENT", "The ticket is lent out", "Take it back before activating it");
        }
        if (t.activated == null) {
            t.activated = Data.utc(ZonedDateTime.now());
            t.lastUpdated = t.activated;
        }
        return ok(ticketJson(t));
    }

    /** A test's own call: the ticket counts as activated ?minutesAgo= minutes ago (e.g. used up by now). */
    private BackendServer.Reply activatedEarlier(BackendServer.Call c) {
        Ticket t = tickets.get(c.param("ticketId"));
        if (t == null) return error(404, "TICKET_NOT_FOUND", "Ticket not found", c.param("ticketId"));
        ZonedDateTime now = ZonedDateTime.now(server.data.zone);
        t.activated = Data.utc(now.minusMinutes(c.qInt("minutesAgo", 0)));
        t.lastUpdated = Data.utc(now);
        return ok(ticketJson(t));
    }

    /**
     * The add-ons an own ticket can still get: those of its offer, while the ticket is not used up;
     * a used ticket lists them as unavailable.
     */
    private BackendServer.Reply addons(BackendServer.Call c) {
        Ticket t = ownTicket(c);
        if (t == null) return error(404, "TICKET_NOT_FOUND", "Ticket not found", c.param("ticketId"));
        JsonArray available = new JsonArray(), unavailable = new JsonArray();
        for (JsonElement e : availableAddons(t.offerId)) {
            String id = e.getAsJsonObject().get("addonId").getAsString();
            if (used(t)) unavailable.add(obj("id", id, "showOneTextForAddonType", false, "infoText", "The ticket is no longer valid"));
            else available.add(obj("id", id));
        }
        return ok(obj("availableAddons", available, "unavailableAddons", unavailable,
                "intersectingCityZones", new JsonArray()));
    }

    /** Add-on purchases: purchase id -> the ticket they are for. */
    final Map<String, String> addonPurchases = new ConcurrentHashMap<>();
    /** Add-ons a ticket got with its purchase and from paid add-on purchases: ticket id -> items with their add-ons. */
    final Map<String, JsonArray> ticketAddons = new ConcurrentHashMap<>();

    /** An order of add-ons for an own, unused-up ticket, priced from the data; unpaid until a test pays it or vouchers cover its price. */
    private BackendServer.Reply addonPurchase(BackendServer.Call c) {
        BackendServer.Registration r = server.registration(c);
        if (r == null) return BackendServer.invalidAppId();
        Ticket t = ownTicket(c);
        if (t == null) return error(404, "TICKET_NOT_FOUND", "Ticket not found", c.param("ticketId"));
        if (used(t)) return error(200, "TICKET_NOT_VALID", "Could not buy the add-on", "The ticket is no longer valid");
        JsonArray items = new JsonArray();
        long amount = 0;
        try {
            for (JsonElement e : items(c.json())) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("offerId", t.offerId);
                if (!item.has("travellers") || item.getAsJsonArray("travellers").size() == 0) item.add("travellers", t.travellers);
                amount += addonsPrice(item);
                items.add(item);
            }
        } catch (IllegalArgumentException e) {
            return error(200, "INVALID_OFFER", "Could not buy the add-on", e.getMessage());
        }
        if (amount <= 0) return error(200, "INVALID_OFFER", "Could not buy the add-on", "No add-on chosen");
        Purchase p = new Purchase(server.newId(), r.id, c.header("myAccountToken"), items, amount, null);
        // As v4/TicketPurchase: vouchers that cover the whole price pay the add-ons at once.
        BackendServer.Reply voucherRefused = payWithVouchers(c.json(), p);
        if (voucherRefused != null) return voucherRefused;
        purchases.put(p.id, p);
        addonPurchases.put(p.id, t.id);
        if (c.header("sid") != null) sessions.put(c.header("sid"), p.id);
        if (p.paid) return ok(obj("purchaseId", p.id, "status", "Created", "ticket", addonsAdded(p, t.id)));
        // As v4/TicketPurchase: a card purchase names its payment order, a Swish purchase gets the payment request token.
        JsonObject card = channel(c.json(), "PayEx");
        if (card != null) {
            BackendServer.Reply refused = keepCardOrder(card, p);
            return refused != null ? refused : ok(obj("purchaseId", p.id, "status", "Created", "ticket", addonsAdded(p, t.id)));
        }
        String token = (channel(c.json(), "swish") != null ? "swish-" : "payment-") + p.id;
        return ok(obj("purchaseId", p.id, "secureId", p.id, "amount", amount / 100.0, "currency", "SEK",
                "status", "PaymentPending", "paymentData", obj("paymentRequestToken", token)));
    }

    /**
     * v3/Application/{appId}/AddonPurchase/{ticketId}/{sid}: the add-on purchase of that session (or purchase id);
     * unpaid, PaymentPending with the Swish payment request token, or Pending for other payments; once paid,
     * Created with the ticket carrying the add-ons.
     */
    private BackendServer.Reply verifyAddonPurchase(BackendServer.Call c) {
        Purchase p = purchases.get(sessions.getOrDefault(c.param("purchaseId"), c.param("purchaseId")));
        String ticketId = p == null ? null : addonPurchases.get(p.id);
        if (ticketId == null || !ticketId.equals(c.param("ticketId"))) {
            return error(404, "PURCHASE_NOT_FOUND", "Purchase not found", c.param("purchaseId"));
        }
        if (!paid(p)) {
            if ("swish".equalsIgnoreCase(c.q("psp"))) {
                return ok(obj("status", "PaymentPending", "paymentData", obj("paymentRequestToken", "swish-" + p.id)));
            }
            return ok(obj("status", "Pending"));
        }
        return ok(obj("purchaseId", p.id, "status", "Created", "ticket", addonsAdded(p, ticketId)));
    }

    /** A paid add-on purchase: its add-ons go on the ticket (once); the ticket as the app reads it. */
    private JsonObject addonsAdded(Purchase p, String ticketId) {
        Ticket t = tickets.get(ticketId);
        synchronized (p) {
            if (p.ticketIds.isEmpty()) {
                JsonArray list = ticketAddons.computeIfAbsent(ticketId, k -> new JsonArray());
                for (JsonElement e : p.items) list.add(e);
                t.lastUpdated = Data.utc(ZonedDateTime.now());
                p.ticketIds.add(ticketId);
            }
        }
        return ticketJson(t);
    }

    /** The add-ons a ticket got (TicketDetails.TicketAddon: name, count, addonType, duration2 as the catalogue's). */
    private JsonArray ticketAddonsJson(Ticket t) {
        JsonArray out = new JsonArray();
        String duration = "PT" + server.data.offer(t.offerId).get("validityMinutes").getAsInt() + "M";
        for (JsonElement e : ticketAddons.getOrDefault(t.id, new JsonArray())) {
            for (String k : new String[]{"bikeAddon", "firstClassAddon", "cityAddon"}) {
                if (!e.getAsJsonObject().has(k) || !e.getAsJsonObject().get(k).isJsonObject()) continue;
                JsonObject chosen = e.getAsJsonObject().getAsJsonObject(k);
                JsonObject addon = addon(chosen.get("offerId").getAsString());
                out.add(obj("name", addon.getAsJsonObject("name"), "count", chosen.has("count") ? chosen.get("count").getAsInt() : 1,
                        "addonType", addon.get("addonType").getAsString(), "duration2", obj("iso", duration, "min", "PT0M", "max", duration)));
            }
        }
        return out;
    }

    private static boolean appIdIs(BackendServer.Call c, String id) {
        return id.equals(c.appId());
    }

    // ---- loans ----

    static final int MAX_LOANS = 3;

    private int loansOf(String appId) {
        int n = 0;
        for (Ticket t : tickets.values()) if (appId.equals(t.ownerAppId) && t.borrowerAppId != null) n++;
        return n;
    }

    private BackendServer.Reply loanInfo(BackendServer.Call c) {
        Ticket t = tickets.get(c.param("ticketId"));
        if (t != null && !t.ownerAppId.equals(c.appId()) && !visibleTo(t, String.valueOf(c.appId()))) t = null;
        if (t == null) return error(404, "TICKET_NOT_FOUND", "Ticket not found", c.param("ticketId"));
        JsonArray lenders = new JsonArray();
        if (t.loan != null) lenders.add(obj("name", t.loan.get("name").getAsString(), "mobilePhoneNumber", t.loan.get("mobilePhoneNumber").getAsString()));
        boolean lendable = server.data.offer(t.offerId).get("lendable").getAsBoolean();
        String status = !lendable ? "The ticket cannot be lent" : t.borrowerAppId != null ? "Lent out"
                : t.activated == null || used(t) ? "Only an active ticket can be lent" : "Can be lent";
        return ok(obj("loanStatusText", status, "loanTermsText", "An active ticket can be lent for a while and taken back while it is valid.",
                "remainingLoans", Math.max(0, MAX_LOANS - loansOf(t.ownerAppId)), "lenders", lenders));
    }

    /** Body {name, mobilePhoneNumber, duration (minutes)}: lends the active ticket to the app registered with that number. */
    private BackendServer.Reply lend(BackendServer.Call c) {
        Ticket t = ownTicket(c);
        if (t == null || !appIdIs(c, t.ownerAppId)) return error(404, "TICKET_NOT_FOUND", "Ticket not found", c.param("ticketId"));
        JsonObject body = c.json();
        if (!server.data.offer(t.offerId).get("lendable").getAsBoolean()) {
            return error(200, "NOT_LENDABLE", "Could not lend the ticket", "This ticket cannot be lent");
        }
        if (t.activated == null || used(t) || t.borrowerAppId != null) {
            return error(200, "NOT_LENDABLE", "Could not lend the ticket", "The ticket is not active or already lent");
        }
        if (loansOf(t.ownerAppId) >= MAX_LOANS) {
            return error(200, "TOO_MANY_LOANS", "Could not lend the ticket", "You have lent out too many tickets");
        }
        String number = AppHandlers.normalizeMobile(body.has("mobilePhoneNumber") ? body.get("mobilePhoneNumber").getAsString() : null);
        if (number == null) return error(200, "INVALID_MOBILE_NUMBER", "Could not lend the ticket", "Enter a Swedish mobile number");
        String borrower = null;
        for (BackendServer.Registration r : server.registrations.values()) {
            if (number.equals(r.mobileNumber) && !r.id.equals(t.ownerAppId)) borrower = r.id;
        }
        if (borrower == null) {
            return error(200, "MOBILE_NUMBER_NOT_REGISTERED", "Could not lend the ticket", "No app is registered with that number");
        }
        int minutes = body.has("duration") ? body.get("duration").getAsInt() : 60;
        ZonedDateTime now = ZonedDateTime.now(server.data.zone);
        t.borrowerAppId = borrower;
        t.lastUpdated = Data.utc(now);
        t.loan = obj("ticketId", t.id, "resourceType", "Ticket", "created", Data.utc(now), "updated", Data.utc(now),
                "dueDate", Data.utc(now.plusMinutes(minutes)), "ghostRemovalDate", Data.utc(now.plusMinutes(minutes)), "transferred", true, "name", body.has("name") ? body.get("name").getAsString() : "",
                "mobilePhoneNumber", number, "available", true);
        return ok(obj("status", "Success", "lentTicket", t.loan.deepCopy()));
    }

    private BackendServer.Reply giveBack(BackendServer.Call c) {
        Ticket t = tickets.get(c.param("ticketId"));
        String appId = c.appId();
        if (t == null || t.borrowerAppId == null || !(t.ownerAppId.equals(appId) || t.borrowerAppId.equals(appId))) {
            return error(404, "TICKET_NOT_FOUND", "Ticket not found", c.param("ticketId"));
        }
        if (used(t)) return error(200, "TICKET_USED", "Could not return the ticket", "The ticket is no longer valid");
        ZonedDateTime now = ZonedDateTime.now(server.data.zone);
        JsonObject returned = t.loan.deepCopy();
        returned.addProperty("returned", Data.utc(now));
        returned.addProperty("updated", Data.utc(now));
        t.borrowerAppId = null;
        t.loan = null;
        t.lastUpdated = Data.utc(now);
        return ok(obj("status", "Success", "returnedTicket", returned));
    }

    private BackendServer.Reply loanStatus(BackendServer.Call c) {
        Ticket t = tickets.get(c.param("ticketId"));
        if (t == null) return error(404, "TICKET_NOT_FOUND", "Ticket not found", c.param("ticketId"));
        if (t.loan == null) return ok(obj("status", "Failed"));
        return ok(obj("status", "Success", "lentTicket", t.loan.deepCopy()));
    }

    // ---- history and receipts ----

    private BackendServer.Reply history(BackendServer.Call c) {
        String appId = c.appId();
        String token = c.header("myAccountToken");
        JsonArray out = new JsonArray();
        List<Purchase> list = new ArrayList<>(purchases.values());
        list.sort((a, b) -> b.created.compareTo(a.created));
        for (Purchase p : list) {
            boolean mine = p.appId.equals(appId) || (token != null && token.equals(p.accountToken));
            if (!mine || !p.paid) continue;
            JsonArray ids = new JsonArray();
            p.ticketIds.forEach(ids::add);
            StringBuilder names = new StringBuilder();
            StringBuilder travellers = new StringBuilder();
            java.util.Set<String> zones = new java.util.LinkedHashSet<>();
            for (JsonElement e : p.items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject offer = server.data.offer(offerId(item));
                zones.add(zone(item));
                if (names.length() > 0) names.append(", ");
                names.append(offer.getAsJsonObject("name").get("sv").getAsString());
                if (item.has("travellers")) {
                    for (JsonElement te : item.getAsJsonArray("travellers")) {
                        if (travellers.length() > 0) travellers.append(", ");
                        travellers.append(count(te.getAsJsonObject())).append(" ").append(travellerType(te.getAsJsonObject()));
                    }
                }
            }
            String amount = String.format(java.util.Locale.ROOT, "%d,%02d kr", p.amount / 100, p.amount % 100);
            String when = server.data.parseTime(p.created).toLocalDateTime().withNano(0).toString().replace('T', ' ');
            out.add(obj("accessibilityText", names + ", " + amount + ", " + when, "addonsText", "", "amountText", amount,
                    "nameText", names.toString(), "paymentDateTime", p.created, "paymentDateTimeText", when,
                    "ticketIds", ids, "ticketIdsText", String.join(", ", p.ticketIds), "travelDescriptionText", String.join(", ", zones),
                    "travellersText", travellers.toString()));
        }
        return ok(obj("purchases", out));
    }

    /** Body {emailRecipient, resources: [{id...}]}: records the mail for tests. */
    private BackendServer.Reply receiptMail(BackendServer.Call c) {
        JsonObject body = c.json();
        String to = body.has("emailRecipient") ? body.get("emailRecipient").getAsString() : "";
        if (!to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return error(200, "INVALID_EMAIL", "Could not send the receipt", "Enter a valid e-mail address");
        }
        JsonObject mail = body.deepCopy();
        mail.addProperty("appId", c.appId());
        mails.add(mail);
        return ok();
    }

    // ---- vouchers ----

    private JsonObject voucher(String code) {
        for (JsonElement e : server.data.array("vouchers")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("code").getAsString().equalsIgnoreCase(code)) {
                return vouchers.computeIfAbsent(v.get("code").getAsString(), k -> {
                    ZonedDateTime now = ZonedDateTime.now(server.data.zone);
                    return obj("voucherId", "v-" + k, "voucherCode", k, "amount", v.get("value").getAsLong() / 100.0,
                            "created", Data.utc(now), "status", 0, "tag", v.getAsJsonObject("description").get("sv").getAsString(),
                            "validFromDate", Data.utc(now), "validToDate", Data.utc(now.plusDays(v.get("validDays").getAsInt())),
                            "voucherCategory", "Balance");
                });
            }
        }
        for (JsonObject v : vouchers.values()) if (v.get("voucherId").getAsString().equals(code)) return v;
        return null;
    }

    private static List<String> idsOf(JsonObject body) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonArray()) for (JsonElement id : e.getValue().getAsJsonArray()) ids.add(id.getAsString());
        }
        return ids;
    }

    private BackendServer.Reply syncVouchers(BackendServer.Call c) {
        JsonArray out = new JsonArray();
        for (String id : idsOf(c.json())) {
            JsonObject v = voucher(id);
            if (v != null) out.add(v.deepCopy());
        }
        return ok(obj("vouchers", out));
    }

    private BackendServer.Reply accountVouchers(BackendServer.Call c) {
        JsonObject account = server.accounts.byToken(c.header("myAccountToken"));
        if (account == null) return BackendServer.loggedOut();
        JsonArray out = new JsonArray();
        for (JsonElement id : account.getAsJsonArray("vouchers")) {
            JsonObject v = voucher(id.getAsString());
            if (v != null) out.add(v.deepCopy());
        }
        return ok(obj("vouchers", out));
    }

    private BackendServer.Reply addAccountVouchers(BackendServer.Call c) {
        JsonObject account = server.accounts.byToken(c.header("myAccountToken"));
        if (account == null) return BackendServer.loggedOut();
        JsonArray list = account.getAsJsonArray("vouchers");
        for (String id : idsOf(c.json())) {
            JsonObject v = voucher(id);
            if (v != null && !list.contains(v.get("voucherId"))) list.add(v.get("voucherId"));
        }
        return ok();
    }

    /**
     * Redeems a voucher: POST v1/Vouchers/Code {"code": ...} or v1/Vouchers/Id {"id": ...} (any other
     * last segment is taken as the code itself). Unknown gives an error.
     */
    private BackendServer.Reply redeemVoucher(BackendServer.Call c) {
        String key = c.param("code");
        JsonObject body = c.json();
        if ("Code".equalsIgnoreCase(key) && body.has("code")) key = body.get("code").getAsString();
        else if ("Id".equalsIgnoreCase(key) && body.has("id")) key = body.get("id").getAsString();
        JsonObject v = voucher(key);
        BackendServer.Reply codeError = null;
        if (v == null) codeError = error(200, "VOUCHER_NOT_FOUND", "Unknown code", "No voucher has that code");
        else if (server.data.parseTime(v.get("validToDate").getAsString()).isBefore(ZonedDateTime.now(server.data.zone))) {
            codeError = error(200, "VOUCHER_EXPIRED", "The code has expired", key);
        }
        if (codeError != null) {
            // A code error shows under the code field, which takes another code.
            codeError.body.getAsJsonObject().getAsJsonObject("error").addProperty("displayHint", "Inline");
            return codeError;
        }
        JsonObject account = server.accounts.byToken(c.header("myAccountToken"));
        if (account != null && !account.getAsJsonArray("vouchers").contains(v.get("voucherId"))) {
            account.getAsJsonArray("vouchers").add(v.get("voucherId"));
        }
        return ok(obj("voucher", v.deepCopy()));
    }

    // ---- test: check a device-signed token ----

    /**
     * Body {"token": base64 of the app's deflated device-signed container}. Checks the device
     * signature with the device key of the signing app and the issuer signature inside.
     */
    private BackendServer.Reply verifyMtb(BackendServer.Call c) throws Exception {
        byte[] compressed = Base64.getDecoder().decode(c.json().get("token").getAsString());
        Inflater inflater = new Inflater();
        inflater.setInput(compressed);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
            out.write(buf, 0, n);
        }
        inflater.end();
        Map<?, ?> container = (Map<?, ?>) Cbor.decode(out.toByteArray());
        List<?> parts = (List<?>) Cbor.decode((byte[]) container.get("p"));
        Map<?, ?> header = (Map<?, ?>) Cbor.decode((byte[]) parts.get(0));
        String deviceId = new String(Base64.getDecoder().decode(String.valueOf(header.get("did"))), java.nio.charset.StandardCharsets.UTF_8);
        JsonObject key = deviceKeys.get(deviceId);
        boolean deviceOk = false;
        if (key != null && key.get("kid").getAsString().equals(header.get("kid"))) {
            byte[] expected = hmac128(Base64.getUrlDecoder().decode(key.get("k").getAsString()), Cbor.encode(parts.subList(0, 2)));
            deviceOk = Arrays.equals(expected, (byte[]) parts.get(2));
        }
        List<?> issuer = (List<?>) Cbor.decode((byte[]) parts.get(1));
        boolean issuerOk = Arrays.equals(hmac128(issuerKey, Cbor.encode(issuer.subList(0, 2))), (byte[]) issuer.get(2));
        Map<?, ?> claims = (Map<?, ?>) Cbor.decode((byte[]) issuer.get(1));
        return ok(obj("valid", deviceOk && issuerOk, "deviceSignatureValid", deviceOk, "issuerSignatureValid", issuerOk,
                "deviceId", deviceId, "ticketId", String.valueOf(claims.get("tid")), "timestamp", String.valueOf(header.get("t"))));
    }
}
