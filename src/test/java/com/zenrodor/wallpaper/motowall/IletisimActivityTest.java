/*
 * Drives IletisimActivity's contact form against the API server run by Harness, checking what the
 * server records and what the user sees. Each send builds a fresh activity, fills the three fields
 * and clicks the send button. dialogMessage then waits for the reply dialog while the request runs
 * on other threads. server.messages keeps every accepted message for the whole run, so each test
 * compares its size before and after.
 */
package com.zenrodor.wallpaper.motowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IletisimActivityTest extends Harness {
    private IletisimActivity activity;

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    /**
     * Each call builds a new activity, so a second send within a test starts from an empty form.
     */
    private void send(String adsoyad, String email, String mesaj) {
        activity = Robolectric.buildActivity(IletisimActivity.class).setup().get();
        field(R.id.adsoyad).setText(adsoyad);
        field(R.id.email).setText(email);
        field(R.id.mesaj).setText(mesaj);
        activity.findViewById(R.id.btn_gonder).performClick();
    }

    private String dialogMessage() {
        // waitFor idles the main looper between sleeps, which lets the network reply arrive and
        // the dialog open.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aFilledFormIsSentWithItsTimestampAndCleared() {
        // The server's list outlives tests, so the index before is this test's message.
        int before = server.messages.size();
        send("Ada", "ada@example.com", "Merhaba");
        assertEquals(activity.getString(R.string.gonderildi), dialogMessage());
        Map<String, String> message = server.messages.get(before);
        assertEquals("Ada", message.get("adsoyad"));
        assertEquals("ada@example.com", message.get("email"));
        assertEquals("Merhaba", message.get("mesaj"));
        // The timestamp must have a four-digit year, two-digit month and day, a space, then three
        // colon-separated two-digit time parts.
        assertTrue(message.get("tarih").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals("", field(R.id.adsoyad).getText().toString());
        assertEquals("", field(R.id.mesaj).getText().toString());
    }

    @Test
    public void aRejectedFormKeepsItsTextAndAnEmptyFieldSendsNothing() {
        int before = server.messages.size();
        // A name of only spaces still produces a reply dialog, but it is the failure message, and
        // the typed message is kept.
        send("   ", "ada@example.com", "Merhaba");
        assertEquals(activity.getString(R.string.hata), dialogMessage());
        assertEquals("Merhaba", field(R.id.mesaj).getText().toString());

        // An empty e-mail shows a toast instead, and across both sends the server records nothing.
        send("Ada", "", "Merhaba");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.bosbirakmayin), ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.messages.size());
    }

    @Test
    public void aServerErrorShowsTheFailureMessage() {
        // The base URL now points at a path that the server answers with 404; newInstall restores
        // it before the next test.
        serverErrors(true);
        send("Ada", "ada@example.com", "Merhaba");
        assertEquals(activity.getString(R.string.hata), dialogMessage());
    }
}
