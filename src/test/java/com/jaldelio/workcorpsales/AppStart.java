package com.jaldelio.workcorpsales;

import android.app.Activity;
import android.app.Application;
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
 * Starts the app in its host, Robolectric: the Application of the manifest, then the manifest's
 * launcher activity, and prints the texts its visible views show (a field's hint while it is empty).
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The result is null when the manifest has no launcher activity, and the next line then
        // fails.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws if the launcher class is not an Activity.
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() creates, starts and resumes the activity, so its onCreate runs before printing.
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        System.out.println(app.getClass().getSimpleName() + " started " + screen.getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Text is printed when present; otherwise the hint is printed in brackets, and a view
            // with neither prints nothing.
            if (textView.getText().length() > 0)
                System.out.println("  " + view.getClass().getSimpleName() + ": " + textView.getText());
            else if (textView.getHint() != null)
                System.out.println("  " + view.getClass().getSimpleName() + ": [" + textView.getHint() + "]");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
