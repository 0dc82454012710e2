/*
 * Opens revechat.db at schema version 8 and brings new or older databases up to it through
 * migrations run one step at a time. onCreate makes the chat table and, because a new database
 * reports version 0, runs every step from 1 to 8. onUpgrade runs the steps between the old and new
 * versions.
 */
package com.elvalio.revechatsdk.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ChatDatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 8;
    private static final String DATABASE_NAME = "revechat.db";

    public ChatDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void migrateToVersion8(SQLiteDatabase db)
    {
        Log.i("SQLiteOpenHelper", "migrating to version 9");
        db.execSQL("ALTER TABLE chat ADD COLUMN account_id number default 0;");
    }

    /**
     * Skips a step the database has already passed; otherwise it runs that step's schema change,
     * if it has one, and records the step as the new version. Steps 1 to 7 change only the
     * version.
     */
    private void applyMigration(SQLiteDatabase db, int migration_version) {
        if(db.getVersion() >= migration_version) return;
        switch(migration_version)
        {
            case 8:
            {
                migrateToVersion8(db);
            }
        }
        db.setVersion(migration_version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        ChatTableHelper.createChatTable(sqLiteDatabase);
        if(sqLiteDatabase.getVersion() == 0)
        {
            Log.i("SQLiteOpenHelper" , "onCreate user is using a very old version... he needs to upgrade to the latest version");
            onUpgrade(sqLiteDatabase,0,DATABASE_VERSION);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Log.i("SQLiteOpenHelper","onUpgrade oldVersion: "+oldVersion+" newVersion: "+newVersion);
        if(newVersion > oldVersion)
        {
            // Each step runs on its own, so going from 6 to 8 applies steps 7 and 8. A step that
            // fails is printed and the loop goes on, but its version is not recorded, because
            // setVersion comes after the change.
            for(int x = oldVersion; x < newVersion; x++)
            {
                try {
                    applyMigration(sqLiteDatabase, x+1);
                }
                catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
