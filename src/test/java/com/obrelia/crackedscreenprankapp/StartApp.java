/*
 * The launcher class is looked up by name from the package manager's launch intent, built with
 * setup(), and given two seconds of main-looper time so that delayed work can run. print walks the
 * decor view's tree and writes each shown TextView that has text. The decor view is then drawn
 * into an ARGB bitmap and written as PNG. NATIVE graphics mode makes the drawing produce real
 * pixels.
 */
package com.obrelia.crackedscreenprankapp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would, with Robolectric as the host: the launcher activity from the
 * manifest's launcher intent. Prints what the screen shows and saves a screenshot under target/.
 * Not part of the suite; run it with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        final Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // This is virtual time: two seconds of main-looper posts run at once.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

        final View screen = activity.getWindow().getDecorView();
        System.out.println("The screen of " + launcher.getSimpleName() + " shows:");
        print(screen);
        // createBitmap throws if either size is 0, so the decor view must already have been laid
        // out by setup().
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create
        // target/ if it is missing.
        final File file = new File("target/start.png");
        // try-with-resources closes the stream even when compress throws.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void print(final View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews too, so their labels are printed, and views with empty text are
        // left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
