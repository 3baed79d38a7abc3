/*
 * Hides where an SSLEngine comes from behind a single getter.
 */
package app.tls;

import javax.net.ssl.SSLEngine;

public interface SslEngineProvider {
   SSLEngine getSslEngine();
}
