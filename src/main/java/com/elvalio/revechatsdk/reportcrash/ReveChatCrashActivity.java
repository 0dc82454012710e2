/*
 * Shows a layout and, when the user asks, emails the Throwable passed in the launching intent's
 * "exception" extra or simply closes. sendMail first makes sure write access to external storage
 * is granted, and asks for it if it is not. The grant callback then goes on into sendCrashReport.
 * That method writes the stack trace to a file, attaches it through a FileProvider Uri and opens a
 * mail chooser; when the chooser returns, the activity finishes.
 */
package com.elvalio.revechatsdk.reportcrash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.res.LayoutIds;

import com.elvalio.revechatsdk.Utility.AppUtils;
import com.elvalio.revechatsdk.Utility.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

public class ReveChatCrashActivity extends Activity {

    /**
     * Creates a folder named after the app at the storage root and writes the trace to error.txt
     * inside it, for example <root>/MyApp/error.txt. It returns that path, or null when the file
     * cannot be opened. A PrintStream on an existing file truncates it, so each report replaces
     * the previous one.
     */
    private String writeStackTraceToFile(Throwable exception) {
        String appName = AppUtils.getAppName(this);
        try {
            File file=new File(Environment.getExternalStorageDirectory() + "/" + appName);
            // mkdir returns false instead of throwing when the folder already exists, so later
            // reports go on and reuse it.
            file.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String path = Environment.getExternalStorageDirectory() + "/" + appName + "/";
        path += "error.txt";

        File file = new File(path);
        PrintStream s = null;
        try {
            s = new PrintStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        exception.printStackTrace(s);
        s.close();

        return path;
    }

    private void sendCrashReport() {
        // The launching intent has to carry a Serializable Throwable under "exception", because
        // getExtras() is used here without a null check.
        Throwable exception = (Throwable)getIntent().getExtras().getSerializable("exception");

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent .putExtra(Intent.EXTRA_EMAIL, new String[]{"crash-reports@mail.example"});
        intent .putExtra(Intent.EXTRA_SUBJECT, "Crash Report");
        intent .putExtra(Intent.EXTRA_TEXT, exception.toString());
        // Without the error file the report goes with the exception's text alone.
        String path = writeStackTraceToFile(exception);
        if (path != null)
            intent .putExtra(Intent.EXTRA_STREAM, androidx.core.content.FileProvider.getUriForFile(this, FileUtils.getFileProviderAuthority(this), new File(path)));
        // Grants the mail app read access to the attached content Uri.
        intent .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent .setType("message/rfc822");
        // Request code 1 is matched in onActivityResult, which closes this screen whatever the
        // mail chooser returns.
        startActivityForResult(Intent.createChooser(intent , "Crash detected,Send mail to developer:"), 1);
    }

    /**
     * Takes a View so a layout can bind it as a click handler; onActivityResult also calls it with
     * null.
     */
    public void dontSend(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            dontSend(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.revechatsdk_activity_send_log);
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );

        // Only the first entry of the result is checked, and the request code is not looked at; a
        // grant of write access carries on with the report.
        if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
            switch( permissions[0] ) {
                case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    sendCrashReport();
                    break;
            }
        }
    }

    public void sendMail(View view) {

        // If access is already granted the report goes out at once; otherwise request code 6 asks
        // for it, and onRequestPermissionsResult picks up from there.
        if( ContextCompat.checkSelfPermission( this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED ) {
            sendCrashReport();
        } else {
            ActivityCompat.requestPermissions( this, new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 6 );
        }

    }

}
