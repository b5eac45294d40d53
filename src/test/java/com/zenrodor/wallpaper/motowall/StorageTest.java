/*
 * Exercises the two local stores on the application context: the favourites Database keyed by
 * picture URL, and the SharedPreference credit balance with exit.
 */
package com.zenrodor.wallpaper.motowall;

import static org.junit.Assert.*;

import android.content.Context;

import com.zenrodor.wallpaper.motowall.Database.Database;
import com.zenrodor.wallpaper.motowall.Database.DatabaseClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest extends Harness {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favouritesAreAddedFoundListedAndRemoved() {
        Database database = DatabaseClient.getDatabase(context);
        assertEquals(-1, database.FavoriBul("http://host/red.png"));
        assertTrue(database.FavoriEkle("http://host/red.png"));
        assertTrue(database.FavoriEkle("http://host/blue.png"));
        assertFalse(database.FavoriBul("http://host/red.png") == -1);
        assertEquals(2, database.FavoriListe().size());
        assertEquals("http://host/red.png", database.FavoriListe().get(0).getResim());

        database.FavoriSil("http://host/red.png");
        assertEquals(-1, database.FavoriBul("http://host/red.png"));
        assertEquals(1, database.FavoriListe().size());
        assertEquals("http://host/blue.png", database.FavoriListe().get(0).getResim());
    }

    @Test
    public void creditsAddUpAndExitClearsEveryValue() {
        SharedPreference preference = SharedPreference.getInstance(context);
        preference.krediGuncelle(5);
        assertEquals(4, preference.getKullanici().getInt("kredi", -1));
        preference.saveKullanici(5);
        preference.krediGuncelle(-3);
        assertEquals(2, preference.getKullanici().getInt("kredi", -1));

        preference.getKullanici().edit().putString("other", "value").apply();
        // exit clears every key, the balance and the unrelated one alike, so the balance read
        // falls back to -1.
        preference.exit();
        assertEquals(-1, preference.getKullanici().getInt("kredi", -1));
        assertFalse(preference.getKullanici().contains("other"));
    }
}
