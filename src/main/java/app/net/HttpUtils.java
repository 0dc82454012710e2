/*
 * TLS helpers used by FileDownloader and MultipartRequest. configureTls casts a connection to
 * HTTPS, installs the file-host hostname verifier and a default TLS socket factory, and returns
 * the cast connection. defaultTrustManager finds the platform's X509 trust manager that the
 * download and upload trust managers delegate server checks to.
 */
package app.net;

import android.content.Context;

import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpUtils {
    static String TAG = "HttpUtils";

    public static HttpsURLConnection configureTls(Context context, URLConnection connection) throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null arguments mean the default key managers, trust managers and random source.
        sslContext.init(null, null, null);

        // Throws ClassCastException for a non-HTTPS connection; callers catch it as a general
        // failure.
        HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
        httpsConnection.setHostnameVerifier(new SslHostnameVerifier());
        httpsConnection.setSSLSocketFactory(sslContext.getSocketFactory());

        return httpsConnection;
    }

    // Platform trust manager used to validate server certificates
    static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default certificate store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapping keeps checkServerTrusted callers dealing only with CertificateException.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }
}
