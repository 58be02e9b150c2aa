/*
 * Opens the app by its launcher and follows the activity it starts, if it starts one. It then
 * renders the reached screen, with any showing dialog, into a PNG and prints every visible text.
 * launch and idle come from AppTest. The next screen is built from the class name in the started
 * intent and set up so it is created, started and resumed. texts collects the strings by walking
 * the view tree depth first.
 */
package com.soltevo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not part of the test suite): starts the stub server, opens the app by its
 * launcher intent, runs the opening step and reports the screen it reached, with a picture of it in
 * target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // When the launched screen starts nothing, it is the one drawn and reported.
        if (next != null) {
            // asSubclass turns the looked-up class into a Class of Activity, failing with
            // ClassCastException if it is not one.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            idle();
        }
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the whole window is drawn, title bar
        // included.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        StringBuilder texts = new StringBuilder();
        texts(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // Centres the dialog on the screen. For example, a root 1080 wide and a dialog 900
            // wide shift the dialog right by 90.
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f, (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            texts.append("  -- dialog --\n");
            texts(dialogView, texts);
        }
        // FileOutputStream throws if the target directory does not exist. try-with-resources
        // closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + screen.getClass().getName() + "\n" + texts + "Picture: target/start-screen.png");
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE skips its whole subtree, so texts inside hidden or gone
        // containers are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field falls back to its hint, and a view with neither text nor hint adds no
            // line.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append("  ").append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
