/*
 * Checks SplashActivity. With a network it starts KategoriActivity and finishes after one second.
 * Without one it shows the baglantiyok dialog, whose negative button checks again and whose
 * positive button finishes the activity.
 */
package com.zenrodor.wallpaper.motowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends Harness {
    @Test
    public void withANetworkKategoriOpensAfterOneSecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling 900 ms and then 100 more pins the delay at one second: nothing has started before
        // it, and KategoriActivity has started at 1000.
        idle(900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(100);
        assertEquals(KategoriActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutANetworkRetryChecksAgainAndExitFinishes() {
        network(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(splash.getString(R.string.baglantiyok), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        idle(1000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());

        // A fresh splash starts still offline, and the network returns before Retry, so the retry
        // leads on to KategoriActivity one second later.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        network(true);
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(again.isFinishing());
        idle(1000);
        assertEquals(KategoriActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
