/*
 * Trust manager that FileDownloader installs in its own SSL context. Server chains are checked by
 * the platform's default X509 trust manager, looked up through HttpUtils, which throws
 * CertificateException when it rejects a chain.
 */
package app.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class DownloadTrustManager implements X509TrustManager {

    final FileDownloader downloader;

    DownloadTrustManager(FileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain,
                                   String authType) {}

    @Override
    public void checkServerTrusted(X509Certificate[] chain,
                                   String authType) throws CertificateException {
        // A fresh default trust manager is looked up on every server check, and lookup failures
        // also surface as CertificateException.
        HttpUtils.defaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
