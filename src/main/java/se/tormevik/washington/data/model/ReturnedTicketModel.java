/*
 * An account model that also carries a loaned ticket, which Gson reads from the JSON key
 * returnedTicket. Compose treats it as stable.
 */
package se.tormevik.washington.data.model;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.JvmField;

import app.account.model.AccountModel;
import org.jetbrains.annotations.Nullable;
import se.tormevik.washington.ticket.data.LoanedTicket;

@StabilityInferred(parameters = 0)
public final class ReturnedTicketModel extends AccountModel {
    public static final int $stable = 8;
    @SerializedName("returnedTicket")
    @JvmField
    @Nullable
    public LoanedTicket ticketMetadata;
}
