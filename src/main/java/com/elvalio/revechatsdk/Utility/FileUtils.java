/*
 * Static helpers for attachments: they work out MIME types and extensions from URIs, paths or
 * names, format byte counts, copy content to files, and create the receive folders. The folder
 * helpers chain: thumbnails sit under images, and images and documents sit under
 * AppUtils.getAppStorageDirectory, with each call creating one more level through mkdir. Most
 * lookups return null when no type or extension is known, so callers have to check for it.
 */
package com.elvalio.revechatsdk.Utility;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import app.res.StringIds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private static String TAG = "FileUtils";

    public static String getMimeTypeFromUri(Context cntx, Uri uri) {

        String mimeType = null;
        // content: URIs ask the ContentResolver; any other scheme is mapped from the extension of
        // the path.
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = cntx.getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            AppLog.logDebug(TAG, "Scheme is not content uri");
            String extention = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
            AppLog.logDebug(TAG, "extention:" + extention);
            // Only pdf, txt, doc and docx are recognised, ignoring case; docx also maps to
            // application/msword. Any other extension, e.g. jpg, falls through to the null
            // mimeType.
            if (extention.equalsIgnoreCase("pdf")) {
                return "application/pdf";
            } else if (extention.equalsIgnoreCase("txt")) {
                return "text/plain";
            } else if (extention.equalsIgnoreCase("doc") || extention.equalsIgnoreCase("docx")) {
                return "application/msword";
            }
        }
        return mimeType;
    }

    public static String getFileNameFromPath(String filepath) {
        // Keeps the text after the last slash; a path with no slash comes back whole, since -1
        // plus 1 is 0, e.g. "a.txt" stays "a.txt".
        return filepath.substring(filepath.lastIndexOf("/") + 1);
    }

    public static String formatFileSize(long size, boolean inSI) {
        int unit = inSI ? 1000 : 1024;
        // Below one unit the raw count is shown, e.g. 999 gives "999 B".
        if (size < unit) return size + " B";
        // exp is the whole power of the unit. For 1536 in binary units, log(1536)/log(1024) is
        // about 1.06, so exp is 1, the prefix is "Ki", and 1536/1024 prints as "1.5 KiB". For any
        // long, exp stays between 1 and 6. The decimal mark follows the default locale.
        int exp = (int) (Math.log(size) / Math.log(unit));
        String pre = (inSI ? "KMGTPE" : "KMGTPE").charAt(exp - 1) + (inSI ? "" : "i");
        return String.format("%.1f %sB", size / Math.pow(unit, exp), pre);
    }

    public static String getFileProviderAuthority(Context cntx) {
        // A fixed prefix plus the host package name gives each host app a distinct authority,
        // which must match its FileProvider manifest entry.
        String authority = "com.elvalio.revechatsdk.fileprovider." + AppUtils.getAppPackageName(cntx);
        AppLog.logDebug(TAG, "authority:" + authority);
        return authority;
    }

    /**
     * Copies in 1 KB chunks. Both streams are closed, also when read or write throws; a null input
     * stream fails at read.
     */
    public static void copyUriToFile(Context cntx, Uri uri, String dest) throws IOException {
        try (InputStream in = cntx.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(dest)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * FileOutputStream truncates dest, so an existing file is overwritten.
     */
    public static void copyFile(String src, String dest) throws IOException {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dest)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    public static String getFileExtension(Context cntx, Uri uri) {

        String extention = "";
        // For content URIs the extension is derived from the resolver's MIME type, e.g. image/png
        // gives png; a type with no registered extension yields null.
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = cntx.getContentResolver();
            String mimeType = cr.getType(uri);
            extention = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        } else {
            // For other schemes the extension is taken from the path through a file URI;
            // getFileExtensionFromUrl returns an empty string when it finds none.
            extention = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }
        return extention;
    }

    public static String getExtensionFromName(String attachmentFileName) {
        String extension = null;
        // Uses the last dot, e.g. "report.final.pdf" gives "pdf"; a name with no dot gives null
        // and a trailing dot gives an empty string.
        if (attachmentFileName.lastIndexOf(".") != -1) {
            extension = attachmentFileName.substring(attachmentFileName.lastIndexOf(".") + 1);
        }
        return extension;
    }

    public static String getDocumentsDirectory(Context cntx) {
        String mDocumetsPath = AppUtils.getAppStorageDirectory(cntx); // First get the application folder
        (new File(mDocumetsPath + "/" + cntx.getString(StringIds.revechatsdk_doc_receive))).mkdir(); // Then make a folder inside that app folder
        // The app folder path already ends in a slash, so the result holds a double slash, e.g.
        // .../MyApp//<folder>, which the file APIs treat as one separator; unlike the app path, it
        // has no trailing slash.
        mDocumetsPath = mDocumetsPath + "/" + (cntx.getString(StringIds.revechatsdk_doc_receive)); // then make a mDocumetsPath for that folder

        return mDocumetsPath;
    }

    public static String getImagesDirectory(Context cntx) {
        String mImagesPath = AppUtils.getAppStorageDirectory(cntx); // First get the application folder
        (new File(mImagesPath + "/" + cntx.getString(StringIds.revechatsdk_images_receive))).mkdir(); // Then make a folder inside that app folder
        mImagesPath = mImagesPath + "/" + (cntx.getString(StringIds.revechatsdk_images_receive)); // then make a mImagesPath for that folder

        return mImagesPath;
    }

    public static String getThumbnailDirectory(Context cntx) {
        // Relies on getImagesDirectory having created the images folder, because mkdir makes only
        // one level at a time.
        String mThumbPath = getImagesDirectory(cntx); // First get the images folder
        (new File(mThumbPath + "/" + cntx.getString(StringIds.revechatsdk_thumb))).mkdir(); // Then make a folder inside that images folder
        mThumbPath = mThumbPath + "/" + (cntx.getString(StringIds.revechatsdk_thumb)); // then make a mThumbPath for that folder

        return mThumbPath;
    }

    public static String getMimeTypeFromPath(String path) {
        String mimeType = null;
        // The extension is lower-cased before lookup, e.g. "photo.JPG" maps to image/jpeg; an
        // unknown or missing extension gives null.
        if (path.lastIndexOf(".") != -1) {
            String extension = path.substring(path.lastIndexOf(".") + 1);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(extension.toLowerCase());
        }
        return mimeType;
    }
}
