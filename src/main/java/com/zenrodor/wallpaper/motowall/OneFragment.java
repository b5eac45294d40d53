/*
 * Shows one category's images in a three-column grid and opens a slideshow dialog when an image is
 * tapped. The two-argument constructor stores the category id in the fragment arguments.
 * onCreateView reads that id back, builds the grid once, starts getResim and caches the view for
 * later calls. getResim fetches the list, copies it into images and sets the adapter on the main
 * thread. The tap listener then turns images into a list of link strings and passes it, with the
 * tapped position, to SlideshowDialogFragment.
 */
package com.zenrodor.wallpaper.motowall;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrodor.wallpaper.motowall.Adapter.GalleryAdapter;
import com.zenrodor.wallpaper.motowall.Model.ResimModel;
import com.zenrodor.wallpaper.motowall.Retrofit.APIInterface;
import com.zenrodor.wallpaper.motowall.Retrofit.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {
    private RecyclerView recyclerView;
    private ArrayList<ResimModel> images;
    private GalleryAdapter mAdapter;
    private View view;
    private CompositeDisposable compositeDisposable;
    private APIInterface api;
    private String s;
    private int id;
    private Context context;
    private ArrayList<String> linkler;
    /**
     * For the system, which re-creates the fragment with no arguments to its constructor.
     */
    public OneFragment() {
    }

    /**
     * s holds the decimal text of kategoriId (for example, 7 gives "7"), and id keeps the int
     * that getResim sends as the category. The id is also kept in the arguments, which outlive a
     * re-creation.
     */
    public OneFragment(Context context,int kategoriId) {
        s =""+kategoriId;
        id = kategoriId;
        this.context = context;
        // These are built again in onCreateView, because a fragment re-created by the system runs
        // only the empty constructor.
        compositeDisposable = new CompositeDisposable();
        api = RetrofitClient.getClient().create(APIInterface.class);
        Bundle arguments = new Bundle();
        arguments.putInt("id", kategoriId);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the grid. Later calls reuse the cached view, so
        // getResim and the touch listener are set up once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_view, container, false);
            // A re-created fragment has only its arguments and its activity.
            id = getArguments().getInt("id");
            context = getActivity();
            linkler = new ArrayList<>();
            compositeDisposable = new CompositeDisposable();
            api = RetrofitClient.getClient().create(APIInterface.class);
            recyclerView = view.findViewById(R.id.recycler_view);
            images = new ArrayList<>();
            // The grid shows three cells per row.
            final GridLayoutManager lLayout = new GridLayoutManager(context, 3);
            recyclerView.setLayoutManager(lLayout);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            getResim();
            recyclerView.addOnItemTouchListener(new GalleryAdapter.RecyclerTouchListener(context, recyclerView, new GalleryAdapter.ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    // Image links and the clicked position are handed to the slideshow dialog
                    linkler.clear();
                    // The links are rebuilt from images on each tap. images holds the adapter's
                    // items in the same order, so position points to the same picture in the
                    // dialog.
                    for (ResimModel r:images
                         ) {
                        linkler.add(r.getResim());
                    }
                    Bundle bundle = new Bundle();
                    // SlideshowDialogFragment receives the link list under "images" and the tapped
                    // index under "position" in its arguments.
                    bundle.putStringArrayList("images", linkler);
                    bundle.putInt("position", position);

                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                    newFragment.setArguments(bundle);
                    newFragment.show(ft, "slideshow");
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        } else {
            // A View can have only one parent, so the cached view is detached from its old
            // container before it is returned for the new one.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        return view;
    }
    private void getResim(){
        // fotoliste runs on an IO thread and the callbacks run on the main thread, where
        // recyclerView may be touched; the subscription is kept in compositeDisposable.
        compositeDisposable.add(api.fotoliste(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ResimModel>>() {
                    @Override
                    public void accept(List<ResimModel> list) throws Exception {
                        for (ResimModel resim:list) {
                            images.add(resim);

                        }
                        // The adapter gets the response list itself, while images holds its
                        // elements in the same order, so the tap handler and the grid agree on
                        // positions.
                        mAdapter = new GalleryAdapter(context, list);
                        recyclerView.setAdapter(mAdapter);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed request leaves the grid empty.
                    }
                }));
    }
}
