/*
 * An account model that also carries a loaned ticket, which Gson reads from the JSON key
 * lentTicket.
 */
package se.tormevik.washington.data.model;

import com.google.gson.annotations.SerializedName;

import app.account.model.AccountModel;
import se.tormevik.washington.ticket.data.LoanedTicket;

public class LentTicketModel extends AccountModel {
    @SerializedName("lentTicket")
    public LoanedTicket ticketMetadata;
}
