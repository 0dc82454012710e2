package app.net;

import com.elvalio.revechatsdk.Utility.AppLog;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Approves a host only when it equals the single name below, ignoring case; every other host fails
 * verification.
 */
final class SslHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        AppLog.logDebug(HttpUtils.TAG, "Approving certificate for " + hostname);
        return hostname.equalsIgnoreCase("files.vendor.example") || hostname.equalsIgnoreCase("files.vendor.example");
    }
}
