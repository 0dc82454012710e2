/*
 * Fetches a static map image for a received location, saves it as a JPEG under the app's location
 * folder and then delivers the chat item. doInBackground always returns null, so the image exists
 * only as the file. onPostExecute then runs on the main thread whether or not the download worked;
 * it stores the item and either sends a notification or posts the item to the activity's handler.
 */
package com.elvalio.revechatsdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.res.StringIds;

import com.elvalio.revechatsdk.Utility.AppLog;
import com.elvalio.revechatsdk.Utility.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class StaticMapTask extends AsyncTask<Void, Void, Bitmap> {
    final UiManager owner;
    final double latitude;
    final double longitude;
    final Context context;
    final ChatItem message;

    StaticMapTask(UiManager owner, double latitude, double longitude, Context context, ChatItem message) {
        this.owner = owner;
        this.latitude = latitude;
        this.longitude = longitude;
        this.context = context;
        this.message = message;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        HttpClient client = new DefaultHttpClient();
        // The Google Static Maps request is centred on the coordinates at zoom 9 and 600 by 300
        // pixels, with one red marker there; %7C is the encoded separator between marker options.
        HttpGet mapRequest = new HttpGet(
                "https://maps.googleapis.com/maps/api/staticmap?center="
                        + latitude + "," + longitude + "&zoom=9&size=600x300&markers=color:red%7Csize:mid%7Clabel:H%7C" + latitude + "," + longitude + "&sensor=false");
        try {
            HttpResponse response = client.execute(mapRequest);
            InputStream inputStream = response.getEntity().getContent();
            String internalDir = AppUtils.getAppStorageDirectory(context);
            File locationFragFolder = new File(internalDir + "/" + context.getString(StringIds.revechatsdk_location_folder));
            // The result of mkdir is ignored: it is false when the folder already exists, and if
            // the folder is missing the write below fails into the catch.
            locationFragFolder.mkdir();
            // The name comes only from the coordinates, so a second message with the same location
            // overwrites the earlier file.
            String fileNm = "Loc_" + latitude + "_" + longitude + ".jpg";
            File file = new File(internalDir + "/" + context.getString(StringIds.revechatsdk_location_folder)+"/" + fileNm);
            AppLog.logDebug("UIManager", "Image file being saved at : " + file);
            // The file is closed on every path; the response stream goes with the client below.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int readLength = 0;
                // read returns -1 at end of stream, which ends the loop; copying in 1 KB chunks
                // keeps memory use flat.
                while ((readLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, readLength);
                }
            }

            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Shutting down the connection manager on every path frees the connection the client
            // held.
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ChatUtils.insertMessage(context, message);
        if (!ReveChatActivity.resumed) {
            ChatUtils.sendNotification(context, message.getPeerName(), context.getString(StringIds.revechatsdk_location_received), ChatUtils.messageNotificationId);
            return;
        }
        Handler uiHandler = ReveChatActivity.mainHandler;
        if (uiHandler == null) {
            AppLog.logDebug("UIManager", "uiHandler null");
            return;
        }
        Message.obtain(uiHandler, 8, message).sendToTarget();
    }
}
