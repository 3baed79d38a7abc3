// Stand-in for the SignalR client library (not served): the hub connection listener.
package com.smartarmenia.dotnetcoresignalrclientjava;

public interface HubConnectionListener {
    /** An error on the connection. */
    void onError(Exception exception);

    /** A hub message. */
    void onMessage(HubMessage message);

    /** Disconnected. */
    void onDisconnected();

    /** Connected. */
    void onConnected();
}
