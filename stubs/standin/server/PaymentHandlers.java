// Part of the backend stand-in (see BackendServer): the payment provider calls (card page
// session, payment order, saved cards) and organisation payment accounts. Payment is billing:
// nothing here ever pays; the page at pay/{id} always shows the payment as not completed. Only a
// test's own call (POST test/purchases/{id}/paid), or vouchers that cover the whole price (see
// TicketHandlers), mark a purchase paid. An organisation account
// (charged by invoice) is offered to the travellers whose mobile numbers the account lists; a
// purchase charged to it must fill the account's form, and stays unpaid like any other.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static standin.server.BackendServer.error;
import static standin.server.BackendServer.obj;
import static standin.server.BackendServer.ok;

public final class PaymentHandlers {

    private final BackendServer server;

    /** A payment order made at v1/Psp/PayEx/PaymentOrder; only a test call marks it paid. */
    public static final class Order {
        public final String id;
        public final String operation;
        public final String payerReference;
        public volatile boolean paid;
        /** The card payment line of the purchase that named this order (its totalPurchaseAmount), once one did. */
        public volatile JsonObject paymentLine;

        Order(String id, String operation, String payerReference) {
            this.id = id;
            this.operation = operation;
            this.payerReference = payerReference;
        }
    }

    /** Orders by paymentOrderId; saved cards (payment token -> card) of paid card verifications. */
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> cards = new ConcurrentHashMap<>();
    /** Purchases charged to an organisation account: purchase id -> the travellerAccount sent (account, form values). */
    public final Map<String, JsonObject> organisationCharges = new ConcurrentHashMap<>();

