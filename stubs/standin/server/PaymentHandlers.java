// Part of the backend stand-in (see BackendServer): the payment provider calls (card page
// session, payment order, saved cards) and organisation payment accounts. Payment is billing:
// nothing here ever pays; the page at pay/{id} always shows the payment as not completed. Only a
// test's own call (POST test/purchases/{id}/paid) marks a purchase paid.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;

import static standin.server.BackendServer.error;
import static standin.server.BackendServer.obj;
import static standin.server.BackendServer.ok;

final class PaymentHandlers {

    private final BackendServer server;

    PaymentHandlers(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "v1/Psp/PayEx/Session", this::session);
        server.route("POST", "v1/Psp/PayEx/PaymentOrder", this::paymentOrder);
        server.route("POST", "v1/Psp/PayEx/PaymentTokenInfo", c -> error(200, "NO_PAYMENT_TOKEN", "No saved card", "There is no saved card"));
        server.route("POST", "v2/Psp/PayEx/PaymentTokenInfo", c -> ok(new JsonObject()));
        server.route("DELETE", "v1/Psp/PayEx/RemovePaymentToken", c -> ok());
        server.route("DELETE", "v2/Psp/PayEx/RemovePaymentToken", c -> ok());
        server.route("DELETE", "v1/Psp/PayEx/RemovePaymentTokenForOrder", c -> ok());
        server.route("GET", "v1/Application/{appId}/OrganizationPaymentAccounts",
                c -> ok(obj("accounts", server.data.array("organizationPaymentAccounts"))));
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
        return ok(obj("paymentOrderId", "order-" + purchaseId, "receiptAcquisitionId", null,
                "paymentMenuOperation", obj("rel", "view-paymentorder", "method", "GET", "contentType", "text/html", "hRef", pageUrl(purchaseId))));
    }

    private BackendServer.Reply page(BackendServer.Call c) {
        TicketHandlers.Purchase p = server.tickets.purchases.get(c.param("id"));
        String state = p != null && p.paid ? "Paid" : "Not paid";
        return new BackendServer.Reply(200, null, "<html><body><h1>Payment</h1><p id=\"status\">" + state
                + "</p><p>This stand-in takes no payments.</p></body></html>");
    }
}
