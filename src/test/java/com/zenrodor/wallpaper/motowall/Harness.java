package com.zenrodor.wallpaper.motowall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zenrodor.wallpaper.motowall.Database.DatabaseClient;
import com.zenrodor.wallpaper.motowall.Retrofit.RetrofitClient;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import api.ApiServer;

/**
 * Runs the stand-in API server and starts the app the way the launcher does.
 */
public abstract class Harness {
    static final ApiServer server = startServer();

    private static ApiServer startServer() {
        try {
            ApiServer apiServer = new ApiServer(0);
            System.setProperty("motowall.api", apiServer.url());
            // As on a device, so that Retrofit hands its callbacks to the main thread.
            System.setProperty("java.vm.name", "Dalvik");
            return apiServer;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app keeps these across activities; a new test is a new install. */
    @Before
    public void newInstall() {
        ReflectionHelpers.setStaticField(SharedPreference.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DatabaseClient.class, "database", null);
        KategoriActivity.sayac = 1;
        KategoriActivity.sinir = 5;
        KategoriActivity.indirme_kredi = 0;
        KategoriActivity.odul = 0;
        serverErrors(false);
        // As on a device, an error that nothing handles on the main thread ends the app.
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> {
            throw new IllegalStateException(error);
        });
    }

    /** Points the app at a path that the server answers with 404, or back at the server. */
    static void serverErrors(boolean on) {
        System.setProperty("motowall.api", server.url() + (on ? "yok/" : ""));
        ReflectionHelpers.setStaticField(RetrofitClient.class, "retrofit", null);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, while other threads work. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!condition.getAsBoolean()) {
            fail("condition not met");
        }
    }

    static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager.getActiveNetworkInfo()).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle(0);
    }

    /** SplashActivity, then the KategoriActivity it starts, with its tabs, first grid and settings. */
    static KategoriActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(1000);
        assertTrue(splash.isFinishing());
        KategoriActivity activity = Robolectric.buildActivity(KategoriActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        waitFor(() -> grid(activity) != null && grid(activity).getChildCount() > 0 && KategoriActivity.indirme_kredi != 0);
        return activity;
    }

    /** The grid of the pager's current page. */
    static RecyclerView grid(KategoriActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());
        return page == null ? null : (RecyclerView) page.getView();
    }

    /** A finger's tap in the middle of the cell. */
    static void tap(RecyclerView grid, View cell) {
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }
}
