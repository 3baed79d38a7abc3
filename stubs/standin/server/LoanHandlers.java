// Part of the backend stand-in (see BackendServer): test-only calls around ticket loans (the loan
// endpoints themselves are in TicketHandlers).
package standin.server;

import com.google.gson.JsonObject;

import java.time.ZonedDateTime;

import static standin.server.BackendServer.error;
import static standin.server.BackendServer.ok;

final class LoanHandlers {

    private final BackendServer server;

    LoanHandlers(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "test/loans/{ticketId}/age", this::age);
    }

    /**
     * Test-only: body {"minutes": n} moves a running loan's start n minutes back, as if the ticket
     * had been lent that long ago (the loan's due date stays).
     */
    private BackendServer.Reply age(BackendServer.Call c) {
        TicketHandlers.Ticket t = server.tickets.tickets.get(c.param("ticketId"));
        if (t == null || t.loan == null) return error(404, "LOAN_NOT_FOUND", "Loan not found", c.param("ticketId"));
        int minutes = c.json().has("minutes") ? c.json().get("minutes").getAsInt() : 0;
        String then = Data.utc(ZonedDateTime.now().minusMinutes(minutes));
        JsonObject loan = t.loan;
        loan.addProperty("created", then);
        loan.addProperty("updated", then);
        t.lastUpdated = then;
        return ok(c.json());
    }
}
