/*
 * Shows the favourite pictures kept in the local database as a three-column grid and opens a
 * slideshow dialog at the tapped picture. getResim loads the list from DatabaseClient and attaches
 * a new GalleryAdapter. The touch listener then reads that same images list to build the slideshow
 * arguments, so the grid order and the position passed along always match. A banner ad is also
 * requested when the screen is created.
 */
package com.zenrodor.wallpaper.motowall;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenrodor.wallpaper.motowall.Adapter.GalleryAdapter;
import com.zenrodor.wallpaper.motowall.Database.DatabaseClient;
import com.zenrodor.wallpaper.motowall.Model.ResimModel;
import com.zenrodor.wallpaper.motowall.Retrofit.APIInterface;
import com.zenrodor.wallpaper.motowall.Retrofit.RetrofitClient;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class FavorilerimActivity extends AppCompatActivity {
    private APIInterface api;
    private CompositeDisposable compositeDisposable;
    private RecyclerView recyclerView;
    private GalleryAdapter mAdapter;
    /**
     * Backs the adapter and is replaced, not refilled, by getResim; the click handler reads
     * whatever list getResim last assigned.
     */
    private ArrayList<ResimModel> images;
    /**
     * Reused on every tap and handed to the slideshow bundle as its picture list.
     */
    private ArrayList<String> linkler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorilerim);
        linkler = new ArrayList<>();
        compositeDisposable = new CompositeDisposable();
        api = RetrofitClient.getClient().create(APIInterface.class);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.favori));
        recyclerView = findViewById(R.id.recycler_view);
        images = new ArrayList<>();
        final RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Must run after recyclerView is looked up, because getResim sets the adapter on it.
        getResim();
        recyclerView.addOnItemTouchListener(new GalleryAdapter.RecyclerTouchListener(getApplicationContext(), recyclerView, new GalleryAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The slideshow receives the getResim string of each model, in the same order as
                // the grid, so position points at the tapped picture. The list is cleared first so
                // repeated taps don't pile up duplicates.
                linkler.clear();
                for (ResimModel n : images) {
                    linkler.add(n.getResim());
                }
                Bundle bundle = new Bundle();
                // The slideshow gets the list and the tapped index under the keys "images" and
                // "position"; a tap on the third cell sends position 2.
                bundle.putStringArrayList("images", linkler);
                bundle.putInt("position", position);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(ft, "slideshow");
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Empties the previous list so the old adapter no longer shows stale rows, then takes a new
     * list from the database and builds a fresh adapter around it.
     */
    private void getResim() {
        if (images != null) {
            images.clear();
        }
        images = DatabaseClient.getDatabase(this).FavoriListe();
        mAdapter = new GalleryAdapter(getApplicationContext(), images);
        recyclerView.setAdapter(mAdapter);

    }

}
