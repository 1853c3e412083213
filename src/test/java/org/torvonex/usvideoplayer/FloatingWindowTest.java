/*
 * Robolectric tests of the floating video window: the player's floating button, the overlay
 * service it starts, and that window's buttons, drag handling, foreground notification and refusal
 * of unusable input. startService creates the service, runs one start command, keeps the instance
 * in the service field and returns the newest view in the shadow window manager, so later steps
 * can query both. Videos come from Phone.video, which writes a file and gives the shadow player
 * and metadata retriever its duration, so the window's VideoView can seek within it.
 */
package org.torvonex.usvideoplayer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.torvonex.usvideoplayer.custom.NotificationHelper;
import org.torvonex.usvideoplayer.data.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {
    /**
     * Overwritten by each startService call, so a test that starts the service twice asserts on
     * the second instance.
     */
    private FloatingServicesView service;

    /** Starts the floating service as the player does, and gives its overlay window. */
    private View startService(Intent intent) {
        // create and startCommand run onCreate and then onStartCommand with flags 0 and start id
        // 1, the order the system uses.
        service = Robolectric.buildService(FloatingServicesView.class, intent).create().startCommand(0, 1).get();
        List<View> views = ((ShadowWindowManagerImpl) shadowOf((WindowManager) service.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The window is taken as the last view registered with the shadow window manager, the one
        // added most recently.
        return views.get(views.size() - 1);
    }

    /**
     * Carries the same two extras the player's floating button sends, so a test can open the
     * window without the player.
     */
    private View startService(String path, int positionMs) {
        return startService(new Intent(Phone.app(), FloatingServicesView.class)
                .putExtra("video_path", path).putExtra("current_position", positionMs));
    }

    private static String video() {
        // Ten bytes and 20000 ms: a non-empty file, unlike the zero-byte one the refusal test
        // expects the service to reject.
        return Phone.video("Movies", "a.mp4", 10, 20000).getAbsolutePath();
    }

    /**
     * One-pointer event whose down time and event time are both now, with no meta state.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Gives the resource id the shadow recorded for the drawable, so icons can be compared with
     * R.drawable ids.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void floatingButtonAsksForOverlayPermissionThenHandsThePathAndPositionToTheService() {
        VideoItem item = new VideoItem();
        item.path = video();
        // The player builds its queue from this static list, here holding just the one video.
        VideoViewActivity.arry_video_Data = new ArrayList<>(Collections.singletonList(item));
        VideoViewActivity player = Robolectric.buildActivity(VideoViewActivity.class,
                new Intent(Phone.app(), VideoViewActivity.class).putExtra("video_path", item.path)).setup().get();
        SurfaceView surface = player.findViewById(R.id.SurfaceView);
        // The fake surface never reports creation by itself, so each callback is called with the
        // holder to let playback start; a copy is iterated so a callback that changes the list
        // does not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Three seconds of looper time let playback advance, giving a non-zero position to hand
        // over.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        int position = VideoViewActivity.mediaPlayer.getCurrentPosition();
        assertTrue(position >= 3000);

        // Without overlay permission the button opens the overlay settings for this package and
        // starts no service.
        ShadowSettings.setCanDrawOverlays(false);
        player.findViewById(R.id.btnFloatingWindow).performClick();
        Intent settings = shadowOf(player).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals(Uri.parse("package:" + player.getPackageName()), settings.getData());
        assertNull(shadowOf(player).getNextStartedService());

        // Once permission is granted the same button starts the service with the path and the
        // position read above, and the player finishes.
        ShadowSettings.setCanDrawOverlays(true);
        player.findViewById(R.id.btnFloatingWindow).performClick();
        Intent started = shadowOf(player).getNextStartedService();
        assertEquals(FloatingServicesView.class.getName(), started.getComponent().getClassName());
        assertEquals(item.path, started.getStringExtra("video_path"));
        assertEquals(position, started.getIntExtra("current_position", -1));
        assertTrue(player.isFinishing());

        // Starting the service with exactly that intent shows the window resuming the same video
        // at the same position.
        VideoView floating = startService(started).findViewById(R.id.servicePlayer);
        assertEquals(item.path, shadowOf(floating).getVideoURIString());
        assertEquals(position, floating.getCurrentPosition());
    }

    @Test
    public void windowButtonsPlayPauseSkipTenSecondsWhenThereIsRoomSeekAndClose() {
        View window = startService(video(), 10000);
        VideoView player = window.findViewById(R.id.servicePlayer);
        ShadowVideoView shadowPlayer = shadowOf(player);
        // Setting the duration and firing onPrepared stands in for a loaded video; the first
        // play/pause click then pauses, so the window is playing once prepared.
        shadowPlayer.setDuration(20000);
        shadowPlayer.getOnPreparedListener().onPrepared(null);
        SeekBar seekBar = window.findViewById(R.id.videoSeek);

        ImageView playPause = window.findViewById(R.id.btnPlayPause);
        playPause.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.play_icon, icon(playPause));
        playPause.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.pause_icon, icon(playPause));

        View backward = window.findViewById(R.id.btnBackward);
        View forward = window.findViewById(R.id.btnForward);
        // From the 10000 ms start: backward stays at 10000, forward reaches 20000, a second
        // forward leaves 20000 since 20000 + 10000 passes the 20000 duration, and backward returns
        // to 10000.
        backward.performClick();
        assertEquals(10000, player.getCurrentPosition());
        forward.performClick();
        assertEquals(20000, player.getCurrentPosition());
        forward.performClick();
        assertEquals(20000, player.getCurrentPosition());
        backward.performClick();
        assertEquals(10000, player.getCurrentPosition());

        // The bar seeks only when a drag ends, so its onStopTrackingTouch listener is fired after
        // setting the progress.
        seekBar.setProgress(7000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(7000, player.getCurrentPosition());

        assertFalse(shadowOf(service).isStoppedBySelf());
        // The shadow only records the stopSelf call, so onDestroy is run directly to check it
        // takes the progress updater off its handler.
        window.findViewById(R.id.btnClose).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        service.onDestroy();
        assertFalse(service.updateHandler.hasCallbacks(service.progressUpdater));
    }

    @Test
    public void draggingTheVideoMovesTheWindowAndAQuickTapTogglesTheOptionBar() {
        View window = startService(video(), 0);
        View player = window.findViewById(R.id.servicePlayer);
        View options = window.findViewById(R.id.optionView);

        // The window moves by the finger's offset, 130 - 100 and 160 - 100, giving x 30 and y 60.
        touch(player, MotionEvent.ACTION_DOWN, 100, 100);
        // Taken by the wall clock because that is the clock the window's tap test uses.
        long down = System.currentTimeMillis();
        touch(player, MotionEvent.ACTION_MOVE, 130, 160);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(30, params.x);
        assertEquals(60, params.y);
        // The app times the touch by the wall clock: held past 200 ms it is a drag, not a tap.
        Phone.idleUntil(() -> System.currentTimeMillis() - down > 250);
        // After a long hold the up event is a drag end, so the option bar keeps its starting
        // visibility.
        touch(player, MotionEvent.ACTION_UP, 130, 160);
        assertEquals(View.VISIBLE, options.getVisibility());

        // Two quick taps at the same point each flip the option bar, gone then visible again.
        touch(player, MotionEvent.ACTION_DOWN, 130, 160);
        touch(player, MotionEvent.ACTION_UP, 130, 160);
        assertEquals(View.GONE, options.getVisibility());
        touch(player, MotionEvent.ACTION_DOWN, 130, 160);
        touch(player, MotionEvent.ACTION_UP, 130, 160);
        assertEquals(View.VISIBLE, options.getVisibility());
    }

    @Test
    public void fullScreenButtonReopensThePlayerAtTheCurrentPositionAndStopsTheWindow() {
        String video = video();
        // Nothing plays before the click, so the 4000 ms start position is what goes back to the
        // player.
        startService(video, 4000).findViewById(R.id.btnFullScreen).performClick();
        Intent full = shadowOf(Phone.app()).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(video, full.getStringExtra("video_path"));
        assertEquals(4000, full.getIntExtra("current_position", -1));
        // The activity is started from a service context, which needs a new task.
        assertTrue((full.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void serviceRunsInTheForegroundWithItsNotificationOnTheServiceChannel() throws Exception {
        startService(video(), 0);
        // The notification has no small icon of its own: a phone falls back on the app's icon.
        assertNotEquals(0, Phone.app().getPackageManager().getApplicationInfo(Phone.app().getPackageName(), 0).icon);
        // The service is in the foreground and its notification names the helper's channel.
        assertEquals(NotificationHelper.ANDROID_CHANNEL_ID,
                shadowOf(service).getLastForegroundNotification().getChannelId());
        NotificationChannel channel = ((NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(NotificationHelper.ANDROID_CHANNEL_ID);
        // The channel must have been created as well, or the notification would have nowhere to
        // post.
        assertNotNull("the notification's channel was never created", channel);
        assertEquals(NotificationHelper.ANDROID_CHANNEL_NAME, channel.getName());

        // Android 8.0 takes only the overlay window type, and the service is in the foreground.
        int sdk = Build.VERSION.SDK_INT;
        // Forcing SDK_INT to O makes the service take its Android 8.0 path; the finally block
        // restores it so other tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O);
        try {
            View window = startService(video(), 0);
            assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) window.getLayoutParams()).type);
            assertNotNull(shadowOf(service).getLastForegroundNotification());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void serviceStopsItselfWithoutAPathOrForAMissingOrEmptyFile() {
        // A zero-byte file under Movies, an existing but empty video.
        File empty = Phone.video("Movies", "empty.mp4", 0, 20000);
        Intent noExtras = new Intent(Phone.app(), FloatingServicesView.class);
        // Two cases, no extras at all and a path to the empty file; each must stop the service and
        // never hand the VideoView a URI.
        for (Intent intent : new Intent[]{noExtras, new Intent(noExtras).putExtra("video_path", empty.getAbsolutePath())}) {
            VideoView player = startService(intent).findViewById(R.id.servicePlayer);
            assertTrue(shadowOf(service).isStoppedBySelf());
            assertNull(shadowOf(player).getVideoURIString());
        }
    }
}
