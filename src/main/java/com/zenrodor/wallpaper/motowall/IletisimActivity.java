/*
 * Contact form that sends a name, an email and a message to the server. All three fields must be
 * non-empty. The request also carries the current local time and runs asynchronously through
 * Retrofit's enqueue. A reply of true clears the form and shows a confirmation dialog. Any other
 * reply shows an error dialog, and a transport failure shows an error toast. In both of those
 * cases the typed text is kept.
 */
package com.zenrodor.wallpaper.motowall;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenrodor.wallpaper.motowall.Retrofit.APIInterface;
import com.zenrodor.wallpaper.motowall.Retrofit.RetrofitClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IletisimActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private APIInterface api;
    private Button gonder;
    private EditText adsoyad, email, mesaj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iletisim);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.iletisim));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        api = RetrofitClient.getClient().create(APIInterface.class);
        gonder = findViewById(R.id.btn_gonder);
        adsoyad = findViewById(R.id.adsoyad);
        email = findViewById(R.id.email);
        mesaj = findViewById(R.id.mesaj);
        gonder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is an exact comparison with "", so a field holding only spaces counts
                // as filled and is sent.
                if (!adsoyad.getText().toString().equals("") && !email.getText().toString().equals("") && !mesaj.getText().toString().equals("")) {
                    // Created before the request so the callback can fill in the title and message
                    // once the outcome is known.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(IletisimActivity.this);
                    System.out.println("geldi");
                    Calendar cal = Calendar.getInstance();
                    // Timestamp in 24-hour yyyy-MM-dd HH:mm:ss form, in the device's default time
                    // zone, sent as the fourth argument.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String tarih = sdf.format(cal.getTime());
                    // enqueue returns at once; on Android, Retrofit delivers the callback on the
                    // main thread, which the setText and dialog calls inside it rely on.
                    api.iletisim(adsoyad.getText().toString(), email.getText().toString(), mesaj.getText().toString(), tarih).enqueue(new Callback<Boolean>() {
                        @Override
                        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                            // true means the message was accepted. Only then are the fields
                            // cleared, so a rejected send, or an error reply with no body, keeps
                            // the user's text for another try.
                            if (Boolean.TRUE.equals(response.body())) {
                                builder.setTitle(getString(R.string.iletisim)).setMessage(getString(R.string.gonderildi));
                                adsoyad.setText("");
                                email.setText("");
                                mesaj.setText("");
                            } else {
                                builder.setTitle(getString(R.string.iletisim)).setMessage(getString(R.string.hata));
                            }
                            // The dialog cannot be cancelled by back or an outside touch; only the
                            // OK button closes it.
                            builder.setCancelable(false).setPositiveButton(getString(R.string.tamam), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                        @Override
                        public void onFailure(Call<Boolean> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), getString(R.string.hata), Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    // No request is sent while any field is empty.
                    Toast.makeText(getApplicationContext(), getString(R.string.bosbirakmayin), Toast.LENGTH_LONG).show();
                }


            }

        });

    }
}
