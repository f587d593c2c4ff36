/*
 * Opens the bpl.db database shipped in the app's assets; the forced upgrade replaces an older
 * installed copy with the bundled one whenever DATABASE_VERSION is raised.
 */
package com.dorribex.saurov.bpl2019.database;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper {
    private static final int DATABASE_VERSION = 10;
    private static final String DATABASE_NAME = "bpl.db";

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        setForcedUpgrade(DATABASE_VERSION);
    }
}
