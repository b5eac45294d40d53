/*
 * Main screen of the app. It fetches categories from the server for the device language and shows
 * one tab page per category. A side drawer shows the user's stored credit count and links to other
 * screens. Server ad settings are copied into public static fields that other classes can read.
 * The screen also holds the interstitial and rewarded-video ads in static fields, which the static
 * helpers prepareAd and loadRewardedVideoAd use, so onCreate must have run before either helper is
 * called. A completed rewarded video adds odul credits through SharedPreference.
 */
package com.zenrodor.wallpaper.motowall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solrovel.longshlibrary.PagerSlidingTabStrip;
import com.zenrodor.wallpaper.motowall.Model.KategoriModel;
import com.zenrodor.wallpaper.motowall.Model.ReklamModel;
import com.zenrodor.wallpaper.motowall.Retrofit.APIInterface;
import com.zenrodor.wallpaper.motowall.Retrofit.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

public class KategoriActivity extends AppCompatActivity implements RewardedVideoAdListener {
    private APIInterface api;
    private ViewPager pager;
    private CompositeDisposable compositeDisposable;
    /**
     * Static so prepareAd can reach it; its listener shows the ad as soon as a load finishes.
     */
    public static InterstitialAd mInterstitialAd;
    public static RewardedVideoAd mRewardedVideoAd;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private TextView kredim_tv;
    private FirebaseAnalytics mFirebaseAnalytics;
    private OneFragment oneFragment;
    /**
     * sinir starts at 5 and indirme_kredi and odul start at 0 until getReklamAyar overwrites them;
     * sayac starts at 1 and is not changed in this class.
     */
    public static int sayac = 1, sinir = 5, indirme_kredi, odul;
    private String dil;
    private PagerSlidingTabStrip tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kategori);
        // FLAG_SECURE makes Android treat the window as secure, which blocks screenshots and
        // screen recording of it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // A stored "kredi" of -1 means no value was saved yet, so the first launch seeds it
        // through saveKullanici(5).
        if (SharedPreference.getInstance(this).getKullanici().getInt("kredi", -1) == -1)
            SharedPreference.getInstance(this).saveKullanici(5);
        // The language code of the default locale, such as "tr"; it is sent with the category
        // request and decides the word order of the drawer credit text.
        dil = "" + Locale.getDefault().getLanguage();
        toolbar = findViewById(R.id.toolbar);
        navigationView = findViewById(R.id.navigationView);
        drawerLayout = findViewById(R.id.drawerLayout);
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Re-read on every drawer open so new credits show; Turkish puts the number first
                // ("7 <kredinizvar>"), other languages give "<kredinizvar> 7 credits".
                if (dil.equals("tr")) {
                    kredim_tv.setText(SharedPreference.getInstance(KategoriActivity.this).getKullanici().getInt("kredi", -1) + " " + getString(R.string.kredinizvar));
                } else {
                    kredim_tv.setText(getString(R.string.kredinizvar) + " " + SharedPreference.getInstance(KategoriActivity.this).getKullanici().getInt("kredi", -1) + " credits");
                }
            }
        };
        // syncState draws the drawer icon in its current state, and registering the toggle as
        // listener is what makes onDrawerOpened run.
        drawerToggle.syncState();
        drawerLayout.setDrawerListener(drawerToggle);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                switch (menuItem.getItemId()) {
                    case R.id.iletisim:
                        startActivity(new Intent(KategoriActivity.this, IletisimActivity.class));
                        break;
                    case R.id.favoriler:
                        startActivity(new Intent(KategoriActivity.this, FavorilerimActivity.class));
                        break;
                    case R.id.gizlilik:
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-privacy.example/privacy/motowall.html"));
                        startActivity(browserIntent);
                        break;
                    case R.id.puanver:
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                        break;
                    case R.id.cikis:
                        finish();
                        break;
                }
                // Every item, including the ones that leave the app, is marked checked and closes
                // the drawer; returning true keeps it shown as selected.
                menuItem.setChecked(true);
                drawerLayout.closeDrawers();
                return true;
            }

        });
        View hView = navigationView.getHeaderView(0);
        // Assigned after the toggle is built; this works because onDrawerOpened only fires on a
        // user open, after onCreate has finished.
        kredim_tv = hView.findViewById(R.id.kredim);
        compositeDisposable = new CompositeDisposable();
        api = RetrofitClient.getClient().create(APIInterface.class);
        pager = findViewById(R.id.pager);
        tabs = findViewById(R.id.tabs);
        // The SDK is initialised before any ad object below is created or loaded.
        MobileAds.initialize(this, getString(R.string.initialize));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.gecis));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // This activity is its own listener, so the onRewarded... callbacks further down receive
        // this ad's events.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // Needs api, compositeDisposable, pager and tabs, which is why it comes after they are set
        // up.
        getir();
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Called after the listener is set so the load events reach this activity.
        loadRewardedVideoAd();
    }

    /**
     * When offline it shows a dialog: exit finishes the activity, and retry calls getir again,
     * which reopens the dialog if the network is still down.
     */
    public void getir() {
        if (InternetKontrol.isNetworkAvailable(this)) {
            getKategori();
            getReklamAyar();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.baglantiyok)).setMessage(getString(R.string.baglantiyokmesaj));
            builder.setCancelable(true).setPositiveButton(getString(R.string.cikis), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    KategoriActivity.this.finish();
                }
            }).setNegativeButton(getString(R.string.dene), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    getir();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    private void getKategori() {
        // The request runs on the io scheduler, and the result is observed on the main thread
        // because it touches pager and tabs.
        compositeDisposable.add(api.kategoriliste(dil)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<KategoriModel>>() {
                    @Override
                    public void accept(List<KategoriModel> kategoriModels) {
                        // Sets the adapter, then attaches the strip to the pager, then styles it;
                        // any exception in these steps is swallowed and the screen is left without
                        // tabs.
                        try {
                            pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), kategoriModels));
                            tabs.setViewPager(pager);
                            setTabsValue();
                        } catch (Exception ignored) {

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed request leaves the screen without tabs.
                    }
                })
        );
    }

    /**
     * Loading is enough to display the ad, because the listener set in onCreate shows it once it
     * has loaded.
     */
    public static void prepareAd() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reads only the first settings row; an empty list throws inside the consumer, which RxJava
     * routes to the error consumer, so the current values stay.
     */
    private void getReklamAyar() {
        compositeDisposable.add(api.ayar()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ReklamModel>>() {
                    @Override
                    public void accept(List<ReklamModel> reklamModels) {
                        sinir = reklamModels.get(0).getSinir();
                        indirme_kredi = reklamModels.get(0).getIndirme_kredi();
                        // odul is the credit amount later granted in onRewardedVideoCompleted.
                        odul = reklamModels.get(0).getReklam_odul();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed request keeps the current values.
                    }
                })
        );
    }

    /**
     * One page per category, titled by getAd; FragmentPagerAdapter calls getItem only for
     * positions it has no fragment for yet.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        List<KategoriModel> liste;

        public MyPagerAdapter(FragmentManager fm, List<KategoriModel> liste) {
            super(fm);
            this.liste = liste;
        }

        @Override
        public Fragment getItem(int position) {
            System.out.println("f" + position);
            // Overwritten on each call, so oneFragment holds the page created most recently, which
            // need not be the visible one.
            oneFragment = new OneFragment(KategoriActivity.this, liste.get(position).getId());
            return oneFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return liste.get(position).getAd();
        }

        @Override
        public int getCount() {
            return liste.size();
        }
    }

    private void setTabsValue() {
        // Calculate 2.5dp in pixels
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // applyDimension scales by screen density: 2.5dp at density 3.0 gives 7.5 px.
        tabs.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, dm));

        // Configure indicator color
        tabs.setIndicatorColorResource(R.color.colorPrimary);

        // Configure indicator for follower TV
        tabs.setIndicatorinFollowerTv(true);

        //pager a gectiginde goster
        tabs.setMsgToastPager(true);

        // Configure text size. This is an sp-to-pixels conversion.
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));

        // Configure selected text color for followers
        tabs.setSelectedTextColorResource(R.color.colorPrimary);

        // Configure underLine height
        tabs.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));

        // Removes ripple effect
        tabs.setTabBackground(0);

        //  This method controls whether the tabs should have the same width
        tabs.setShouldExpand(true);

        // Disable scrolling, all tabs will be visible on the screen (see shouldExpand)
        tabs.setTabsScroll(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending category and settings requests so their callbacks do not touch
        // views after destruction.
        compositeDisposable.clear();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer shut does it ask before leaving.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.cikisyap)).setMessage(getString(R.string.cikisyapmesaj));
            builder.setCancelable(true).setPositiveButton(getString(R.string.cikis), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    KategoriActivity.this.finish();
                }
            }).setNegativeButton(getString(R.string.geri), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    /**
     * Static so other classes can request a new ad; it relies on mRewardedVideoAd having been set
     * in onCreate.
     */
    public static void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }


    @Override
    public void onRewardedVideoAdLoaded() {
        System.out.println("haz\u0131r");
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Requests the next ad once the current one closes, so another is ready for the next view.
        loadRewardedVideoAd();
    }

    /**
     * Credit is granted in onRewardedVideoCompleted, not here.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Uses odul from the server settings; before getReklamAyar answers it is 0, so no credit
        // is added. With odul 3 the toast reads "3 <kredieklendi>".
        SharedPreference.getInstance(this).krediGuncelle(odul);
        Toast.makeText(this, odul + " " + getString(R.string.kredieklendi), Toast.LENGTH_SHORT).show();
        System.out.println("" + (SharedPreference.getInstance(this).getKullanici().getInt("kredi", -1)));
    }


}
