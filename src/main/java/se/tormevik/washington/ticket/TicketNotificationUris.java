/*
 * Builds and parses URIs with scheme notification and host ticket that carry a ticket id as the
 * ticketId query parameter.
 */
package se.tormevik.washington.ticket;

import android.net.Uri;
import android.text.TextUtils;

public class TicketNotificationUris {
    private static final String SCHEME = "notification";
    private static final String AUTHORITY = "ticket";
    private static final String TICKET_ID_PARAM = "ticketId";

    /**
     * Returns null for a null URI, for a different scheme or host, or for a matching URI without
     * the parameter.
     */
    public static String getTicketId(Uri uri) {
        if(!isTicketUri(uri)) {
            return null;
        }

        return uri.getQueryParameter(TICKET_ID_PARAM);
    }

    public static Uri buildTicketUri(String ticketId) {
        Uri.Builder builder = new Uri.Builder()
            .scheme(SCHEME)
            .authority(AUTHORITY);

        // A null or empty id leaves the parameter out, so getTicketId on the result returns null.
        if (!TextUtils.isEmpty(ticketId)) {
            builder.appendQueryParameter(TICKET_ID_PARAM, ticketId);
        }

        return builder.build();
    }

    private static boolean isTicketUri(Uri uri) {
        return uri != null
            && SCHEME.equals(uri.getScheme())
            && AUTHORITY.equals(uri.getHost());
    }
}
