/*
 * Accepts a TLS server only when the platform's default trust manager accepts the chain and the
 * leaf certificate's subject and issuer names then pass two UrlFilter checks. Client checks and
 * the accepted issuers go straight to the default manager. Construction throws unless the platform
 * factory offers an X509TrustManager.
 */
package se.tormevik.utilities.net;

import androidx.annotation.NonNull;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server whose chain the platform trusts and whose certificate the filter accepts: its
 * subject must be allowed and its issuer named by the filter.
 */
public class CustomTrustManager implements X509TrustManager {
    /**
     * The first X509 trust manager the platform factory returns; it does the chain validation for
     * every check.
     */
    private final X509TrustManager mDefaultTrustManager;
    private final UrlFilter mFilter;

    public CustomTrustManager(@NonNull UrlFilter filter) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trust store; the cast selects
        // the KeyStore overload of init.
        factory.init((KeyStore) null);
        X509TrustManager defaultTrustManager = null;
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                defaultTrustManager = (X509TrustManager) trustManager;
                break;
            }
        }
        if (defaultTrustManager == null) {
            throw new KeyStoreException("No X509TrustManager");
        }
        mDefaultTrustManager = defaultTrustManager;
        mFilter = filter;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        mDefaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        mDefaultTrustManager.checkServerTrusted(chain, authType);
        // Index 0 is the server's own certificate; the default check above has already thrown for
        // a chain it rejects.
        X509Certificate certificate = chain[0];
        // getName gives the RFC 2253 form of the distinguished name, such as CN=host,O=org, and
        // the filter receives that whole string.
        String subject = certificate.getSubjectX500Principal().getName();
        String issuer = certificate.getIssuerX500Principal().getName();
        if (!mFilter.isAllowedUrl(subject) || !mFilter.isBlockedUrl(issuer)) {
            throw new CertificateException("Certificate not accepted: " + subject + " issued by " + issuer);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return mDefaultTrustManager.getAcceptedIssuers();
    }
}
