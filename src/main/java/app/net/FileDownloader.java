/*
 * Downloads one URL to a file on a background thread and reports the outcome to a callback.
 * download checks the network, then starts a new task, since each AsyncTask instance runs only
 * once. doInBackground opens an HTTPS connection, applies HttpUtils' hostname verifier, swaps in a
 * socket factory built on DownloadTrustManager, and streams the body to destinationPath. Any
 * exception sets failed, which onPostExecute passes to the callback on the main thread.
 */
package app.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import app.res.StringIds;

import com.elvalio.revechatsdk.Utility.AppLog;
import com.elvalio.revechatsdk.Utility.AppUtils;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class FileDownloader extends AsyncTask<String, Void, String> {
    Context context;
    DownloadCallback callback;
    String destinationPath;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
     * background step finishes.
     */
    boolean failed = false;

    public interface DownloadCallback {
        void onDownloadFinished(boolean failed, String destinationPath);
    }

    private FileDownloader(Context context, String destinationPath, DownloadCallback callback) {
        this.context = context;
        this.callback = callback;
        this.destinationPath = destinationPath;
    }

    public static void download(Context context, String url, String destinationPath, DownloadCallback callback) {

        AppLog.logDebug("DownloadFileTask", "executeTask");

        boolean connectionAvailable = AppUtils.isNetworkConnected(context);
        if (connectionAvailable) {
            FileDownloader task = new FileDownloader(context, destinationPath, callback);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                AppLog.logDebug("DownloadFileTask", "greater then or equels api level 11");
                // The thread pool lets several downloads run at once instead of queuing on the
                // default serial executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } else {
                AppLog.logDebug("DownloadFileTask", "less then api level 11");
                task.execute(url);
            }
        } else {
            AppLog.logDebug("DownloadFileTask", "Internet Not Available");
            // Without a network only this toast is shown; no task runs and the callback is never
            // called.
            Toast.makeText(context, StringIds.revechatsdk_common_no_internet, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected String doInBackground(String... urls) {

        try {
            TrustManager[] trustManagers = new TrustManager[]{
                    new DownloadTrustManager(this)
            };

            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sc.getSocketFactory();

            URL url = new URL(urls[0]);
            Log.d("DownloadFileTask", "url:" + url.toString());

            // Open a connection to that URL.
            URLConnection urlConnection = url.openConnection();
            // configureTls casts to HttpsURLConnection, so a non-HTTPS URL throws here and is
            // reported as a failed download.
            urlConnection = HttpUtils.configureTls(context, urlConnection);
            ((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslSocketFactory);
            // Both timeouts are 60 s; a stalled read past that throws and sets failed.
            urlConnection.setReadTimeout(60 * 1000);
            urlConnection.setConnectTimeout(60 * 1000);

            urlConnection.connect();

            InputStream inputStream = null;
            inputStream = urlConnection.getInputStream();

            // download the file; both streams are closed, also when a read or write throws
            try (BufferedInputStream input = new BufferedInputStream(inputStream, 8192);
                 FileOutputStream fos = new FileOutputStream(destinationPath)) {

                // Copies in 1 KB chunks, so memory use does not grow with file size.
                byte data[] = new byte[1024];
                int nRead = 0;
                while ((nRead = input.read(data)) != -1) {
                    fos.write(data, 0, nRead);
                }

                fos.flush();
            }

        } catch (Exception e) {
            AppLog.logWarning("DownloadFileTask", e);
            // If the copy fails midway, the file at destinationPath may already hold partial
            // content.
            failed = true;
        }

        // The result value is unused; the outcome travels in failed.
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        if (callback != null) {
            // A null callback still lets the download run; the result is just not reported.
            callback.onDownloadFinished(failed, destinationPath);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
