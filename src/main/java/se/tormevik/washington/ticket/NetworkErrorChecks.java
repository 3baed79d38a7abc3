/*
 * Classifies a RequestStatus as a network failure: four statuses count as failures and every other
 * value returns false.
 */
package se.tormevik.washington.ticket;

import se.tormevik.utilities.net.RequestStatus;

public final class NetworkErrorChecks
{
    public static final boolean isNetworkFailure(RequestStatus requestStatus)
    {
        return isNetworkErrorKind(requestStatus);
    }

    private static final boolean isNetworkErrorKind(RequestStatus requestStatus)
    {
        // A switch on a null status throws NullPointerException, so the argument must not be null.
        switch (requestStatus)
        {
            case NETWORK_ERROR:
            case NO_NETWORK_ERROR:
            case CERTIFICATE_ERROR:
            case EXECUTION_ERROR:
                return true;
        }
        return false;
    }
}
