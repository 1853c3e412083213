/*
 * Starts MainActivity under Robolectric against a media store set up by the Phone helper. It
 * checks the tabs, the folders page, the storage permission flow and the share buttons. Tests add
 * their videos with Phone.video and then call Phone.mediaStore before starting the activity.
 */
package org.torvonex.usvideoplayer;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.torvonex.usvideoplayer.stubs.MediaStoreProvider;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private MainActivity start() {
        // setup runs the activity through create, start, resume and visible, so its views can be
        // found when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private RecyclerView folders(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.album_recyclerview);
        // The list may fill after setup returns, so this waits until it has an adapter with at
        // least one row.
        Phone.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void opensOnFoldersRecentAndStatusPages() {
        Phone.mediaStore();
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Folders", tabs.getTabAt(0).getText());
        assertEquals("Recent", tabs.getTabAt(1).getText());
        assertEquals("Status", tabs.getTabAt(2).getText());
        ViewPager pager = activity.findViewById(R.id.pager);
        // Moving to the last page makes the pager create it. The recent list is still found
        // because the pager keeps the page next to the current one alive.
        pager.setCurrentItem(2);
        assertTrue(activity.findViewById(R.id.rvWhatsappStatusVideoList) != null);
        assertTrue(activity.findViewById(R.id.rvVideoList) != null);
    }

    @Test
    public void foldersPageGroupsTheMediaStoreVideosByFolder() {
        Phone.video("Movies", "a.mp4", 10, 1000);
        Phone.video("Movies", "b.mp4", 10, 1000);
        // The assertion below shows that a folder named "0" is listed as "Internal Memory",
        // holding this one video.
        Phone.video("0", "c.mp4", 10, 1000);
        Phone.mediaStore();
        RecyclerView list = folders(start());
        // The rows are sorted first, so the test does not depend on the order in which the adapter
        // lists folders.
        assertEquals(Arrays.asList("Internal Memory", "Movies"), sorted(Phone.texts(list, R.id.folder_name)));
        // The two videos in Movies give "2 Video" and the single one gives "1 Video".
        assertEquals(Arrays.asList("1 Video", "2 Video"), sorted(Phone.texts(list, R.id.no_video)));
    }

    private static java.util.List<String> sorted(java.util.List<String> texts) {
        // Sorts the given list in place and returns that same list.
        java.util.Collections.sort(texts);
        return texts;
    }

    @Test
    public void storagePermissionIsAskedAndARefusalClosesThePage() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Marks storage as a permission whose rationale should be shown, and the request below
        // shows the activity still asks for it.
        shadowOf(Phone.app().getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        MainActivity activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(storage), Arrays.asList(request.requestedPermissions));
        // The page stays open while the request is pending.
        assertFalse(activity.isFinishing());
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A PERMISSION_DENIED result makes the activity finish.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantingStoragePermissionLoadsTheFolders() {
        Phone.video("Movies", "a.mp4", 10, 1000);
        Phone.mediaStore();
        // Storage starts denied, so the activity requests it on start.
        shadowOf(Phone.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The grant is made on the app first and only then reported through
        // onRequestPermissionsResult, after which the folders page lists Movies.
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("Movies"), Phone.texts(folders(activity), R.id.folder_name));
    }

    @Test
    public void shareButtonsShareTheAppThroughEachAppOrAChooser() throws Exception {
        Phone.mediaStore();
        MainActivity activity = start();
        // checkActivities(true) makes Robolectric require a matching activity for every intent
        // that is started.
        shadowOf(Phone.app()).checkActivities(true);

        // Each button for a named app shows a toast when that app is absent.
        activity.findViewById(R.id.wp_layout).performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.fb_layout).performClick();
        assertEquals("Facebook have not been installed.", ShadowToast.getTextOfLatestToast());

        ComponentName facebook = new ComponentName("com.facebook.katana",
                "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
        // Registering an activity at that component with a SEND filter for text/plain lets the
        // next tap on the same button reach it.
        shadowOf(Phone.app().getPackageManager()).addActivityIfNotPresent(facebook);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(Phone.app().getPackageManager()).addIntentFilterForActivity(facebook, filter);
        activity.findViewById(R.id.fb_layout).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(facebook, sent.getComponent());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));

        activity.findViewById(R.id.you_layout).performClick();
        assertEquals("Instagram have not been installed.", ShadowToast.getTextOfLatestToast());

        // With checking off, the chooser starts even though nothing registered here handles it.
        shadowOf(Phone.app()).checkActivities(false);
        activity.findViewById(R.id.share_layout).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent under EXTRA_INTENT, and that intent's subject is
        // the app name.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("US Video Player", shared.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
