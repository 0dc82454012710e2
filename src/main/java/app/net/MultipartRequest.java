/*
 * Builds and sends a multipart/form-data POST over HTTPS. The constructor configures TLS, connects
 * and opens the output stream, so addField and addFile write each part straight to the connection.
 * Callers must add parts, then call writeEndBoundary, then readResponse, which reads the reply and
 * disconnects. Every part is delimited by the same boundary, built once per instance from the
 * current time in milliseconds.
 */
package app.net;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class MultipartRequest {

    Context context;
    private HttpsURLConnection connection;
    private String url = "";
    private OutputStream output;
    private String dashes = "--";
    /**
     * The boundary must not appear inside any part's data, or the server would split the body
     * there.
     */
    private String boundary = "SwA" + Long.toString(System.currentTimeMillis()) + "SwA";

    public MultipartRequest(Context context, String urlStr) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        this.url = urlStr;
        this.context = context;
        URL urlObj = new URL(url);

        connection = (HttpsURLConnection) urlObj.openConnection();
        // Installs the file-host verifier and a default TLS factory; the factory is replaced in
        // the try block below.
        connection = HttpUtils.configureTls(context, connection);

        try {
            TrustManager[] trustManagers = new TrustManager[]{
                    new UploadTrustManager(this)
            };

            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            // This factory replaces the one configureTls installed, so server chains are checked
            // through UploadTrustManager.
            connection.setSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
        }

        connection.setReadTimeout(60 * 1000);
        connection.setConnectTimeout(60 * 1000);
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestProperty("Connection", "Keep-Alive");
        // Headers must be set before connect and getOutputStream; afterwards they can no longer
        // change.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        connection.connect();

        output = connection.getOutputStream();
    }

    private void writeTextPart(String paramName, String data) throws IOException {
        // Each part is the dashes and boundary, CRLF, its headers, a blank line, the data, then
        // CRLF.
        output.write((dashes + boundary + "\r\n").getBytes());
        output.write(("Content-Type: text/plain" + "\r\n").getBytes());
        output.write(("Content-Disposition: form-data; name=\"" + paramName + "\"" + "\r\n").getBytes());
        // getBytes without an argument encodes with the platform default charset.
        output.write(("\r\n" + data + "\r\n").getBytes());
    }

    public void writeEndBoundary() throws IOException {
        // The trailing dashes end the body; no part may be written after this.
        output.write((dashes + boundary + dashes + "\r\n").getBytes());
    }

    public void addField(String name, String value) throws IOException {
        writeTextPart(name, value);
    }

    public void addFile(String param, String fileName, byte[] data) throws IOException {
        output.write((dashes + boundary + "\r\n").getBytes());
        output.write(("Content-Disposition: form-data; name=\""
                + param + "\"; filename=\"" + fileName + "\"" + "\r\n").getBytes());
        // Every file part is declared image/jpeg, whatever the file's real type.
        output.write(("Content-Type: image/jpeg" + "\r\n").getBytes());
        output.write(("Content-Transfer-Encoding: binary" + "\r\n").getBytes());
        output.write(("\r\n").getBytes());

        output.write(data);

        output.write(("\r\n").getBytes());
    }

    public String readResponse() throws IOException {

        // Reading the input finishes the request; an HTTP error status makes getInputStream throw
        // IOException.
        InputStream inputStream = this.connection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        String line = "";
        StringBuilder builder = new StringBuilder();
        while (true) {
            // readLine drops line breaks, so a multi-line reply is joined into one string without
            // separators.
            line = reader.readLine();

            if (line != null) {
                builder.append(line);
            } else {
                break;
            }
        }

        // Disconnect happens only after a successful read; an exception above leaves it undone.
        connection.disconnect();
        return builder.toString();
    }
}
