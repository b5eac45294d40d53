/*
 * Binds a list of ResimModel pictures to RecyclerView cells and turns touches on those cells into
 * callbacks. onBindViewHolder loads each picture's URL into its cell through Glide, asking for a
 * half-size thumbnail first. RecyclerTouchListener is attached to the RecyclerView on its own. It
 * feeds touch events to a GestureDetector and reports taps and long presses to a ClickListener,
 * together with the adapter position of the cell under the finger.
 */
package com.zenrodor.wallpaper.motowall.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrodor.wallpaper.motowall.Model.ResimModel;
import com.zenrodor.wallpaper.motowall.R;

import java.util.List;

/**
 * Grid of square thumbnails, each loaded from its picture's URL.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {
    /**
     * The list is stored as given, and getItemCount and binding read it directly.
     */
    private List<ResimModel> images;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            // The view is looked up once per holder, not on every bind.
            thumbnail = view.findViewById(R.id.thumbnail);
        }
    }

    public GalleryAdapter(Context context, List<ResimModel> images) {
        mContext = context;
        this.images = images;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_thumbnail, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Glide's thumbnail(0.5f) shows a half-resolution version while the full picture loads.
        Glide.with(mContext).load(images.get(position).getResim()).thumbnail(0.5f).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns a tap on a cell into onClick with the cell's position, and a long press into
     * onLongClick.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // onSingleTapUp returns true so that the detector reports a tap's up event as handled,
            // which is what triggers onClick below; a long press is reported from onLongPress
            // instead.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    // A press that is not over any cell produces no callback.
                    if (child != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Events outside any cell never reach the detector. Over a cell, the up event of a tap
            // makes the detector return true, and onClick receives the cell's adapter position.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never takes the gesture away, so the RecyclerView still scrolls and
            // onTouchEvent here is never called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
