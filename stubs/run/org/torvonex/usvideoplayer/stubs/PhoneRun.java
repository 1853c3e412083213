/*
 * main hands the folder to the test via the phonerun.folder system property and exits 1 on
 * failure; the test idles the main looper up to 100 times until the folder list has rows, then
 * lays it out so its rows can be printed.
 */
package org.torvonex.usvideoplayer.stubs;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torvonex.usvideoplayer.MainActivity;
import org.torvonex.usvideoplayer.R;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: Robolectric plays the phone for one run. It registers the media
 * store stand-in, indexes the videos of the folder given on the command line into it, grants
 * storage permission, starts MainActivity and prints the rows of the folders page.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRun {

    public static void main(String[] args) {
        if (args.length == 0 || args[0].isEmpty()) {
            System.out.println("Give a folder of videos: mvn -q test-compile exec:exec@start -Dfolder=<folder>"
                    + " (for example -Dfolder=stubs/samples)");
            return;
        }
        System.setProperty("phonerun.folder", new File(args[0]).getAbsolutePath());
        Result result = new JUnitCore().run(PhoneRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaStoreProvider.index(app, new File(System.getProperty("phonerun.folder")));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView folders = activity.findViewById(R.id.album_recyclerview);
        for (int i = 0; i < 100 && (folders.getAdapter() == null || folders.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        folders.measure(0, 0);
        folders.layout(0, 0, 1080, 1920);
        System.out.println("Folders page:");
        for (int i = 0; i < folders.getChildCount(); i++) {
            TextView name = folders.getChildAt(i).findViewById(R.id.folder_name);
            TextView count = folders.getChildAt(i).findViewById(R.id.no_video);
            System.out.println("  " + name.getText() + " - " + count.getText());
        }
    }
}
