/*
 * Opens or creates the "dictionary-db" database through greenDAO's DevOpenHelper and keeps one
 * DaoSession over it. Each DicApp builds its own helper and session, so two instances share the
 * database file but not an identity scope.
 */
package com.welvotor.dictionarylibrary;

import android.content.Context;

import com.welvotor.dictionarylibrary.entities.DaoMaster;
import com.welvotor.dictionarylibrary.entities.DaoSession;

/**
 * Opens the saved-words database in the app's data folder.
 */
public class DicApp {
    private static final String DB_NAME = "dictionary-db";

    private final DaoSession daoSession;

    public DicApp(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        // getWritableDb runs DevOpenHelper.onCreate when the file is new, and onUpgrade, which
        // drops the table, when the schema version has risen.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
