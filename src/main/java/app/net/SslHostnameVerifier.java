package app.net;

import com.elvalio.revechatsdk.Utility.AppLog;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Approves a host only when it equals one of the file hosts below, ignoring case; every other host
 * fails verification.
 */
final class SslHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        AppLog.logDebug(HttpUtils.TAG, "Approving certificate for " + hostname);
        return hostname.equalsIgnoreCase("files.example") || hostname.equalsIgnoreCase("file.example") || hostname.equalsIgnoreCase("media.chathost.example");
    }
}
