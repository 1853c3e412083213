/*
 * Robolectric tests that drive VideoViewActivity through intents, clicks, touch events and
 * lifecycle calls. They check the static MediaPlayer through its shadow, the activity's views and
 * the values saved to preferences. play sets the static queue and calls open. open builds the
 * activity, fires the surface callbacks and stores controller, activity and video. So find, touch
 * and the gesture helpers work only after one of them has run. Static state on VideoViewActivity
 * (the queue, the player and the lock flag) is shared with the activity, so each test sets it
 * before starting the player.
 */
package org.torvonex.usvideoplayer;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore.Video.Media;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.torvonex.usvideoplayer.custom.ConnectUtils;
import org.torvonex.usvideoplayer.data.VideoItem;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Kept so a test can move the activity through later lifecycle steps (pause, stop, destroy);
     * each call to open replaces it.
     */
    private ActivityController<VideoViewActivity> controller;
    private VideoViewActivity activity;
    /**
     * The video area, main_layout, which receives every gesture the touch helpers dispatch.
     */
    private View video;

    /**
     * Each call creates a real 10-byte file under Movies with the given duration. bucket_name
     * matches that folder, so the "Movies" preference key checked after pausing lines up.
     */
    private static VideoItem item(String title, int durationMs) {
        VideoItem item = new VideoItem();
        item.path = Phone.video("Movies", title + ".mp4", 10, durationMs).getAbsolutePath();
        item.title = title;
        item.bucket_name = "Movies";
        return item;
    }

    /** Plays queue[index] as FolderListActivity.playVideo starts it. */
    private VideoViewActivity play(int index, VideoItem... queue) {
        // Copied into a new ArrayList because Arrays.asList gives a fixed-size view of the varargs
        // array, and the activity gets a list of its own.
        VideoViewActivity.arry_video_Data = new ArrayList<>(Arrays.asList(queue));
        return open(new Intent(Phone.app(), VideoViewActivity.class).putExtra("video_path", queue[index].path));
    }

    /** Starts the player and creates its surface, where it loads the video. */
    private VideoViewActivity open(Intent intent) {
        // The flag is static, so it is cleared before every start rather than left as an earlier
        // test set it.
        VideoViewActivity.isLockEnable = false;
        controller = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
        // The fake holder is driven by hand: every registered callback gets surfaceCreated, which
        // is where the activity loads the video.
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) controller.get().findViewById(R.id.SurfaceView)).getFakeSurfaceHolder();
        // Iterates over a copy so a callback that adds or removes callbacks while it runs cannot
        // break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Runs the main-looper tasks posted while the surface was created, so the video has loaded
        // before the test checks anything.
        idle();
        // As on a phone, a call in the wrong state throws or reports an error.
        shadowOf(mp()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        activity = controller.get();
        video = activity.findViewById(R.id.main_layout);
        return activity;
    }

    /**
     * Runs only the tasks already due; the clock does not move.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the clock forward, so timed work such as progress ticks and the end of a video fires
     * as it would after that much playback.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The static player, read afresh each time, so it reflects whichever video the activity loaded
     * last.
     */
    private static MediaPlayer mp() {
        return VideoViewActivity.mediaPlayer;
    }

    private static void assertPlaying(VideoItem item) {
        // Uses the same DataSource key the shadow records for a path, so the check holds only if
        // this file was the one loaded.
        assertEquals(DataSource.toDataSource(item.path), shadowOf(mp()).getDataSource());
        assertTrue(mp().isPlaying());
    }

    private <T extends View> T find(int id) {
        return activity.findViewById(id);
    }

    /**
     * Gives the resource id the drawable was built from, so icons can be compared with R.drawable
     * ids.
     */
    private static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startButtonPausesAndResumesPlayback() {
        View start = play(0, item("a", 60000)).findViewById(R.id.start);
        // First click pauses and shows the play icon; the second resumes and shows the pause icon.
        start.performClick();
        assertFalse(mp().isPlaying());
        assertEquals(R.drawable.play, image(start));
        start.performClick();
        assertTrue(mp().isPlaying());
        assertEquals(R.drawable.icon_pause, image(start));
    }

    @Test
    public void nextAndPreviousPlayTheNeighbouringVideosOfTheQueue() {
        VideoItem b = item("b", 70000);
        VideoItem c = item("c", 80000);
        // Starting at index 1 gives both neighbours. The seek bar maximum equals each file's
        // duration, 80000 ms for c and 70000 ms for b.
        play(1, item("a", 60000), b, c);
        TextView title = find(R.id.title);
        SeekBar progress = find(R.id.progress);
        find(R.id.next_layout).performClick();
        assertEquals("c", title.getText().toString());
        assertEquals(80000, progress.getMax());
        assertPlaying(c);
        find(R.id.previous_layout).performClick();
        assertEquals("b", title.getText().toString());
        assertEquals(70000, progress.getMax());
        assertPlaying(b);
    }

    @Test
    public void nextAfterTheLastAndPreviousBeforeTheFirstLeaveThePlayer() {
        VideoItem a = item("a", 60000);
        VideoItem b = item("b", 60000);
        // Index 1 of two is the last video, so next has nowhere to go; the same holds for previous
        // at index 0.
        VideoViewActivity last = play(1, a, b);
        last.findViewById(R.id.next_layout).performClick();
        assertTrue(last.isFinishing());
        VideoViewActivity first = play(0, a, b);
        first.findViewById(R.id.previous_layout).performClick();
        assertTrue(first.isFinishing());
    }

    @Test
    public void touchingTheSeekBarSeeksThePlayer() {
        SeekBar progress = play(0, item("a", 60000)).findViewById(R.id.progress);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_DOWN at half the width makes the bar jump there. The player's pending seek
        // must equal that new progress value.
        progress.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, progress.getWidth() / 2f, 5, 0));
        assertEquals(progress.getProgress(), shadowOf(mp()).getPendingSeek());
    }

    @Test
    public void lockHidesTheBarsBehindAnOverlayUntilUnlocked() {
        play(0, item("a", 60000));
        View overlay = find(R.id.rel_transpernt_view);
        View bottom = find(R.id.bottom_control);
        // Locking shows the overlay and makes the bottom bar invisible; unlocking sets the overlay
        // to GONE and brings the bar back.
        find(R.id.lock_view).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.INVISIBLE, bottom.getVisibility());
        find(R.id.ivunlock_view).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void orientationButtonTogglesPortraitAndLandscape() {
        play(0, item("a", 60000));
        View button = find(R.id.fullscreeen_layout);
        View image = find(R.id.fullscreen);
        // Landscape at the start, so it takes two presses to turn.
        button.performClick();
        button.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(R.drawable.icon_portrait, shadowOf(image.getBackground()).getCreatedFromResId());
        button.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(R.drawable.icon_orien, shadowOf(image.getBackground()).getCreatedFromResId());
    }

    @Test
    public void scaleButtonCyclesThroughTheScaleModes() {
        play(0, item("a", 60000));
        // Five presses for four modes: the fifth icon equals the first, which shows the cycle
        // wraps round.
        int[] cycle = {R.drawable.scale, R.drawable.icon_original, R.drawable.icon_zoom, R.drawable.straching, R.drawable.scale};
        for (int expected : cycle) {
            find(R.id.scale_layout).performClick();
            assertEquals(expected, image(find(R.id.ratio)));
        }
    }

    /**
     * An empty queue and an ACTION_VIEW intent carrying only a URI, as another app would send.
     */
    private VideoViewActivity view(Uri uri) {
        VideoViewActivity.arry_video_Data = new ArrayList<>();
        return open(new Intent(Intent.ACTION_VIEW, uri, Phone.app(), VideoViewActivity.class));
    }

    @Test
    public void anotherAppsMediaStoreVideoIsPlayedFromItsFile() {
        VideoItem a = item("a", 60000);
        Phone.mediaStore();
        Cursor row = Phone.app().getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{Media._ID}, null, null, null);
        row.moveToFirst();
        // The test expects the first row's _ID to resolve to a's file, so the content URI built
        // from it must play a.
        view(Uri.parse("content://media/external/video/media/" + row.getLong(0)));
        row.close();
        assertPlaying(a);
    }

    @Test
    public void anotherAppsRawDocumentIsPlayedFromThePathAfterItsPrefix() {
        VideoItem a = item("a", 60000);
        // Everything after "raw:" is a plain file path, so the player must load a.path itself.
        view(Uri.parse("content://com.android.providers.downloads.documents/document/raw:" + a.path));
        assertPlaying(a);
    }

    @Test
    public void nothingToPlayShowsAToastAndCloses() {
        String wrong = "Something went wrong. Please try again...";
        // No extras and no data: there is nothing to play.
        VideoViewActivity empty = Robolectric.buildActivity(VideoViewActivity.class).setup().get();
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
        Phone.mediaStore();
        // Cleared so the second check cannot pass on the first toast.
        ShadowToast.reset();
        // Id 99 is not in the store, so the URI resolves to no file.
        Intent unknown = new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/video/media/99"));
        VideoViewActivity missing = Robolectric.buildActivity(VideoViewActivity.class, unknown).setup().get();
        assertEquals(wrong, ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }

    @Test
    public void pausingStoresTheLastPlayedVideoItsFolderAndQueuePosition() {
        VideoItem b = item("b", 60000);
        play(1, item("a", 60000), b);
        // Pausing is what saves the state. The folder name doubles as a key holding that folder's
        // last title, and the queue index 1 is stored as the string "1".
        controller.pause();
        Context context = Phone.app();
        assertEquals("b", ConnectUtils.getFromUserDefaults(context, "last_played_video"));
        assertEquals("Movies", ConnectUtils.getFromUserDefaults(context, "last_bucket"));
        assertEquals("b", ConnectUtils.getFromUserDefaults(context, "Movies"));
        assertEquals("1", ConnectUtils.getFromUserDefaults(context, "LAST_POSITON"));
        assertEquals("0", ConnectUtils.getFromUserDefaults(context, "LAST_GROUP_POSITON"));
        assertEquals(b.path, ConnectUtils.getFromUserDefaults(context, "LAST_VIDEO_PATH"));
        // Closing the player stops its progress ticks and frees the decoder.
        controller.stop().destroy();
        // Only after stop and destroy; the player shadow must then be in its END state.
        assertTrue(activity.scheduler.isShutdown());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp()).getState());
    }

    /**
     * Reads the ConnectPreferences file directly, where the playback times are stored as ints.
     */
    private static SharedPreferences stored() {
        return Phone.app().getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
    }

    @Test
    public void backWhilePlayingStoresThePlaybackTimeUnderTheQueuePosition() {
        // b lasts 3725000 ms, which is 1 h 2 min 5 s, hence total_hour1 = 1 and total_minute1 = 2.
        // The suffix 1 is b's queue position.
        play(1, item("a", 60000), item("b", 3725000));
        // 65 s of playback: duration1 / 1000 is 65, which splits into minute1 = 1 and second1 = 5.
        idle(65000);
        find(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(65, stored().getInt("duration1", -1) / 1000);
        assertEquals(1, stored().getInt("minute1", -1));
        assertEquals(5, stored().getInt("second1", -1));
        assertEquals(1, stored().getInt("total_hour1", -1));
        assertEquals(2, stored().getInt("total_minute1", -1));
    }

    @Test
    public void backWhilePausedStoresNoPlaybackTime() {
        play(0, item("a", 60000));
        find(R.id.start).performClick();
        find(R.id.back).performClick();
        // Paused first, so position 0 gets no duration0 entry at all.
        assertFalse(stored().contains("duration0"));
    }

    /** Plays a queue whose first file cannot play and gives the dialog that reports it. */
    private AlertDialog cannotPlay(VideoItem next) throws IOException {
        VideoItem broken = item("a", 60000);
        // From now on, setting this path as the data source throws, which is what triggers the
        // dialog.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.path), new IOException("corrupt"));
        play(0, broken, next);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's title is the failing video's title; its message is fixed text.
        assertEquals("a", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("This video can't play", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void aFileThatCannotPlayIsReportedAndOkPlaysTheNextVideo() throws IOException {
        VideoItem next = item("b", 60000);
        cannotPlay(next).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the player load the next queue entry posted after the click.
        idle();
        assertPlaying(next);
    }

    @Test
    public void cancellingTheCannotPlayDialogAlsoPlaysTheNextVideo() throws IOException {
        VideoItem next = item("b", 60000);
        // Cancelling takes the same path as OK.
        cannotPlay(next).cancel();
        idle();
        assertPlaying(next);
    }

    @Test
    public void playbackResumesWhereTheFloatingWindowLeftOffForTheFirstVideoOnly() {
        VideoItem a = item("a", 60000);
        // Set directly because this intent also carries current_position, which play does not add.
        VideoViewActivity.arry_video_Data = new ArrayList<>(Arrays.asList(a, item("b", 60000)));
        // FloatingServicesView's full-screen button hands back the path and position.
        open(new Intent(Phone.app(), VideoViewActivity.class)
                .putExtra("video_path", a.path).putExtra("current_position", 42000));
        // The player seeks to the handed-back 42000 ms and starts playing from there.
        assertEquals(42000, mp().getCurrentPosition());
        assertTrue(mp().isPlaying());
        find(R.id.next_layout).performClick();
        idle();
        // The next video starts from 0, so the handed-back position applies to the first video
        // only.
        assertEquals(0, mp().getCurrentPosition());
    }

    @Test
    public void theEndOfAVideoPlaysTheNextAndTheEndOfTheLastClosesThePlayer() {
        VideoItem b = item("b", 20000);
        play(0, item("a", 10000), b);
        // a lasts 10 s, so its end is reached and b starts; 20 s more reaches b's end, and b is
        // last, so the activity finishes.
        idle(10000);
        assertPlaying(b);
        assertFalse(activity.isFinishing());
        idle(20000);
        assertTrue(activity.isFinishing());
    }

    // Gestures on the video area (main_layout). The swipe flags start off and an ACTION_UP turns
    // them on, so each test's first swipe does nothing.

    /** Plays a video and waits for its thumbnail, whose size (100x100 px as Robolectric decodes the
     * file) becomes the area swipes measure: left half brightness, right half volume. */
    private void playWithThumbnail() {
        play(0, item("a", 60000));
        // Waits until both sizes read 100, so x = 50 splits brightness (left) from volume (right).
        Phone.idleUntil(() -> activity.screenWidth == 100 && activity.screenHeight == 100);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time, and meta state is 0.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A finger put down at (x, y) and moved by (dx, dy), still down. */
    private void drag(float x, float y, float dx, float dy) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
    }

    private void swipe(float x, float y, float dx, float dy) {
        drag(x, y, dx, dy);
        // The ACTION_UP at the end is what turns the swipe flags on for the next gesture.
        touch(MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private AudioManager audio() {
        return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    private static int brightness() {
        // -1 if the setting was never written.
        return Settings.System.getInt(Phone.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    private static void brightness(int value, int writeSettingsMode) {
        // Sets the start brightness and the app-op mode that decides whether a swipe may change
        // it.
        Settings.System.putInt(Phone.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
        AppOpsManager appOps = (AppOpsManager) Phone.app().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), Phone.app().getPackageName(), writeSettingsMode);
    }

    @Test
    public void aSingleTapHidesAndShowsTheBars() {
        play(0, item("a", 60000));
        View bottom = find(R.id.bottom_control);
        // The first tap hides the bottom bar (GONE) and the second shows it again.
        for (int visibility : new int[]{View.GONE, View.VISIBLE}) {
            touch(MotionEvent.ACTION_DOWN, 160, 200);
            touch(MotionEvent.ACTION_UP, 160, 200);
            // A single tap is confirmed once no second tap came within the double-tap time.
            idle(ViewConfiguration.getDoubleTapTimeout());
            assertEquals(visibility, bottom.getVisibility());
        }
    }

    @Test
    public void aHorizontalSwipeSeeksThePausedVideoAndShowsTheTargetTime() {
        play(0, item("a", 60000));
        find(R.id.start).performClick();
        TextView time = find(R.id.forward_text);
        drag(100, 200, 30, 1);
        // -1 means no seek is pending: this first drag is ignored.
        assertEquals(-1, shadowOf(mp()).getPendingSeek());
        touch(MotionEvent.ACTION_UP, 130, 201);
        // Read after the first swipe so the expected target is measured from the real position.
        int position = mp().getCurrentPosition();
        // 30 px forward seeks 1500 ms on.
        drag(100, 200, 30, 1);
        assertEquals(View.VISIBLE, time.getVisibility());
        // 1500 ms is shown as 00:01, so partial seconds are dropped.
        assertEquals("00:01", time.getText().toString());
        assertEquals(position + 1500, shadowOf(mp()).getPendingSeek());
        touch(MotionEvent.ACTION_UP, 130, 201);
        // Lifting the finger hides the time label.
        assertEquals(View.GONE, time.getVisibility());
    }

    @Test
    public void aVerticalSwipeOnTheRightHalfChangesTheVolume() {
        playWithThumbnail();
        // Starts at step 5 of 15.
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        swipe(80, 50, 1, -20);
        assertEquals(5, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        // 20 px of the 100 px height is 9 of the 15 steps (the range three times over).
        drag(80, 50, 1, -20);
        // 5 + 9 = 14, and the volume seek bar follows.
        assertEquals(14, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(14, ((SeekBar) find(R.id.volume_seek)).getProgress());
    }

    @Test
    public void volumeSwipesStopAtTheMaximumAndAtSilent() {
        playWithThumbnail();
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The first swipe is ignored. On the second, 80 px of 100 px would be 36 steps; 5 + 36 is
        // far past the top, so the volume stops at 15.
        swipe(80, 90, 1, -80);
        swipe(80, 90, 1, -80);
        assertEquals(15, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        // 80 px down is 36 steps, from 15 past zero, so it stops at 0 and the icon turns to volume
        // off.
        swipe(80, 10, 1, 80);
        assertEquals(0, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        ImageView icon = find(R.id.volume);
        assertEquals(R.drawable.icon_volume_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aVerticalSwipeOnTheLeftHalfStepsTheBrightness() {
        brightness(100, AppOpsManager.MODE_ALLOWED);
        playWithThumbnail();
        // Left half (x 20 < 50); the first swipe is ignored, then a 50 px upward drag steps 100 to
        // 110.
        swipe(20, 90, 1, -50);
        assertEquals(100, brightness());
        drag(20, 90, 1, -50);
        assertEquals(110, brightness());
        assertEquals(110, ((SeekBar) find(R.id.broght_seek)).getProgress());
        // The window brightness is the same value scaled to 0..1: 110 / 255.
        assertEquals(110 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001);
    }

    @Test
    public void brightnessStepsThatWouldPassTheBoundsAreDropped() {
        brightness(250, AppOpsManager.MODE_ALLOWED);
        playWithThumbnail();
        // 250 + 10 would exceed 255, so the active second swipe leaves 250.
        swipe(20, 90, 1, -50);
        swipe(20, 90, 1, -50);
        assertEquals(250, brightness());
        brightness(10, AppOpsManager.MODE_ALLOWED);
        // From 10, the downward step is dropped too and 10 stays.
        swipe(20, 10, 1, 50);
        assertEquals(10, brightness());
    }

    @Test
    public void withoutTheWriteSettingsGrantABrightnessSwipeAsksForIt() {
        // MODE_DEFAULT instead of MODE_ALLOWED: the grant is not given.
        brightness(100, AppOpsManager.MODE_DEFAULT);
        playWithThumbnail();
        swipe(20, 90, 1, -50);
        swipe(20, 90, 1, -50);
        // The active swipe changes nothing and shows the "Important!" dialog instead.
        assertEquals(100, brightness());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Important!", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // OK opens the write-settings screen for this app's own package.
        assertEquals(Uri.parse("package:" + activity.getPackageName()), settings.getData());
    }

    @Test
    public void aPinchZoomsTheVideo() {
        play(0, item("a", 60000));
        Phone.pinch(video::dispatchTouchEvent);
        TextView zoom = find(R.id.zoom_percentage);
        assertEquals(View.VISIBLE, zoom.getVisibility());
        // The fingers' span grows from 220 to 300 px: the 320 px wide video grows to 436 px, and the
        // label shows that width over ten.
        assertEquals(436, find(R.id.SurfaceView).getLayoutParams().width);
        // 320 × 300 / 220 ≈ 436.4 gives 436 px, and 43.6 is shown rounded as 44%.
        assertEquals("44%", zoom.getText().toString());
    }
}
