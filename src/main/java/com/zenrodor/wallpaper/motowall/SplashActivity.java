/*
 * Shows the splash layout and, when a network is available, opens KategoriActivity one second
 * later. It then finishes itself, so going back does not return to the splash. Without a network
 * it shows a dialog instead. The exit button finishes the activity, and the retry button runs the
 * same check again, which may open a new dialog.
 */
package com.zenrodor.wallpaper.motowall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getir();
    }

    public void getir() {
        if (InternetKontrol.isNetworkAvailable(this)) {
            // The Handler is created on the main thread in onCreate, so the Runnable runs on the
            // UI thread after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, KategoriActivity.class));
                    finish();

                }
            }, 1000);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.baglantiyok)).setMessage(getString(R.string.baglantiyokmesaj));
            // Because the dialog is cancelable, the back key dismisses it and leaves the splash on
            // screen with no retry.
            builder.setCancelable(true)
                    .setPositiveButton(getString(R.string.cikis), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.dene), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Repeats the whole check, so a network that has come back leads on to
                            // the delayed start.
                            getir();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
