/*
 * Trust manager that MultipartRequest installs for uploads. Server chains are checked by the
 * platform's default X509 trust manager from HttpUtils, which throws CertificateException when it
 * rejects a chain.
 */
package app.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class UploadTrustManager implements X509TrustManager {

    final MultipartRequest uploader;

    UploadTrustManager(MultipartRequest uploader) {
        this.uploader = uploader;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain,
                                   String authType) {}

    @Override
    public void checkServerTrusted(X509Certificate[] chain,
                                   String authType) throws CertificateException {
        // The default trust manager is looked up again on every check; a lookup failure also
        // throws CertificateException and aborts the handshake.
        HttpUtils.defaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
