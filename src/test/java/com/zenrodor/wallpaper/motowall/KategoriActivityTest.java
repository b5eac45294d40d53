/*
 * Drives KategoriActivity under Robolectric through the category tabs and picture grid, the credit
 * balance in the drawer, the no-network and server-error cases, recreation, the tab strip, the
 * drawer menu, Back, and the Up intents of two child screens. The three private helpers read the
 * view tree. tabs reaches the row of tab views, tabText reads the label of one tab, and
 * balanceInOpenedDrawer opens the start drawer before reading the balance. Results that arrive
 * later are awaited with waitFor or idle rather than asserted at once.
 */
package com.zenrodor.wallpaper.motowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KategoriActivityTest extends Harness {
    /**
     * Takes child 0 of the tabs view as the row of tab views, so its child count is the number of
     * tabs the tests assert on.
     */
    private static ViewGroup tabs(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
    }

    private static TextView tabText(Activity activity, int position) {
        return tabs(activity).getChildAt(position).findViewById(R.id.tv_content);
    }

    /**
     * Opens the drawer with animation off (false), so no looper time has to pass before the
     * balance text is read.
     */
    private static String balanceInOpenedDrawer(KategoriActivity activity) {
        ((DrawerLayout) activity.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
        return ((TextView) activity.findViewById(R.id.kredim)).getText().toString();
    }

    @Test
    public void englishDeviceGetsEnglishTabsSettingsAndABalanceAfterTheLabel() {
        KategoriActivity activity = startApp();
        assertEquals(2, tabs(activity).getChildCount());
        assertEquals("Sport", tabText(activity, 0).getText().toString());
        assertEquals("Touring", tabText(activity, 1).getText().toString());
        assertEquals(4, grid(activity).getAdapter().getItemCount());
        assertEquals(3, KategoriActivity.sinir);
        assertEquals(3, KategoriActivity.indirme_kredi);
        assertEquals(2, KategoriActivity.odul);
        // The -1 default separates a missing kredi key from any stored balance.
        assertEquals(5, SharedPreference.getInstance(activity).getKullanici().getInt("kredi", -1));
        assertEquals("You have 5 credits", balanceInOpenedDrawer(activity));
    }

    @Test
    @Config(qualifiers = "tr")
    public void turkishDeviceGetsTurkishTabsAndTheNumberFirst() {
        // The balance is saved through the application context before the activity exists, so the
        // drawer must show 2 rather than the 5 the English test sees.
        SharedPreference.getInstance(RuntimeEnvironment.getApplication()).saveKullanici(2);
        KategoriActivity activity = startApp();
        assertEquals("Spor", tabText(activity, 0).getText().toString());
        assertEquals("Gezi", tabText(activity, 1).getText().toString());
        assertEquals("2 krediniz var", balanceInOpenedDrawer(activity));
    }

    @Test
    public void withoutANetworkRetryLoadsTheTabsAndExitFinishes() {
        network(false);
        KategoriActivity activity = Robolectric.buildActivity(KategoriActivity.class).setup().get();
        assertEquals(activity.getString(R.string.baglantiyokmesaj), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The network is restored before the click, so the retry started by the negative button
        // finds it.
        network(true);
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> tabs(activity).getChildCount() == 2);

        network(false);
        activity.getir();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedRequestsLeaveTheScreenEmpty() {
        // With the server answering errors, no tab appears, and sinir keeps 5 instead of the 3
        // that a successful load gives.
        serverErrors(true);
        KategoriActivity activity = Robolectric.buildActivity(KategoriActivity.class).setup().get();
        // Adds a OneFragment for category 1 by hand, so that a page's own request also meets the
        // failing server.
        activity.getSupportFragmentManager().beginTransaction().add(new OneFragment(activity, 1), "page").commitNow();
        // This is a fixed one-second wait, because the assertions check that nothing appeared and
        // there is no condition to poll for.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(0, tabs(activity).getChildCount());
        assertEquals(5, KategoriActivity.sinir);
    }

    @Test
    public void aRecreatedScreenLoadsItsPagesAgain() {
        ActivityController<KategoriActivity> controller = Robolectric.buildActivity(KategoriActivity.class).setup();
        waitFor(() -> grid(controller.get()) != null && grid(controller.get()).getChildCount() > 0);
        controller.recreate();
        waitFor(() -> grid(controller.get()) != null && grid(controller.get()).getChildCount() == 4);
    }

    @Test
    public void tabStripFollowsThePager() {
        KategoriActivity activity = startApp();
        ViewPager pager = activity.findViewById(R.id.pager);
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        assertEquals(primary, tabText(activity, 0).getCurrentTextColor());
        assertEquals(View.GONE, tabs(activity).getChildAt(1).findViewById(R.id.iv_msg).getVisibility());

        tabs(activity).getChildAt(1).performClick();
        idle(0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(primary, tabText(activity, 1).getCurrentTextColor());
        assertFalse(primary == tabText(activity, 0).getCurrentTextColor());
        assertEquals(View.VISIBLE, tabs(activity).getChildAt(1).findViewById(R.id.iv_msg).getVisibility());
        assertEquals(View.GONE, tabs(activity).getChildAt(0).findViewById(R.id.iv_msg).getVisibility());
        assertEquals(tabs(activity).getChildAt(0).getWidth(), tabs(activity).getChildAt(1).getWidth());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLinks() {
        KategoriActivity activity = startApp();
        NavigationView navigation = activity.findViewById(R.id.navigationView);
        String[] expected = {IletisimActivity.class.getName(), FavorilerimActivity.class.getName(),
                "https://app-privacy.example/privacy/motowall.html",
                "http://play.google.com/store/apps/details?id=com.zenrodor.wallpaper.motowall"};
        int[] items = {R.id.iletisim, R.id.favoriler, R.id.gizlilik, R.id.puanver};
        for (int i = 0; i < items.length; i++) {
            navigation.getMenu().performIdentifierAction(items[i], 0);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // i < 2 switches between comparing the component class and comparing the data string,
            // following the shared order of items and expected.
            assertEquals(expected[i], i < 2 ? intent.getComponent().getClassName() : intent.getDataString());
            assertEquals(i < 2 ? null : Intent.ACTION_VIEW, intent.getAction());
        }
        assertFalse(activity.isFinishing());
        navigation.getMenu().performIdentifierAction(R.id.cikis, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesAnOpenDrawerElseAsksToExit() {
        KategoriActivity activity = startApp();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        // Kept so that an identity check can prove the first Back opened no new dialog.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.onBackPressed();
        idle(1000);
        drawer.computeScroll(); // the frame that settles the drawer
        idle(0);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.cikisyapmesaj), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upOnFavouritesAndContactReturnsToKategori() {
        // Robolectric does not play the system's part of navigateUpTo; the Up intent is what it gets.
        for (Class<? extends AppCompatActivity> screen : new Class[]{FavorilerimActivity.class, IletisimActivity.class}) {
            AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
            assertEquals(KategoriActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
        }
    }
}
