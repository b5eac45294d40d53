/*
 * Tests the picture grid and SlideshowDialogFragment: the grid layout, opening the slideshow at
 * the tapped picture, the interstitial request counted by sinir, the favourite button against the
 * Database, and downloads that spend credits or offer a rewarded video. open taps a cell, looks up
 * the fragment by the tag slideshow and checks that its pager starts at that cell. pager and
 * button read views from the fragment, and credits reads the stored kredi with -1 for a missing
 * key.
 */
package com.zenrodor.wallpaper.motowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.zenrodor.wallpaper.motowall.Database.Database;
import com.zenrodor.wallpaper.motowall.Database.DatabaseClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SlideshowDialogFragmentTest extends Harness {
    /** Taps the grid's cell at position and returns the slideshow that it opens. */
    private static SlideshowDialogFragment open(FragmentActivity activity, RecyclerView grid, int position) {
        tap(grid, grid.getChildAt(position));
        SlideshowDialogFragment slideshow = (SlideshowDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("slideshow");
        assertEquals(position, pager(slideshow).getCurrentItem());
        return slideshow;
    }

    private static ViewPager pager(SlideshowDialogFragment slideshow) {
        return slideshow.getView().findViewById(R.id.viewpager);
    }

    private static Button button(SlideshowDialogFragment slideshow, int id) {
        return slideshow.getView().findViewById(id);
    }

    private static int credits(Context context) {
        return SharedPreference.getInstance(context).getKullanici().getInt("kredi", -1);
    }

    @Test
    public void gridShowsTheCategoryThreeToARowAndATapOpensTheSlideshowThere() {
        KategoriActivity activity = startApp();
        RecyclerView grid = grid(activity);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getChildCount());
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertEquals(grid.getChildAt(0).getBottom(), grid.getChildAt(3).getTop());
        assertEquals(grid.getChildAt(0).getWidth(), grid.getChildAt(0).getHeight());
        ImageView thumbnail = grid.getChildAt(1).findViewById(R.id.thumbnail);
        waitFor(() -> thumbnail.getDrawable() != null);

        SlideshowDialogFragment slideshow = open(activity, grid, 1);
        // The images argument holds full picture URLs on the test server in grid order, so index 1
        // is green.png.
        assertEquals(server.url() + "pictures/green.png", slideshow.getArguments().getStringArrayList("images").get(1));
        assertEquals(4, pager(slideshow).getAdapter().getCount());
        pager(slideshow).setCurrentItem(2);
        assertEquals(2, pager(slideshow).getCurrentItem());
    }

    @Test
    public void everySinirthPageShownAsksForAnInterstitial() {
        KategoriActivity activity = startApp();
        // The count lives in a one-element array so that the anonymous listener can change it.
        final int[] asked = {0};
        // The listener goes on the shared static interstitial, whose loadAd reports straight to
        // onAdLoaded, so the counter counts load requests.
        KategoriActivity.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                asked[0]++;
            }
        });
        ViewPager pager = pager(open(activity, grid(activity), 0));
        pager.setCurrentItem(1);
        assertEquals(0, asked[0]);
        pager.setCurrentItem(2);
        assertEquals(1, asked[0]);
        assertEquals(1, KategoriActivity.sayac);
    }

    @Test
    public void favouriteButtonAddsAndRemovesAndFavouritesShowTheStoredOnes() {
        KategoriActivity activity = startApp();
        SlideshowDialogFragment slideshow = open(activity, grid(activity), 1);
        String picture = slideshow.getArguments().getStringArrayList("images").get(1);
        Database database = DatabaseClient.getDatabase(activity);
        Button favori = button(slideshow, R.id.btn_favori);
        assertEquals(activity.getString(R.string.favoriekle), favori.getText().toString());
        favori.performClick();
        assertFalse(database.FavoriBul(picture) == -1);
        assertEquals(activity.getString(R.string.favorisil), favori.getText().toString());

        FavorilerimActivity favourites = Robolectric.buildActivity(FavorilerimActivity.class).setup().get();
        RecyclerView grid = favourites.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getChildCount() == 1);
        open(favourites, grid, 0);
        // open is called twice in a row. Both calls must start at cell 0, and the fragment from
        // the second is the one the rest of the test uses.
        slideshow = open(favourites, grid, 0);
        assertEquals(Collections.singletonList(picture), slideshow.getArguments().getStringArrayList("images"));
        favori = button(slideshow, R.id.btn_favori);
        favori.performClick();
        assertEquals(-1, database.FavoriBul(picture));
        assertEquals(activity.getString(R.string.favoriekle), favori.getText().toString());
    }

    @Test
    public void downloadSpendsCreditsAndTooFewOffersAVideoThatAddsOdul() throws Exception {
        KategoriActivity activity = startApp();
        SlideshowDialogFragment slideshow = open(activity, grid(activity), 0);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "red.png");
        button(slideshow, R.id.btn_indir).performClick();
        waitFor(() -> credits(activity) == 2);
        assertArrayEquals(Files.readAllBytes(new File("stubs/api/pictures/red.png").toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals(activity.getString(R.string.indirildi), ShadowToast.getTextOfLatestToast());

        // Deleting the saved file lets the last assertion show that the second click saved
        // nothing.
        saved.delete();
        button(slideshow, R.id.btn_indir).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so that work posted by the click has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, credits(activity));
        assertEquals("2 credits added", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
    }
}
