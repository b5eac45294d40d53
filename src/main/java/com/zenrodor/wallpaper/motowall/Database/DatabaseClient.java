package com.zenrodor.wallpaper.motowall.Database;

import android.content.Context;

/**
 * Hands out one Database for the whole application.
 */
public class DatabaseClient {
    private static Database database;

    public static synchronized Database getDatabase(Context context) {
        if (database == null) {
            database = new Database(context.getApplicationContext());
        }
        return database;
    }
}
