/*
 * Shows the given picture URLs in a ViewPager inside a full-screen dialog and acts on whichever
 * page is current. Both buttons work on the URL returned by gosterilen, which looks up the pager's
 * current item. sayfaGosterildi runs for the opening page and for each later selection; it
 * advances the interstitial counter shared with KategoriActivity and refreshes the favourite label
 * from the Database. indir checks the credit balance, then fetches and saves the picture off the
 * main thread, taking credits only after the file is written. The arguments "images" and
 * "position" have to be set before the view is created.
 */
package com.zenrodor.wallpaper.motowall;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenrodor.wallpaper.motowall.Database.Database;
import com.zenrodor.wallpaper.motowall.Database.DatabaseClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Full-screen slideshow of the pictures handed over in "images", opened at "position". Each page
 * shown counts towards the interstitial; the buttons add or remove the shown picture as a
 * favourite and download it for credits.
 */
public class SlideshowDialogFragment extends DialogFragment {
    /**
     * Picture URLs in page order; page i shows images.get(i).
     */
    private ArrayList<String> images;
    private ViewPager viewPager;
    private Button favori;
    private Database database;

    public static SlideshowDialogFragment newInstance() {
        return new SlideshowDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_slideshow, container, false);
        images = getArguments().getStringArrayList("images");
        database = DatabaseClient.getDatabase(getActivity());
        viewPager = v.findViewById(R.id.viewpager);
        favori = v.findViewById(R.id.btn_favori);
        viewPager.setAdapter(new ResimPagerAdapter());
        // Jumps without animation, and the page-change listener is added only afterwards, so the
        // explicit sayfaGosterildi call counts the opening page exactly once.
        viewPager.setCurrentItem(getArguments().getInt("position"), false);
        sayfaGosterildi();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                sayfaGosterildi();
            }
        });
        favori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FavoriBul returns -1 when the URL is not a favourite, so each click toggles it;
                // favoriDurumu then reads the database again to set the label.
                if (database.FavoriBul(gosterilen()) == -1) {
                    database.FavoriEkle(gosterilen());
                } else {
                    database.FavoriSil(gosterilen());
                }
                favoriDurumu();
            }
        });
        v.findViewById(R.id.btn_indir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                indir();
            }
        });
        return v;
    }

    private String gosterilen() {
        return images.get(viewPager.getCurrentItem());
    }

    /**
     * Counts the page in KategoriActivity.sayac. When the count reaches sinir, an interstitial is
     * requested and the count starts again.
     */
    private void sayfaGosterildi() {
        // With sayac at 1 and sinir 5, four pages raise the count to 5 and the fifth requests an
        // ad. Resetting to 1 rather than 0 keeps every cycle at sinir pages.
        if (KategoriActivity.sayac >= KategoriActivity.sinir) {
            KategoriActivity.prepareAd();
            KategoriActivity.sayac = 1;
        } else {
            KategoriActivity.sayac++;
        }
        favoriDurumu();
    }

    private void favoriDurumu() {
        favori.setText(database.FavoriBul(gosterilen()) == -1 ? R.string.favoriekle : R.string.favorisil);
    }

    /**
     * With at least indirme_kredi credits, writes the shown picture's bytes into the Pictures
     * folder and spends the credits. With fewer, offers a rewarded video.
     */
    private void indir() {
        // A missing "kredi" reads as -1, which is below any cost of zero or more, so the dialog is
        // shown.
        if (SharedPreference.getInstance(getActivity()).getKullanici().getInt("kredi", -1) < KategoriActivity.indirme_kredi) {
            new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.yetersizkredi))
                    .setPositiveButton(getString(R.string.tamam), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If no video is loaded yet, a load is started, and the user has to
                            // tap download again to be offered it.
                            if (KategoriActivity.mRewardedVideoAd.isLoaded()) {
                                KategoriActivity.mRewardedVideoAd.show();
                            } else {
                                KategoriActivity.loadRewardedVideoAd();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.geri), null)
                    .show();
            return;
        }
        // The URL and the application context are captured now, so the callbacks do not depend on
        // the pager or the fragment later.
        final String url = gosterilen();
        final Context context = getActivity().getApplicationContext();
        Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                // This runs on an io thread; the file name is the URL's last path segment, so
                // ".../img/a.jpg" is saved as a.jpg, overwriting any file of that name.
                byte[] bytes = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
                File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                folder.mkdirs();
                File file = new File(folder, Uri.parse(url).getLastPathSegment());
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
                return file;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        // Credits are deducted only once the bytes have been written.
                        SharedPreference.getInstance(context).krediGuncelle(-KategoriActivity.indirme_kredi);
                        Toast.makeText(context, context.getString(R.string.indirildi), Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    // Supplying an error consumer keeps a failed download or write from being
                    // reported to RxJava's global error handler.
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed download spends no credits.
                    }
                });
    }

    /**
     * Each page is a new ImageView that is added when the pager needs it and removed in
     * destroyItem. Because instantiateItem returns the view itself, isViewFromObject can compare
     * by identity.
     */
    private class ResimPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getActivity());
            // Binding Glide to the fragment ties each load to the fragment's lifecycle.
            Glide.with(SlideshowDialogFragment.this).load(images.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
