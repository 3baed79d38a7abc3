/*
 * Loan record for one ticket, either filled from JSON or built locally by createPendingLoan. A
 * private pending state, NONE by default, marks a pending lend or return. equals and hashCode
 * include that state, so one loan compares unequal to itself before and after markPendingReturned.
 * Ordering uses ticketId alone.
 */
package se.tormevik.washington.ticket.data;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Objects;

import se.tormevik.washington.DateUtils;
import se.tormevik.washington.NtpTimeManager;
import se.tormevik.washington.data.model.BaseResultDataModel;
import se.tormevik.washington.ticket.sync.TicketKind;

public class LoanedTicket extends BaseResultDataModel implements Comparable<LoanedTicket> {

    public String ticketId;

    /**
     * Defaults to the name of TicketKind.Ticket, and createPendingLoan leaves that default in
     * place.
     */
    @SerializedName("resourceType")
    public String resourceType = TicketKind.Ticket.name();

    public String created;

    public String returned;

    @SerializedName("updated")
    public String lastUpdated;

    public String dueDate;

    public String ghostRemovalDate;

    public boolean transferred;

    @SerializedName("name")
    public String loanerName;

    @SerializedName("mobilePhoneNumber")
    public String loanerPhoneNumber;

    /** Return Lent Tickets */
    @SerializedName("available")
    public boolean canBeManuallyReturned;

    enum PendingState {
        NONE,
        PENDING_LENT,
        PENDING_RETURNED
    }

    /**
     * Starts as NONE. Inside this class only createPendingLoan and markPendingReturned change it,
     * and nothing sets it back to NONE.
     */
    private PendingState mPendingState = PendingState.NONE;

    // Factory for creating pending loan ticket objects.
    public static LoanedTicket createPendingLoan(@NonNull String ticketId, @NonNull String loanerName, @NonNull String phoneNumber, Date dueDate) {
        // Builds a loan marked PENDING_LENT. Both created and dueDate are formatted with
        // DateUtils.formatIsoDateTime, and created takes its time from NtpTimeManager's now().
        LoanedTicket newLoan = new LoanedTicket();
        newLoan.ticketId = ticketId;
        newLoan.loanerName = loanerName;
        newLoan.created = DateUtils.formatIsoDateTime(NtpTimeManager.getInstance().now());
        newLoan.loanerPhoneNumber = phoneNumber;
        newLoan.dueDate = DateUtils.formatIsoDateTime(dueDate);
        // The ghost removal date starts as the same string as the due date.
        newLoan.ghostRemovalDate = newLoan.dueDate;
        newLoan.mPendingState = PendingState.PENDING_LENT;
        return newLoan;
    }

    @Override
    public int compareTo(@NonNull LoanedTicket other) {
        // Orders by ticketId only, so two loans of one ticket in different states compare as 0
        // while equals reports them different. ticketId must be non-null on both sides.
        return ticketId.compareTo(other.ticketId);
    }

    public boolean isPendingLent() {
        return mPendingState == PendingState.PENDING_LENT;
    }

    public boolean isPendingReturned() {
        return mPendingState == PendingState.PENDING_RETURNED;
    }

    /**
     * Overwrites any state, PENDING_LENT included. The hashCode then changes, so take the loan out
     * of hash-based collections before calling this.
     */
    public void markPendingReturned() {
        mPendingState = PendingState.PENDING_RETURNED;
    }

    @Override
    public boolean equals(Object other) {
        // hashCode uses the same fields, so equal loans land in the same hash bucket.
        if (other instanceof LoanedTicket) {
            LoanedTicket otherTicket = (LoanedTicket) other;
            // Every listed field must match, pending state included. transferred is a boolean, so
            // Objects.equals compares the boxed values.
            if (Objects.equals(otherTicket.ticketId, ticketId) &&
                Objects.equals(otherTicket.dueDate, dueDate) &&
                Objects.equals(otherTicket.created, created) &&
                Objects.equals(otherTicket.returned, returned) &&
                Objects.equals(otherTicket.lastUpdated, lastUpdated) &&
                Objects.equals(otherTicket.ghostRemovalDate, ghostRemovalDate) &&
                Objects.equals(otherTicket.transferred, transferred) &&
                Objects.equals(otherTicket.loanerName, loanerName) &&
                Objects.equals(otherTicket.loanerPhoneNumber, loanerPhoneNumber) &&
                otherTicket.canBeManuallyReturned == canBeManuallyReturned &&
                Objects.equals(otherTicket.mPendingState, mPendingState)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ticketId, dueDate, created, returned, lastUpdated, ghostRemovalDate,
                transferred, loanerName, loanerPhoneNumber, canBeManuallyReturned, mPendingState);
    }
}
