/*
 * Runs the app once and waits for the last grid cell's thumbnail. It then prints the toolbar
 * title, the tab labels and the picture count, and draws the whole window into a bitmap saved as
 * target/screen.png.
 */
package com.zenrodor.wallpaper.motowall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app from its launcher against the stand-in API server, prints what the
 * screen shows and writes it as target/screen.png. README names the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends Harness {
    @Test
    public void start() throws Exception {
        KategoriActivity activity = startApp();
        RecyclerView grid = grid(activity);
        // Waiting on the last cell's drawable means at least that thumbnail has arrived before the
        // screen is drawn.
        waitFor(() -> ((ImageView) grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.thumbnail)).getDrawable() != null);
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("Tab: " + ((TextView) tabs.getChildAt(i).findViewById(R.id.tv_content)).getText());
        }
        System.out.println("Pictures in the grid: " + grid.getAdapter().getItemCount());

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode lets the decor view paint real pixels into an ARGB_8888 bitmap of
        // its own size. The quality value 100 has no effect on lossless PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress throws. FileOutputStream fails if
        // the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
