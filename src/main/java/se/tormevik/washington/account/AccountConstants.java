/*
 * Groups fixed string keys and values, three small int states and one int code for the account
 * code, all as compile-time constants. The private constructor allows only the single INSTANCE
 * object. Because primitives and strings declared this way are inlined where they are read,
 * changing a value requires recompiling the code that uses it.
 */
package se.tormevik.washington.account;

import androidx.annotation.NonNull;
import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class AccountConstants {
    @NonNull
    public static final String CRM_GUID = "crmguid";
    @NonNull
    public static final String LINK_ID = "linkid";
    @NonNull
    public static final String RT = "rt";
    @NonNull
    public static final String UN = "un";
    @NonNull
    public static final String TOKEN = "token";
    @NonNull
    public static final String EMAIL = "email";
    @NonNull
    public static final String EMAIL_ALREADY_CONFIRMED = "EmailAlreadyConfirmed";
    @NonNull
    public static final String INVALID_OR_EXPIRED_CONFIRMATION_LINK = "InvalidOrExpiredConfirmationLink";
    @NonNull
    public static final String FOR_LOGIN = "forLogin";
    @NonNull
    public static final String CONTACT_ACTION = "contactAction";
    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int CODE_101 = 101;
    @NonNull
    public static final String TICKET_MOVE_LIMIT_REACHED = "TicketMoveLimitReached";
    @NonNull
    public static final AccountConstants INSTANCE = new AccountConstants();

    private AccountConstants() { }
}
