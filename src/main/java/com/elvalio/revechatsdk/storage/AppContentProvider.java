/*
 * Content provider over the single "chat" table opened through ChatDatabaseHelper. onCreate builds
 * the authority from the app's package name and registers two URI shapes: the whole table as code
 * 1 and one row by numeric id as code 2. query, update and delete accept both shapes, insert
 * accepts only the table shape, and any other URI throws IllegalArgumentException. Every write
 * notifies the URI it was given, and each query cursor watches its own URI, so observers reload
 * after changes.
 */
package com.elvalio.revechatsdk.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.elvalio.revechatsdk.Utility.AppLog;
import com.elvalio.revechatsdk.Utility.AppUtils;

public class AppContentProvider extends ContentProvider {

    /**
     * This matcher is static and shared by all instances, and it matches nothing until onCreate
     * has added the two patterns.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static String authority;
    private ChatDatabaseHelper dbHelper;

    /**
     * The context argument is not used, and the value stays null until onCreate has run.
     */
    public static String getAuthority(Context context)
    {
        return authority;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int uriType = uriMatcher.match(uri);
        int rowsDeleted = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (uriType) {
            case 1:
                rowsDeleted = db.delete("chat", selection, selectionArgs);
                break;
            case 2:
                // For a row URI, the id comes from the path and is joined with any caller
                // selection by "and". For example, .../chat/5 with "is_seen=0" gives "_id=5 and
                // is_seen=0".
                String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = db.delete("chat", "_id=" + id, null);
                } else {
                    rowsDeleted = db.delete("chat", "_id=" + id + " and " + selection, selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }


        // Observers of this URI, such as cursors returned by query, are told to reload, and this
        // happens even when no rows were deleted.
        getContext().getContentResolver().notifyChange(uri, null);

        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        int uriType = uriMatcher.match(uri);
        long id = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (uriType) {
            case 1:
                // SQLiteDatabase.insert returns -1 on failure, which would give a row URI ending
                // in /-1.
                id = db.insert("chat", null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        // The new row's URI is built from the table URI, so .../chat with id 12 gives .../chat/12.
        Uri rowUri = Uri.withAppendedPath(uri, String.valueOf(id));

        getContext().getContentResolver().notifyChange(uri, null);

        return rowUri;

    }

    @Override
    public boolean onCreate() {
        AppLog.logDebug("AppContentProvider","onCreate");
        // Incoming URIs match only if this value equals the authority the provider is registered
        // under.
        authority="com.elvalio.revechatsdk.contentprovider."+AppUtils.getAppPackageName(getContext());
        AppLog.logDebug("AppContentProvider","AUTHORITY:"+authority);
        uriMatcher.addURI(authority, "chat", 1);
        uriMatcher.addURI(authority, "chat" + "/#", 2);

        dbHelper = new ChatDatabaseHelper(getContext());
        return false;
    }


    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        int uriType = uriMatcher.match(uri);

        switch (uriType) {
            case 1:
                queryBuilder.setTables("chat");
                // Rejects any projection column that is not in ChatTableHelper's known list; a
                // null projection returns all columns.
                ChatTableHelper.validateProjection(projection);
                break;

            case 2:
                queryBuilder.setTables("chat");
                ChatTableHelper.validateProjection(projection);
                // appendWhere joins the row id onto the caller's selection with AND for this
                // query.
                queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = queryBuilder.query(db, projection, selection,
                selectionArgs, null, null, sortOrder);

        // Ties the cursor to this URI, so notifyChange calls made by writes mark it for reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriType = uriMatcher.match(uri);
        int rowsUpdated = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (uriType) {
            case 1:
                rowsUpdated = db.update("chat", values, selection, selectionArgs);
                break;
            case 2:
                String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    // Uses the same id-and-selection combination as delete, applying the values to
                    // the rows that match.
                    rowsUpdated = db.update("chat", values, "_id=" + id, null);
                } else {
                    rowsUpdated = db.update("chat", values, "_id=" + id + " and " + selection, selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);

        return rowsUpdated;
    }
}
