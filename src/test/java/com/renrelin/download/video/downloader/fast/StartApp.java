/*
 * Boots the app the way the launcher would and prints what its main screen shows. It grants
 * storage and resolves the launcher class by name from the launch intent instead of naming
 * MainActivity. Then it waits for the progress dialog to close and prints the application and
 * activity class names. After them come either the empty-list text or each listed video name.
 */
package com.renrelin.download.video.downloader.fast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android would and prints its main screen: mvn -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Unchecked cast of the manifest's launcher class; a launcher other than MainActivity
        // fails at the cast on the next line.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Polls at most 500 times with 10 ms pauses, about 5 seconds, idling the main looper each
        // round so posted work can close the dialog. It goes on printing even if the dialog still
        // shows.
        for (int i = 0; i < 500 && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(app.getClass().getSimpleName() + " started " + launcher.getSimpleName());
        TextView empty = activity.findViewById(R.id.empty_video_textview);
        // The empty text is printed only while visible, so a screen with videos prints just their
        // names.
        if (empty.getVisibility() == View.VISIBLE) {
            System.out.println(empty.getText());
        }
        RecyclerView list = activity.findViewById(R.id.recycler_view_for_video);
        // Only attached rows are printed, so a list taller than the screen prints fewer names than
        // it holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(((TextView) list.getChildAt(i)).getText());
        }
    }
}