    PaymentHandlers(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "v1/Psp/PayEx/Session", this::session);
        server.route("POST", "v1/Psp/PayEx/PaymentOrder", this::paymentOrder);
        server.route("POST", "v1/Psp/PayEx/PaymentTokenInfo", this::tokenInfo);
        server.route("POST", "v2/Psp/PayEx/PaymentTokenInfo", c -> ok(new JsonObject()));
        server.route("DELETE", "v1/Psp/PayEx/RemovePaymentToken", this::removeToken);
        server.route("DELETE", "v2/Psp/PayEx/RemovePaymentToken", this::removeToken);
        server.route("POST", "test/orders/{id}/paid", this::markOrderPaid);
        server.route("DELETE", "v1/Psp/PayEx/RemovePaymentTokenForOrder", c -> ok());
        server.route("GET", "v1/Application/{appId}/OrganizationPaymentAccounts", this::organisationAccounts);
        server.route("POST", "v1/Application/{appId}/OrganizationPaymentAccount/{accountId}/Form", this::organisationForm);
        server.route("GET", "pay/{id}", this::page);
    }

    private String pageUrl(String id) {
        return "http://127.0.0.1:" + server.port() + "/pay/" + id;
    }

    private BackendServer.Reply session(BackendServer.Call c) {
        String token = UUID.randomUUID().toString();
        JsonArray operations = new JsonArray();
        operations.add(obj("rel", "view-consumer-identification", "method", "GET", "contentType", "text/html", "hRef", pageUrl(token)));
        return ok(obj("token", token, "operations", operations));
    }

    /** Body names the purchase (purchaseId); the order's page never completes the payment. */
    private BackendServer.Reply paymentOrder(BackendServer.Call c) {
        JsonObject body = c.json();
        String purchaseId = body.has("purchaseId") ? body.get("purchaseId").getAsString() : UUID.randomUUID().toString();
        String orderId = "order-" + purchaseId;
        orders.put(orderId, new Order(orderId, str(body, "operation"), str(body, "payerReference")));
        return ok(obj("paymentOrderId", orderId, "receiptAcquisitionId", "acq-" + purchaseId,
                "paymentMenuOperation", obj("rel", "view-paymentorder", "method", "GET", "contentType", "text/html", "hRef", pageUrl(purchaseId))));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private BackendServer.Reply markOrderPaid(BackendServer.Call c) {
        Order order = orders.get(c.param("id"));
        if (order == null) return error(404, "NOT_FOUND", "No such order", c.param("id"));
        order.paid = true;
        return ok();
    }

    /**
     * The card of a paid card verification (operation Verify), named by the order id; the card is
     * then saved under its payment token. An unpaid or unknown order has no card.
     */
    private BackendServer.Reply tokenInfo(BackendServer.Call c) {
        Order order = orders.get(str(c.json(), "id"));
        if (order == null || !order.paid || !"Verify".equals(order.operation)) {
            return error(200, "NO_PAYMENT_TOKEN", "No saved card", "There is no saved card");
        }
        String token = "token-" + order.id;
        JsonObject card = obj("paymentToken", token, "maskedPan", "************" + (1000 + Math.abs(order.id.hashCode()) % 9000),
                "expiryDate", "12/30", "cardBrand", "Visa");
        cards.put(token, card);
        return ok(card);
    }

    private BackendServer.Reply removeToken(BackendServer.Call c) {
        JsonObject body = c.json();
        String token = body.has("paymentToken") ? str(body, "paymentToken") : str(body, "token");
        if (token == null || cards.remove(token) == null) return error(404, "NOT_FOUND", "No such card", String.valueOf(token));
        return ok();
    }

    // ---- organisation accounts ----

    /** The traveller token of an account for one registered app. */
    private static String travellerToken(JsonObject account, String appId) {
        return "traveller-" + account.get("accountId").getAsInt() + "-" + appId;
    }

    /** The accounts of the data that list the app's registered mobile number. */
    private List<JsonObject> accountsOf(BackendServer.Registration r) {
        List<JsonObject> out = new ArrayList<>();
        if (r == null || r.mobileNumber == null) return out;
        for (JsonElement e : server.data.array("organizationPaymentAccounts")) {
            JsonObject a = e.getAsJsonObject();
            for (JsonElement n : a.getAsJsonArray("mobileNumbers")) {
                if (r.mobileNumber.equals(AppHandlers.normalizeMobile(n.getAsString()))) out.add(a);
            }
        }
        return out;
    }

    /** The app's account with this id, when the traveller token is the one it was given. */
    private JsonObject account(BackendServer.Registration r, int accountId, String token) {
        for (JsonObject a : accountsOf(r)) {
            if (a.get("accountId").getAsInt() == accountId && travellerToken(a, r.id).equals(token)) return a;
        }
        return null;
    }

    private BackendServer.Reply organisationAccounts(BackendServer.Call c) {
        BackendServer.Registration r = server.registration(c);
        JsonArray accounts = new JsonArray();
        for (JsonObject a : accountsOf(r)) {
            accounts.add(obj("accountId", a.get("accountId").getAsInt(), "travellerToken", travellerToken(a, r.id),
                    "companyName", str(a, "companyName"), "displayName", str(a, "displayName")));
        }
        return ok(obj("accounts", accounts));
    }

    /** Body: travellerToken. The account's form (the fields the organisation asks its travellers for). */
    private BackendServer.Reply organisationForm(BackendServer.Call c) {
        int accountId;
        try {
            accountId = Integer.parseInt(c.param("accountId"));
        } catch (NumberFormatException e) {
            return error(404, "ACCOUNT_NOT_FOUND", "No such account", c.param("accountId"));
        }
        JsonObject a = account(server.registration(c), accountId, str(c.json(), "travellerToken"));
        if (a == null) return error(404, "ACCOUNT_NOT_FOUND", "No such account", c.param("accountId"));
        return ok(obj("form", a.getAsJsonObject("form")));
    }

    /** The travellerAccount of a purchase's organisation (Svea) payment channel, or null when it has none. */
    private static JsonObject organisationAccountOf(JsonObject purchase) {
        if (!purchase.has("paymentChannels") || !purchase.get("paymentChannels").isJsonArray()) return null;
        for (JsonElement e : purchase.getAsJsonArray("paymentChannels")) {
            JsonObject channel = e.getAsJsonObject();
            if ("Svea".equals(str(channel, "id")) && channel.has("customData") && channel.get("customData").isJsonObject()) {
                return channel.getAsJsonObject("customData").getAsJsonObject("travellerAccount");
            }
        }
        return null;
    }

    /**
     * Checks a purchase's organisation channel: the account must be the app's and every mandatory
     * field of its form filled within its lengths. Null when fine or the purchase has no such channel.
     */
    BackendServer.Reply refuseOrganisationCharge(BackendServer.Registration r, JsonObject purchase) {
        JsonObject sent = organisationAccountOf(purchase);
        if (sent == null) return null;
        JsonObject a = sent.has("id") ? account(r, sent.get("id").getAsInt(), str(sent, "type")) : null;
        if (a == null) return error(200, "ACCOUNT_NOT_FOUND", "No such account", "The organisation account cannot be used");
        Map<String, String> values = new HashMap<>();
        JsonObject custom = sent.has("custom") && sent.get("custom").isJsonObject() ? sent.getAsJsonObject("custom") : new JsonObject();
        for (JsonElement e : custom.has("elements") ? custom.getAsJsonArray("elements") : new JsonArray()) {
            values.put(str(e.getAsJsonObject(), "name"), str(e.getAsJsonObject(), "value"));
        }
        for (JsonElement e : a.getAsJsonObject("form").getAsJsonArray("elements")) {
            JsonObject field = e.getAsJsonObject();
            if (!field.get("mandatory").getAsBoolean()) continue;
            String value = values.get(str(field, "name"));
            int length = value == null ? 0 : value.trim().length();
            if (length < field.get("minLength").getAsInt() || length > field.get("maxLength").getAsInt()) {
                return error(200, "INVALID_FORM", "The form is not complete", str(field, "label"));
            }
        }
        return null;
    }

    /** Keeps what a purchase charged to an organisation account sent. */
    void keepOrganisationCharge(String purchaseId, JsonObject purchase) {
        JsonObject sent = organisationAccountOf(purchase);
        if (sent != null) organisationCharges.put(purchaseId, sent);
    }

    private BackendServer.Reply page(BackendServer.Call c) {
        TicketHandlers.Purchase p = server.tickets.purchases.get(c.param("id"));
        Order order = orders.get("order-" + c.param("id"));
        String state = (p != null && p.paid) || (order != null && order.paid) ? "Paid" : "Not paid";
        return new BackendServer.Reply(200, null, "<html><body><h1>Payment</h1><p id=\"status\">" + state
                + "</p><p>This stand-in takes no payments.</p></body></html>");
    }
}
