/*
 * Follows the launch chain for at most three screens. Each intent is started under Robolectric,
 * the main looper runs once, and the screen's visible views are printed. The intent that screen
 * started becomes the next one. The loop stops early when a screen starts nothing.
 */
package com.telmenia.mark.zxbcoldchain;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the server stand-in and the launcher activity under Robolectric, then the screen
 * the launcher hands on to, printing what each screen shows. Run it with the README's start command.
 */
public class AppLauncher extends AppTestBase {
    @Test
    public void start() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int i = 0; i < 3 && launch != null; i++) {
            Class<? extends Activity> cls = classOf(launch);
            Activity screen = start(cls, launch);
            // A condition that holds at once makes waitFor idle the main looper a single time, so
            // posted work runs before printing.
            waitFor(() -> true);
            System.out.println("== " + cls.getSimpleName());
            print(screen.getWindow().getDecorView(), "  ");
            launch = shadowOf(screen).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A component naming a class that cannot be loaded stops the run.
            throw new AssertionError(e);
        }
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each view prints at most one line: its text, else its content description, else an
        // image's resource name. Children follow at the same indent, so the output is flat.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + "[" + view.getContentDescription() + "]");
        } else if (view instanceof ImageView && view.getId() != View.NO_ID) {
            System.out.println(indent + "[image " + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
