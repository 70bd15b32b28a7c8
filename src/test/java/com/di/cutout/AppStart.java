/*
 * Waits up to ten seconds for the app list and the last cell's icon, then walks the view tree
 * printing each text. App names are marked by their grid parent. Finally, the whole window is
 * drawn into a bitmap and saved as a PNG.
 */
package com.di.cutout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.di.cutout.Activity.SplashActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not one of the tests): launches SplashActivity against the backend stand-in,
 * prints what the launch screen shows and writes a picture of it to target/splash.png.
 * Run with: mvn -B -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends WithBackend {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        final GridView grid = (GridView) splash.findViewById(R.id.gvSplashApps);
        boolean loaded = waitFor(() -> grid.getChildCount() > 0
                && ((ImageView) grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.ivIcon)).getDrawable() != null);
        // A slow load is only reported, not failed, so a picture is taken either way.
        if (!loaded) {
            System.out.println("(the app list or its icons did not arrive within ten seconds)");
        }
        View screen = splash.getWindow().getDecorView();
        System.out.println("Launch screen of " + splash.getString(R.string.app_name) + ":");
        print(screen);
        // The bitmap matches the window's laid-out size, and draw renders the whole tree into it.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/splash.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/splash.png");
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            // A TextView whose grandparent is the GridView is a cell's name, so it gets the "app:
            // " prefix.
            System.out.println("  " + (view.getParent().getParent() instanceof GridView ? "app: " : "") + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Depth first, in child order, so texts print in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
