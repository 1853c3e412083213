/*
 * A started service that plays one video file in a draggable overlay window, with play/pause,
 * 10-second skip, seek bar, close and full-screen controls. onCreate adds the window, wires the
 * controls to this service's click and seek bar callbacks, and starts a progress loop on
 * updateHandler. onStartCommand then loads the file named in the intent extras and starts it at
 * the given position. The progress loop, the seek bar callbacks, play/pause and the delayed hide
 * all share updateHandler, so clearing its callbacks stops the loop until something reposts
 * progressUpdater.
 */
package org.torvonex.usvideoplayer;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import org.torvonex.usvideoplayer.custom.FileUtils;
import org.torvonex.usvideoplayer.custom.NotificationHelper;

public class FloatingServicesView extends Service implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private WindowManager windowManager;
    private View floatingView;
    private VideoView videoView;
    private ImageView closeButton, playPauseButton, forwardButton, backwardButton, fullScreenButton;
    private LinearLayout optionLayout;
    SeekBar seekBar;
    Runnable progressUpdater;
    /**
     * Period of the progress loop, in milliseconds.
     */
    int updateInterval = 500;
    Handler updateHandler = new Handler();
    /**
     * Kept apart from updateHandler so that clearing it cancels only a pending hide of the
     * options.
     */
    Handler hideHandler = new Handler();
    private TextView durationText;
    /**
     * Filled from the video_path extra. The empty default makes onStartCommand stop the service
     * when no path arrives.
     */
    private String videoPath = "";
    /**
     * Playback start position in milliseconds, from the current_position extra.
     */
    private int startPosition = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        int LAYOUT_FLAG;
        // From O up, the service runs in the foreground with notification id 1 and uses the
        // application overlay window type. Below that it uses TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, NotificationHelper.notificationForService(getApplicationContext()));
        }
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_view_widget, null);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Full width and content height. FLAG_NOT_FOCUSABLE keeps key input going to the window
        // underneath, while touches on the overlay still arrive.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT
                , WindowManager.LayoutParams.WRAP_CONTENT, LAYOUT_FLAG, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The window is added before the controls are looked up; onDestroy removes it again.
        windowManager.addView(floatingView, params);
        // intializing view elements

        closeButton = floatingView.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);

        videoView = floatingView.findViewById(R.id.servicePlayer);

        optionLayout = floatingView.findViewById(R.id.optionView);

        playPauseButton = floatingView.findViewById(R.id.btnPlayPause);
        playPauseButton.setOnClickListener(this);

        fullScreenButton = floatingView.findViewById(R.id.btnFullScreen);
        fullScreenButton.setOnClickListener(this);

        backwardButton = floatingView.findViewById(R.id.btnBackward);
        backwardButton.setOnClickListener(this);

        forwardButton = floatingView.findViewById(R.id.btnForward);
        forwardButton.setOnClickListener(this);

        // seek bar which update real time
        seekBar = floatingView.findViewById(R.id.videoSeek);
        seekBar.setOnSeekBarChangeListener(this);
        // Reschedules itself every 500 ms. It stops only when updateHandler's callbacks are
        // cleared, as onDestroy does.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                // The first run comes updateInterval after posting, by which time durationText has
                // been found below.
                durationText.setText(FileUtils.millisecondsToTime(videoView.getCurrentPosition()) + " / " + FileUtils.millisecondsToTime(videoView.getDuration()));
                // Progress is in milliseconds, matching the seek bar maximum that onPrepared sets
                // from getDuration.
                seekBar.setProgress(videoView.getCurrentPosition());
                updateHandler.postDelayed(this, updateInterval);
            }
        };
        updateHandler.postDelayed(progressUpdater, updateInterval);
        durationText = floatingView.findViewById(R.id.tvVideoDuration);

        videoView.setOnTouchListener(new View.OnTouchListener() {
            // Window position and raw pointer position at ACTION_DOWN, which act as the origin of
            // a drag.
            private int downX, downY;
            // A press released sooner than this many milliseconds counts as a tap rather than the
            // end of a drag.
            private int clickTimeout = 200;
            private long downTime;
            private float downRawX, downRawY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        downX = params.x;
                        downY = params.y;
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        long currentTime = System.currentTimeMillis();
                        // A press released after 150 ms toggles the options. One released after
                        // 300 ms is taken as the end of a drag and changes nothing.
                        if (currentTime - downTime < clickTimeout) {
                            if (optionLayout.getVisibility() == View.GONE) {
                                hideShowOption(true);
                            } else optionLayout.setVisibility(View.GONE);
                            return true;
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // The window moves by the pointer's raw travel since ACTION_DOWN. For
                        // example, dragging from raw x 100 to 160 with params.x at 20 sets
                        // params.x to 80.
                        params.x = downX + (int) (event.getRawX() - downRawX);
                        params.y = downY + (int) (event.getRawY() - downRawY);
                        windowManager.updateViewLayout(floatingView, params);
                        return true;
                }
                return false;
            }
        });

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            // A null intent throws here and is caught, and an intent without extras stops the
            // service. Either way, videoPath keeps its previous value and the check below runs
            // anyway.
            if (intent.getExtras() != null) {
                videoPath = intent.getExtras().getString("video_path");
                startPosition = intent.getExtras().getInt("current_position");
            } else stopSelf();
        } catch (Exception ex) {
            stopSelf();
        }

        // The path must be non-empty, exist and have non-zero length; otherwise the service stops
        // instead of playing.
        if (videoPath.equalsIgnoreCase("") || !new File(videoPath).exists() || new File(videoPath).length() == 0) {
            stopSelf();
        } else {
            try {
                videoView.setVideoURI(Uri.parse(videoPath));
                videoView.seekTo(startPosition);
                videoView.start();
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // At the end of the video, the button shows the play icon and the options
                        // are made visible.
                        playPauseButton.setImageResource(R.drawable.play_icon);
                        hideShowOption(true);
                    }
                });
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The seek bar range is set to the duration in milliseconds once it is
                        // known, so seek bar progress and seekTo use the same unit.
                        seekBar.setMax(videoView.getDuration());
                    }
                });
            } catch (Exception e) {
                Log.i("TAG", e.toString());
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void hideShowOption(boolean b) {

        // true shows the options at once. false schedules them to hide after 2000 ms, and that
        // hide also clears updateHandler, which stops the progress loop.
        if (b) optionLayout.setVisibility(View.VISIBLE);
        else {
            Runnable hideOption = new Runnable() {
                @Override
                public void run() {
                    updateHandler.removeCallbacksAndMessages(null);
                    optionLayout.setVisibility(View.GONE);
                }
            };
            // Clearing first means only the most recent request's 2-second timer survives.
            hideHandler.removeCallbacksAndMessages(null);
            hideHandler.postDelayed(hideOption, 2000);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                stopSelf();
                break;

            case R.id.btnBackward:
                // Skips back 10 s only when more than 10 s has played. At 12000 ms it seeks to
                // 2000; at 8000 ms it does nothing.
                if (videoView.getCurrentPosition() > 10000) videoView.seekTo(videoView.getCurrentPosition() - 10000);
                break;

            case R.id.btnForward:
                // Skips forward only when at least 10 s remain. At 50000 of 55000 ms it does
                // nothing.
                if ((videoView.getDuration() - videoView.getCurrentPosition()) >= 10000)
                    videoView.seekTo(videoView.getCurrentPosition() + 10000);
                break;

            case R.id.btnPlayPause:
                if (videoView.isPlaying()) {
                    // Pausing stops the progress loop and playing reposts it, so the seek bar
                    // advances only while the video plays.
                    updateHandler.removeCallbacksAndMessages(null);
                    videoView.pause();
                    playPauseButton.setImageResource(R.drawable.play_icon);
                } else {
                    updateHandler.postDelayed(progressUpdater, updateInterval);
                    videoView.start();
                    playPauseButton.setImageResource(R.drawable.pause_icon);
                }
                break;
            case R.id.btnFullScreen:
                Intent videoActivity = new Intent(getApplicationContext(), VideoViewActivity.class);
                videoActivity.putExtra("video_path", videoPath);
                videoActivity.putExtra("current_position", videoView.getCurrentPosition());
                // A service has no activity task, so the activity is started with
                // FLAG_ACTIVITY_NEW_TASK. It receives the path and position under the same extra
                // names this service reads, and the overlay then stops itself.
                videoActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(videoActivity);
                stopSelf();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        updateHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        updateHandler.postDelayed(progressUpdater, updateInterval);
        // Restarts the progress loop and seeks to the position the user dragged to, in
        // milliseconds.
        videoView.seekTo(seekBar.getProgress());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        updateHandler.removeCallbacksAndMessages(null);
        // The overlay is removed here because onCreate attached it to the window manager directly.
        if (floatingView != null) windowManager.removeView(floatingView);
    }


}
