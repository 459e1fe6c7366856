/*
 * Launches the activity that the manifest marks as launcher, under Robolectric, and prints its
 * class and title. It then walks the view tree depth first from the decor view, printing each
 * visible TextView, including EditText and Button, with its resource name, text and hint.
 */
package com.tallavio.cerealretailer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of starting the app: launches the manifest's launcher activity under
 * Robolectric and prints the screen it shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If the launcher component is not an Activity, asSubclass throws at once.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "  ");
    }

    static void print(View view, String indent) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            // A view with no id has getId() of -1, so it prints an empty name instead of making
            // the resource lookup throw.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + " text=\"" + text.getText() + "\""
                    + (text.getHint() == null ? "" : " hint=\"" + text.getHint() + "\""));
        }
        // Visibility is checked only on each TextView itself, so the children of a hidden group
        // still print if they are marked visible.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
