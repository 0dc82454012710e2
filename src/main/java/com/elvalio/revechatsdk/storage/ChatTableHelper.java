/*
 * Holds the chat table's content URI, the SQL that creates it and the list of column names that
 * queries may request. The provider calls validateProjection to reject unknown columns.
 */
package com.elvalio.revechatsdk.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;

public class ChatTableHelper {

    public static Uri getChatUri(Context context) {
        return Uri.parse("content://" + AppContentProvider.getAuthority(context) + "/" + "chat");
    }

    public static void createChatTable(SQLiteDatabase sqLiteDatabase) {
        // account_id is not created here; ChatDatabaseHelper's version 8 step adds it, which is
        // why it is still listed in knownColumns.
        String create_chat = "create table chat(_id integer primary key autoincrement, pear_id text," +
                "pear_name text," +
                "message text, " +
                "message_type integer not null," +
                "time integer not null, " +
                "is_sent integer default 0," +
                "is_seen integer default 0);";

        sqLiteDatabase.execSQL(create_chat);
    }

    public static void validateProjection(String[] projection) {
        String[] knownColumns =
                {
                        "_id",
                        "account_id",
                        "pear_id",
                        "pear_name",
                        "message",
                        "message_type",
                        "time",
                        "is_sent",
                        "is_seen"
                };

        // A null projection stands for all columns and passes. Otherwise every requested name has
        // to be known, so {"_id","foo"} throws.
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<String>(Arrays.asList(knownColumns));
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in projection");
            }
        }
    }
}
