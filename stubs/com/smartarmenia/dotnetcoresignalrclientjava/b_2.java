// Stand-in for the SignalR client library (not served): the hub connection listener, under the obfuscated names the app imports.
package com.smartarmenia.dotnetcoresignalrclientjava;

public interface b_2 {
    /** An error on the connection. */
    void a(Exception exception);

    /** A hub message. */
    void b(c_2 message);

    /** Disconnected. */
    void c();

    /** Connected. */
    void d();
}
