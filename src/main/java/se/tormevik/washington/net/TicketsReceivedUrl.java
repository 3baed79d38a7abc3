/*
 * Builds the tickets-received endpoint URL by appending a fixed relative path to the backend's
 * base URL.
 */
package se.tormevik.washington.net;

public class TicketsReceivedUrl
{
    private BackendApi backendApi;

    public TicketsReceivedUrl(BackendApi backendApi)
    {
        this.backendApi = backendApi;
    }

    public String getTicketsReceivedUrl()
    {
        return backendApi.getBaseUrl() + "v1/application/*/TicketsReceived";
    }
}
