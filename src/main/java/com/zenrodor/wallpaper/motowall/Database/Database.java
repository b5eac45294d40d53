/*
 * Stores favourite image strings in one SQLite table, Favoriler, which pairs an id that SQLite
 * numbers itself with the resim text, inside the database DuvarKagidi at version 1. Each method
 * opens the database on its own and closes it before returning, so no call depends on an earlier
 * one. Adding puts in a new row on every call, so the same string added twice gives two rows.
 * Lookups and deletes match by substring, and the listing turns every row back into a ResimModel.
 */
package com.zenrodor.wallpaper.motowall.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenrodor.wallpaper.motowall.Model.ResimModel;

import java.util.ArrayList;

public class Database extends SQLiteOpenHelper {
    public Database(Context context) {
        super(context, "DuvarKagidi", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet; callers supply only resim, since id
        // is assigned by SQLite.
        db.execSQL("create table Favoriler(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "resim TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * Returns true after the insert call and false only when an exception is thrown along the way.
     */
    public boolean FavoriEkle(String resim){
        SQLiteDatabase db = getReadableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("resim", resim);
            db.insert("Favoriler", null, cv);
            db.close();
            return true;
        } catch (Exception e) {
            db.close();
            return false;
        }
    }
    public void FavoriSil(String resim){
        SQLiteDatabase db = getReadableDatabase();
        String silmeKomutu = "delete from Favoriler where resim like ?";
        // The pattern wraps resim in % signs, so every row whose text contains it is deleted:
        // passing "a.jpg" also removes a row holding "img/a.jpg".
        db.execSQL(silmeKomutu, new String[]{"%" + resim + "%"});
        db.close();
    }

    public int FavoriBul(String resim){
        int id = -1;
        SQLiteDatabase db = getReadableDatabase();
        String[] sutunlar = {"id"};
        // Uses the same substring match as FavoriSil.
        Cursor cursor = db.query("Favoriler", sutunlar, "resim like ?", new String[]{"%" + resim + "%"}, null, null, null);
        // With several matches the loop keeps overwriting id, so the last row the cursor returns
        // wins; with no match, -1 comes back.
        while (cursor.moveToNext()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return id;
    }
    public ArrayList<ResimModel> FavoriListe(){
        SQLiteDatabase db = getReadableDatabase();
        String[] sutunlar = {"id","resim"};
        ArrayList<ResimModel> images = new ArrayList<>();
        Cursor cursor = db.query("Favoriler", sutunlar, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Column 0 is id and column 1 is resim, in the order given by sutunlar.
            images.add(new ResimModel(cursor.getInt(0),cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return images;
    }
}
