/*
 * Launches the app the way a launcher would: it resolves the launch intent through the package
 * manager, builds that activity under Robolectric with native graphics, and runs pending
 * main-looper work so that startup dialogs appear. It then prints the title and the visible text
 * of the window, and of the latest dialog if that dialog is showing, and saves each one as a PNG.
 */
package com.galdevex.milestokilometers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as a launcher would: the activity that the manifest
 * names for MAIN/LAUNCHER. Prints what the screen and any open dialog show, and writes PNGs of
 * them under target/. Not part of the test run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the manifest's launch component and is loaded by reflection;
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs the tasks posted during startup, such as the ad stubs' load-failed callbacks
        // and dialogs, before anything is read or drawn.
        ShadowLooper.idleMainLooper();
        System.out.println("Screen: " + activity.getTitle() + " " + shownText(activity.getWindow().getDecorView()));
        save(activity.getWindow().getDecorView(), "target/screen.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that was already dismissed, so it is reported only
        // while it is still showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shownText(dialog.getWindow().getDecorView()));
            save(dialog.getWindow().getDecorView(), "target/dialog.png");
        }
    }

    /**
     * Depth-first walk: a TextView yields its text in brackets only when it and all its ancestors
     * are visible, a ViewGroup joins its children's results in child order, and any other view
     * yields nothing.
     */
    private static String shownText(View view) {
        if (view instanceof TextView) {
            return view.isShown() ? "[" + ((TextView) view).getText() + "]" : "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(shownText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static void save(View view, String path) throws Exception {
        // The bitmap takes the view's laid-out size, so a view with zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The quality argument is ignored for lossless PNG; the target directory must already
            // exist, or FileOutputStream throws FileNotFoundException.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + path);
    }
}
