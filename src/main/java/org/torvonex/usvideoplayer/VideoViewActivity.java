/*
 * Plays one local video file full screen through a MediaPlayer drawn on a resizable SurfaceView,
 * and steps through the shared static list arry_video_Data for next, previous and auto-advance on
 * completion. onCreate resolves the path from the launch intent (a data URI or the "video_path"
 * and "current_position" extras), records it, prepares two interstitial ads, then init binds the
 * views and creates the player, and click wires the buttons and touch gestures. Once the surface
 * exists, surfaceCreated calls playFromURL, and onPrepared sizes the seek bars, applies any start
 * position and starts playback. A one-second scheduler posts to progressHandler to refresh the
 * time labels, while _Handler and _Runnable hide the controls after a delay that each interaction
 * restarts. Vertical swipes change system brightness on the left half and music volume elsewhere,
 * horizontal swipes seek, and a pinch resizes the surface; playback state is saved to
 * SettingsStore in onPause and onBackPressed.
 */
package org.torvonex.usvideoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.torvonex.usvideoplayer.caption.CaptionView;
import org.torvonex.usvideoplayer.data.VideoInfo;
import org.torvonex.usvideoplayer.data.VideoItem;
import org.torvonex.usvideoplayer.custom.AdConfig;
import org.torvonex.usvideoplayer.custom.DefaultFloatingScreenListener;
import org.torvonex.usvideoplayer.custom.FileUtils;
import org.torvonex.usvideoplayer.custom.FloatingScreenListener;
import org.torvonex.usvideoplayer.custom.SV_Resizer;
import org.torvonex.usvideoplayer.custom.SettingsStore;
import org.torvonex.usvideoplayer.custom.TimeFormatter;

/**
 * Registers itself as every MediaPlayer listener set in init, as the SurfaceHolder callback, and,
 * once playFromURL has called setCallback(this), as the FloatingScreenListener that the
 * floating-window button reaches through setFloatingMode.
 */
public class VideoViewActivity extends Activity implements android.media.MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, android.media.MediaPlayer.OnPreparedListener, android.media.MediaPlayer.OnSeekCompleteListener, android.media.MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, Runnable, FloatingScreenListener {

    //controls
    public static LinearLayout BottomControl_LL;
    public static SeekBar SK_vol;
    public static ImageView ImgView_vol;
    public static ImageView ImgViewlock;
    public static ImageView ImgView_bright;
    public static ImageView ImgView_unlock;
    public static SeekBar SK_Bar, SK_Progress;
    public static ImageView ImgView_Start;
    public static SeekBar Sk_Progress1;
    public static ImageView ImgView_video_cut;
    public static RelativeLayout TitleContainer_LL;
    public static RelativeLayout RL_transpernt;
    public static TextView txt_forward_text;
    public static RelativeLayout rl_getRlParent;


    /**
     * Playlist that next, previous, onCompletion and cannotplay index with currentIndex; setdata
     * replaces it from outside, and rememberCurrentVideo looks the opened path up here to choose
     * the starting index.
     */
    public static ArrayList<VideoItem> arry_video_Data = new ArrayList<VideoItem>();
    /**
     * Static, so the lock state carries over into the next instance, where init applies it through
     * updateLockState; while true, single taps do not toggle the controls.
     */
    public static boolean isLockEnable = false;
    /**
     * Hide-controls task built by startDismissControlViewTimer; handlers call removeCallbacks
     * before postDelayed so that at most one countdown is pending and each interaction restarts
     * it.
     */
    public static Runnable _Runnable;
    public static Activity _Activity;
    /**
     * One player per activity, created in init, stopped in onStop, reset in onBackPressed and
     * released in onDestroy; onPrepared reassigns it to the prepared instance.
     */
    public static android.media.MediaPlayer mediaPlayer;
    /**
     * The surface view's own layout params object, fetched in playFromURL after prepare; the scale
     * modes, pinch zoom and centercrop write their sizes into it.
     */
    public static FrameLayout.LayoutParams LP_RootParam;
    public static SV_Resizer resiz_surface_View;
    /**
     * Created when the class loads and shared by all instances; it runs _Runnable after the hide
     * delay.
     */
    public static Handler _Handler = new Handler();
    String LOG_TAG = "video_view_activity";
    /**
     * Hide delay in milliseconds used by most control handlers; onClickToggleClear uses its own
     * literal of the same value.
     */
    public int WaitingTime = 3000;
    private AudioManager audioManager;
    int videoHeight = 0;
    int videoWidth = 0;
    /**
     * Stored in onPause under "LAST_GROUP_POSITON"; nothing in this class changes it from "0".
     */
    String groupPosition = "0";
    private boolean isTap = true;
    SurfaceHolder surfaceHolder;
    /**
     * Receives the ticks posted by the scheduler thread and runs updateProgress on the thread this
     * handler belongs to, the one that created the activity, because views may be changed only
     * there.
     */
    @SuppressLint("HandlerLeak")
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };

    /**
     * Runs once per scheduler tick and does nothing while paused or when no player exists; both
     * progress bars take the position in milliseconds, which fits because onPrepared sets their
     * maximum to the duration in milliseconds.
     */
    private void updateProgress() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int pro = mediaPlayer.getCurrentPosition();
                Log.d(LOG_TAG, "mediaPlayerMonitor: " + mediaPlayer.getDuration());
                currentTimeText.setText(TimeFormatter.stringForTime(mediaPlayer.getCurrentPosition()));
                totalTimeText.setText(TimeFormatter.stringForTime(mediaPlayer.getDuration()));
                secondCurrentTimeText.setText(TimeFormatter.stringForTime(mediaPlayer.getCurrentPosition()));
                secondTotalTimeText.setText(TimeFormatter.stringForTime(mediaPlayer.getDuration()));
                SK_Progress.setProgress(pro);
                Sk_Progress1.setProgress(pro);
                updateStartImage();
            }
        } catch (IllegalFormatConversionException e) {
        }
    }

    /**
     * Splits milliseconds into h:mm:ss, dropping the hour part when it is zero; for example
     * 3,725,000 ms gives 3725 s, hours 1, minutes 2, seconds 5, printed "1:02:05", while 65,000 ms
     * gives "01:05".
     */
    public static String getDuration(int millis) {
        int totalSeconds = millis / 1000;
        int seconds1 = totalSeconds % 60;
        int minutes1 = (totalSeconds / 60) % 60;
        int hours1 = totalSeconds / 3600;
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        mFormatBuilder.setLength(0);
        return hours1 > 0 ? mFormatter.format("%d:%02d:%02d", hours1, minutes1, seconds1).toString() : mFormatter.format("%02d:%02d", minutes1, seconds1).toString();
    }

    FrameLayout parentView;

    /**
     * The controls count as shown only when both the bottom bar and the title bar are visible; any
     * other combination is treated as hidden and is shown again. Showing also restarts the hide
     * countdown so the bars disappear after three seconds.
     */
    public static void onClickToggleClear() {
        if (BottomControl_LL.getVisibility() == View.VISIBLE && TitleContainer_LL.getVisibility() == View.VISIBLE) {
            updateStartImage();
            BottomControl_LL.setVisibility(View.GONE);
            // Slides the title bar up by its own height over half a second; fillAfter keeps it at
            // the final offset once the animation ends, and the visibility change follows so it
            // stays out of the layout's touch path.
            TranslateAnimation _Translate = new TranslateAnimation(0, 0, 0, -(TitleContainer_LL.getHeight()));
            _Translate.setDuration(500);
            _Translate.setFillAfter(true);
            TitleContainer_LL.startAnimation(_Translate);
            TitleContainer_LL.setVisibility(View.INVISIBLE);
        } else {
            updateStartImage();
            ImgView_Start.setVisibility(View.VISIBLE);
            BottomControl_LL.setVisibility(View.VISIBLE);
            TranslateAnimation _Translate = new TranslateAnimation(0, 0, -(TitleContainer_LL.getHeight()), 0);
            _Translate.setDuration(500);
            _Translate.setFillAfter(true);
            TitleContainer_LL.startAnimation(_Translate);
            TitleContainer_LL.setVisibility(View.VISIBLE);
            // Removing first prevents a second pending hide from stacking on one posted earlier.
            _Handler.removeCallbacks(_Runnable);
            _Handler.postDelayed(_Runnable, 3000);
        }
    }

    /**
     * Only builds the runnable; posting it is left to callers. init calls this before any handler
     * can post _Runnable.
     */
    public static void startDismissControlViewTimer() {
        _Runnable = new Runnable() {
            @Override
            public void run() {
                dismissControlView();
            }
        };
    }

    /**
     * Reads the player state at the moment of the call, so callers invoke it after pause or start
     * to keep the icon in step.
     */
    public static void updateStartImage() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            ImgView_Start.setImageResource(R.drawable.icon_pause);
        } else {
            ImgView_Start.setImageResource(R.drawable.play);
        }
    }

    /**
     * Delegates to the toggle, so if the controls are already hidden when the delay ends they are
     * shown again and a new countdown starts.
     */
    public static void dismissControlView() {
        onClickToggleClear();
    }

    /**
     * Two pairs of time labels, one pair per progress bar, both refreshed from the same player
     * position by updateProgress.
     */
    TextView secondTotalTimeText, secondCurrentTimeText;
    TextView totalTimeText, currentTimeText;
    TextView titleText;

    ImageView backButton, nextButton, previousButton, fullscreenButton, ratioButton, floatingWindowButton;

    LinearLayout fullscreenLayout, playLayout, nextLayout, previousLayout, scaleLayout;

    // loading progress
    ProgressBar loadingProgress;

    ImageView forwardButton, backwardButton;
    TextView zoomPercentageText;
    FrameLayout mainLayout;

    /**
     * These three flags say which swipe may run: all start false and become true on ACTION_UP; the
     * first move that claims one mode clears the other two, so a swipe sticks to one mode until
     * the finger lifts.
     */
    boolean brightnessGestureActive;
    boolean volumeGestureActive;
    boolean seekGestureActive;
    boolean gestureEnded = true;

    /**
     * Position at the previous move event; each move computes its delta from here, so effects are
     * applied step by step rather than from the touch start.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Touch-down coordinates, compared on ACTION_UP with the lift point.
     */
    private int touchStartX;
    private int touchStartY;

    /**
     * Distance in pixels a move must exceed on an axis before that axis counts in the swipe
     * classification.
     */
    private int touchSlop;

    GestureDetector gestureDetector;

    /**
     * Set from the display metrics in init and possibly replaced by the thumbnail size from the
     * Glide callback in onCreate; half of this width splits brightness from volume swipes.
     */
    float screenWidth;

    /**
     * Divides the vertical swipe distance in increaseVolume and decreaseVolume, so a larger value
     * means a smaller volume step per pixel.
     */
    float screenHeight;

    /**
     * When true, next, previous and completion finish the activity instead of advancing, and init
     * greys out both buttons; onCreate sets it false before init runs.
     */
    boolean navigationDisabled = false;
    private ScaleGestureDetector scaleDetector;
    /**
     * Starts as a DefaultFloatingScreenListener and is replaced with this activity when
     * playFromURL calls setCallback.
     */
    private FloatingScreenListener floatingModeController;
    /**
     * Index into arry_video_Data; navigation can push it to the list size or below zero, and
     * onPause and the previous handler correct for those values.
     */
    int currentIndex = 0;
    boolean isLandscape = false;
    /**
     * Cycles 0, 1, 2, 3 and back to 0 with each tap on the scale layout; a mode that throws is not
     * advanced, so the next tap retries it.
     */
    int scaleMode = 0;
    /**
     * Start offset in milliseconds taken from the "current_position" extra and applied once in
     * onPrepared.
     */
    private int initialPosition = 0;
    private OrientationEventListener orientationListener;

    public void removeCaptions() {
    }

    /**
     * exitAd is offered when leaving and finishes the activity once dismissed; preloadAd may
     * appear on its own shortly after start.
     */
    private InterstitialAd exitAd, preloadAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoview);
        // Keeps the display awake for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        navigationDisabled = false;
        floatingModeController = new DefaultFloatingScreenListener();

        // Both ads share one placement identifier from AdConfig and are loaded independently.
        exitAd = new InterstitialAd(VideoViewActivity.this, AdConfig.FACEBOOK_INTRESTITIAL_ADS);
        preloadAd = new InterstitialAd(VideoViewActivity.this, AdConfig.FACEBOOK_INTRESTITIAL_ADS);

        preloadAd.loadAd();
        try {
            preloadAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Cleared after the first dismissal, so this ad is shown at most once per
                    // activity.
                    preloadAd = null;
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // nextInt(3) returns 0, 1 or 2, so the preloaded ad shows on roughly one load
                    // in three.
                    if (new Random().nextInt(3) == 1)
                        preloadAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } catch (Exception e) {

        }

        try {
            exitAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Both the back button and running off the end of the list reach this when the
                    // ad was loaded, so dismissing it is what closes the player on those routes;
                    // onBackPressed and its position save are skipped here.
                    VideoViewActivity.this.finish();
                    // Requests a fresh ad while the activity is finishing.
                    exitAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            exitAd.loadAd();
        } catch (Exception e) {

        }

        // A data URI means the file came from another app or the file manager; otherwise the
        // extras carry the path from this app or from the floating window.
        if (getIntent().getData() != null) {
            String extractedPath = "";
            // MediaStore content URIs are turned into a file path by FileUtils; other URIs keep
            // only their path with the document-provider prefix removed, so
            // "/document/raw:/storage/emulated/0/Movies/a.mp4" becomes
            // "/storage/emulated/0/Movies/a.mp4".
            if (getIntent().getData().toString().contains("content://media/external/")) {
                extractedPath = FileUtils.getRealPathFromURI(this, Uri.parse(getIntent().getData().toString()));
            } else {
                extractedPath = getIntent().getData().getPath().replaceAll("/document/raw:", "");
            }

            currentVideoPath = extractedPath;

            // finish only schedules the close, so the rest of onCreate, including init and click,
            // still runs on this path.
            if (currentVideoPath.equalsIgnoreCase("")) {
                Toast.makeText(this, "Something went wrong. Please try again...", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                rememberCurrentVideo();
            }
        } else {
            Bundle intentData = getIntent().getExtras();
            if (intentData == null) {
                Toast.makeText(this, "Something went wrong. Please try again...", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // These keys match the extras that onFloatingScreen hands to the floating service.
                currentVideoPath = intentData.getString("video_path");
                initialPosition = intentData.getInt("current_position");

                rememberCurrentVideo();
            }
        }

        // Glide decodes a frame of the video as a bitmap and stores its size in screenWidth and
        // screenHeight; init sets the same fields from the display, so whichever of the two runs
        // later decides the values the swipe code uses.
        Glide.with(getApplicationContext()).asBitmap().load(currentVideoPath).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                VideoViewActivity.this.screenWidth = resource.getWidth();
                VideoViewActivity.this.screenHeight = resource.getHeight();
                Log.d(LOG_TAG, "initViews:34 " + resource.getHeight() + "    " + resource.getWidth());
            }
        });

        // init must come first because click attaches listeners to the views init binds.
        init();
        click();
    }

    /**
     * Finds the opened file in the playlist through the list's equality check on a VideoInfo
     * holding the path; when it is not found, currentIndex keeps its value of 0. The path stored
     * here under "last_played_video" is later overwritten with a title by onPause.
     */
    private void rememberCurrentVideo() {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setPath(currentVideoPath);

        if (arry_video_Data.contains(videoInfo)) {
            currentIndex = arry_video_Data.indexOf(videoInfo);
        }

        SettingsStore.saveSettings(getApplicationContext(), "last_played_video", currentVideoPath);
        Log.v("TAG", "onCreate: " + SettingsStore.getSettings(getApplicationContext(), "last_played_video"));
    }

    /**
     * Receives the result of the overlay-permission screen started by onFloatingScreen, but only
     * logs it, so the user must tap the floating button again after granting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "onActivityResult: " + requestCode + "  >  " + resultCode);
    }

    public void init() {
        // Hides the status bar; the fullscreen button later clears or restores this flag.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Static handle used by the brightness helpers to reach this window.
        _Activity = this;
        floatingWindowButton = findViewById(R.id.btnFloatingWindow);
        resiz_surface_View = findViewById(R.id.SurfaceView);

        // setType is deprecated and ignored on newer API levels, where the surface manages its own
        // buffers.
        surfaceHolder = resiz_surface_View.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(android.view.SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);

        // The seek overlay stays hidden until a horizontal swipe shows it.
        rl_getRlParent = findViewById(R.id.forward);
        txt_forward_text = findViewById(R.id.forward_text);
        txt_forward_text.setVisibility(View.GONE);
        rl_getRlParent.setVisibility(View.GONE);

        loadingProgress = findViewById(R.id.app_video_loading);
        ImgView_Start = findViewById(R.id.start);
        fullscreenButton = findViewById(R.id.fullscreen);

        SK_Progress = findViewById(R.id.progress);
        Sk_Progress1 = findViewById(R.id.progress1);

        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);

        secondCurrentTimeText = findViewById(R.id.current1);
        secondTotalTimeText = findViewById(R.id.total1);
        BottomControl_LL = findViewById(R.id.bottom_control);
        titleText = findViewById(R.id.title);
        backButton = findViewById(R.id.back);
        parentView = findViewById(R.id.parentview);
        TitleContainer_LL = findViewById(R.id.title_container);
        ImgViewlock = findViewById(R.id.lock_view);
        ImgView_video_cut = findViewById(R.id.iv_video_cut);
        ImgView_unlock = findViewById(R.id.ivunlock_view);
        RL_transpernt = findViewById(R.id.rel_transpernt_view);
        previousButton = findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btnNext);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());
        // Initial gesture dimensions from the display; see the Glide callback in onCreate for the
        // later overwrite.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        forwardButton = findViewById(R.id.btn_forward);
        backwardButton = findViewById(R.id.btn_backword);

        Log.e("TAG", "init: " + screenWidth + " >>> " + screenHeight);


        fullscreenLayout = findViewById(R.id.fullscreeen_layout);
        previousLayout = findViewById(R.id.previous_layout);
        playLayout = findViewById(R.id.play_layout);
        nextLayout = findViewById(R.id.next_layout);
        scaleLayout = findViewById(R.id.scale_layout);
        zoomPercentageText = findViewById(R.id.zoom_percentage);
        zoomPercentageText.setVisibility(View.GONE);

        // onCreate clears navigationDisabled just before init, so the buttons start enabled with
        // their normal icons.
        if (navigationDisabled) {
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);

            previousButton.setBackgroundResource(R.drawable.icon_pre_disable);
            nextButton.setBackgroundResource(R.drawable.icon_next_dis);
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);

            previousButton.setBackgroundResource(R.drawable.icon_pre);
            nextButton.setBackgroundResource(R.drawable.icon_next);
        }
        mainLayout = findViewById(R.id.main_layout);

        ImgView_bright = findViewById(R.id.brightness);
        SK_Bar = findViewById(R.id.broght_seek);

        // Each bar is drawn without a thumb, with the same small padding on every side.
        SK_Progress.setThumb(null);
        SK_Progress.setPadding(5, 5, 5, 5);


        SK_Bar.setThumb(null);
        SK_Bar.setPadding(5, 5, 5, 5);


        Sk_Progress1.setThumb(null);
        Sk_Progress1.setPadding(5, 5, 5, 5);

        ImgView_vol = findViewById(R.id.volume);
        SK_vol = findViewById(R.id.volume_seek);

        SK_vol.setThumb(null);
        SK_vol.setPadding(5, 5, 5, 5);


        ratioButton = findViewById(R.id.ratio);

        // One background thread; the first tick comes 200 ms after start, later ones 1000 ms after
        // the previous tick ends. The tick only posts a message, leaving all view work to
        // progressHandler, and onDestroy shuts the scheduler down.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                progressHandler.sendMessage(progressHandler.obtainMessage());
            }
        }, 200, 1000, TimeUnit.MILLISECONDS);

        // Coloured status bars exist only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
        }


        // The bars start hidden; updateLockState at the end of init shows them with the slide-down
        // animation when the lock is off.
        BottomControl_LL.setVisibility(View.INVISIBLE);
        TitleContainer_LL.setVisibility(View.INVISIBLE);

        // Builds _Runnable before any handler can post it.
        startDismissControlViewTimer();
        // Replaces the static player reference; the listeners set next all route back into this
        // activity.
        mediaPlayer = new android.media.MediaPlayer();

        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // Applies the lock state that survived from earlier instances, and clears any pending
        // hide, so the controls stay up until the next interaction.
        updateLockState(isLockEnable);
    }

    ScheduledExecutorService scheduler;

    public Toolbar getToolbar() {
        return null;
    }

    private String currentVideoPath = "";

    @SuppressLint("ClickableViewAccessibility")
    public void click() {
        // Goes through floatingModeController, which after playFromURL is this activity.
        floatingWindowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFloatingMode();
            }
        });

        // The lock and unlock icons both flip the same flag; which one is visible follows from
        // updateLockState.
        ImgViewlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLockEnable = !isLockEnable;
                updateLockState(isLockEnable);
            }
        });

        ImgView_unlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isLockEnable = !isLockEnable;
                updateLockState(isLockEnable);
            }
        });

        SK_Progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Starting or stopping a drag restarts the hide countdown so the bar does not vanish
            // under the finger.
            public void onStopTrackingTouch(SeekBar seekBar) {
                _Handler.removeCallbacks(_Runnable);
                _Handler.postDelayed(_Runnable, WaitingTime);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                _Handler.removeCallbacks(_Runnable);
                _Handler.postDelayed(_Runnable, WaitingTime);
            }

            // Acts only on user drags; the setProgress calls from updateProgress and the seek
            // swipe report fromUser false, so they do not trigger another seek.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (mediaPlayer != null && fromUser) {
                        _Handler.removeCallbacks(_Runnable);
                        _Handler.postDelayed(_Runnable, WaitingTime);
                        Log.e(LOG_TAG, String.valueOf(progress));
                        int mMusic = mediaPlayer.getDuration();
                        int mCuurrent = mediaPlayer.getCurrentPosition();
                        Log.e(LOG_TAG, String.valueOf(mMusic + "  " + mCuurrent));
                        mediaPlayer.seekTo(progress);
                        // The label shows the position read before seekTo, so it may trail the new
                        // position until the next progress tick.
                        currentTimeText.setText(TimeFormatter.stringForTime(mCuurrent));
                    }
                } catch (Exception e) {
                    Log.e("seek bar", "" + e);
                }
            }
        });

        fullscreenLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _Handler.removeCallbacks(_Runnable);
                _Handler.postDelayed(_Runnable, WaitingTime);
                // isLandscape starts false although onCreate requested landscape, so the first tap
                // requests landscape again and later taps alternate between portrait with the
                // status bar and fullscreen landscape.
                if (isLandscape) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    isLandscape = false;
                    fullscreenButton.setBackgroundResource(R.drawable.icon_portrait);
                } else {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isLandscape = true;
                    fullscreenButton.setBackgroundResource(R.drawable.icon_orien);
                }
            }
        });

        // With a loaded ad the activity closes when the ad is dismissed; otherwise onBackPressed
        // closes it and saves the position.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (exitAd != null && exitAd.isAdLoaded()) {
                    exitAd.show();
                } else {
                    onBackPressed();
                }
            }
        });

        nextLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    _Handler.removeCallbacks(_Runnable);
                    _Handler.postDelayed(_Runnable, WaitingTime);
                    if (navigationDisabled) {
                        navigationDisabled = false;
                        finish();
                        return;
                    }
                    Log.d(LOG_TAG, "onCompletion: " + currentIndex + "==" + arry_video_Data.size());
                    // Incremented before the bounds check: with three items and index 2 the index
                    // becomes 3, fails the check and the player is left, with currentIndex equal
                    // to the list size for onPause to handle.
                    currentIndex++;
                    updateStartImage();
                    if (currentIndex < arry_video_Data.size()) {
                        currentVideoPath = arry_video_Data.get(currentIndex).path;
                        Log.d(LOG_TAG, "onCompletion: " + currentVideoPath);
                        Log.d(LOG_TAG, "onCompletion:play " + currentIndex);
                        Log.d(LOG_TAG, "playfunction: " + currentVideoPath);

                        try {
                            // stop then reset returns the player to the idle state that
                            // setDataSource requires; prepare blocks until the file is ready, so
                            // start can follow directly.
                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(currentVideoPath);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            // The bars are zeroed and given the new duration as their maximum
                            // before the next progress tick writes a position.
                            SK_Progress.setProgress(0);
                            SK_Progress.setMax(mediaPlayer.getDuration());
                            Sk_Progress1.setProgress(0);
                            Sk_Progress1.setMax(mediaPlayer.getDuration());
                            titleText.setText(arry_video_Data.get(currentIndex).title);
                            new Thread(VideoViewActivity.this).start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (exitAd != null && exitAd.isAdLoaded()) {
                            exitAd.show();
                        } else {
                            onBackPressed();
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        previousLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    _Handler.removeCallbacks(_Runnable);
                    _Handler.postDelayed(_Runnable, WaitingTime);

                    if (navigationDisabled) {
                        navigationDisabled = false;
                        finish();
                        return;
                    }
                    // Decremented before the check. Leaving from index 0 puts it back to 0, so
                    // onPause still saves the first video.
                    currentIndex--;
                    updateStartImage();
                    if (currentIndex >= 0) {
                        // An empty list with a non-negative index leaves the player the same way
                        // as running off the start.
                        if (arry_video_Data.size() > 0) {
                            currentVideoPath = arry_video_Data.get(currentIndex).path;
                            Log.d(LOG_TAG, "onCompletion: " + currentVideoPath);
                            Log.d(LOG_TAG, "onCompletion:play " + currentIndex);
                            Log.d(LOG_TAG, "playfunction: " + currentVideoPath);


                            try {
                                mediaPlayer.stop();
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(currentVideoPath);
                                mediaPlayer.prepare();
                                mediaPlayer.start();
                                SK_Progress.setProgress(0);
                                SK_Progress.setMax(mediaPlayer.getDuration());
                                Sk_Progress1.setProgress(0);
                                Sk_Progress1.setMax(mediaPlayer.getDuration());
                                titleText.setText(arry_video_Data.get(currentIndex).title);
                                new Thread(VideoViewActivity.this).start();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (exitAd != null && exitAd.isAdLoaded()) {
                                exitAd.show();
                            } else {
                                onBackPressed();
                            }
                        }
                    } else {
                        // Running off the start sets the index back to zero before leaving.
                        currentIndex = 0;
                        if (exitAd != null && exitAd.isAdLoaded()) {
                            exitAd.show();
                        } else {
                            onBackPressed();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });


        ImgView_Start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _Handler.removeCallbacks(_Runnable);
                _Handler.postDelayed(_Runnable, WaitingTime);
                // Toggles between pause and start, then the icon is refreshed from the new state.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                updateStartImage();
            }
        });

        scaleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _Handler.removeCallbacks(_Runnable);
                _Handler.postDelayed(_Runnable, WaitingTime);
                Log.d(LOG_TAG, "onClick: countdsds  " + scaleMode);
                switch (scaleMode) {
                    // Mode 0 sizes the surface to the video's own pixels, so a 1280x720 file gets
                    // a 1280x720 surface whatever the screen size.
                    case 0:
                        try {
                            int videoWidth = mediaPlayer.getVideoWidth();
                            int videoHeight = mediaPlayer.getVideoHeight();
                            Log.d(LOG_TAG, "onClick: " + videoWidth + videoHeight);
                            Log.d(LOG_TAG, "onClick11: " + LP_RootParam.width + videoHeight);
                            LP_RootParam.width = videoWidth;
                            LP_RootParam.height = videoHeight;
                            resiz_surface_View.setFixedVideoSize(videoWidth, videoHeight);
                            resiz_surface_View.invalidate();
                            ratioButton.setImageResource(R.drawable.scale);
                            scaleMode++;
                        } catch (Exception e) {

                        }
                        break;
                    case 1:
                        try {
                            float mVideoWidth = mediaPlayer.getVideoWidth();
                            float mVideoHeight = mediaPlayer.getVideoHeight();
                            // Mode 1 fits the video inside the display while keeping its shape: a
                            // 1920x1080 file (ratio 1.78) on a 2340x1080 screen (ratio 2.17) is
                            // limited by height, giving 1920x1080; on a 1080x2340 screen (ratio
                            // 0.46) it is limited by width, giving 1080x607.
                            float mVideoRatio = mVideoWidth / mVideoHeight;

                            DisplayMetrics displayMetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                            int height = displayMetrics.heightPixels;
                            int width = displayMetrics.widthPixels;
                            float mScreenWidth = width;
                            float mScreenHeight = height;
                            float mScreenRatio = mScreenWidth / mScreenHeight;


                            if (mVideoRatio > mScreenRatio) {
                                LP_RootParam.width = width;
                                LP_RootParam.height = (int) (width / mVideoRatio);
                            } else {
                                LP_RootParam.width = (int) (mVideoRatio * height);
                                LP_RootParam.height = height;
                            }

                            resiz_surface_View.setFixedVideoSize(LP_RootParam.width, LP_RootParam.height);
                            resiz_surface_View.invalidate();
                            ratioButton.setImageResource(R.drawable.icon_original);
                            scaleMode++;
                        } catch (Exception e) {

                        }
                        break;
                    case 2:
                        try {
                            int mVideoWidth1 = mediaPlayer.getVideoWidth();
                            int mVideoHeight1 = mediaPlayer.getVideoHeight();
                            // Mode 2 scales the video's own size by five, so a 640x360 file
                            // becomes a 3200x1800 surface.
                            mVideoWidth1 = mVideoWidth1 * 5;
                            mVideoHeight1 = mVideoHeight1 * 5;

                            LP_RootParam.width = mVideoWidth1;
                            LP_RootParam.height = mVideoHeight1;
                            resiz_surface_View.setFixedVideoSize(mVideoWidth1, mVideoHeight1);
                            resiz_surface_View.invalidate();
                            ratioButton.setImageResource(R.drawable.icon_zoom);
                            scaleMode++;
                        } catch (Exception e) {

                        }
                        break;
                    case 3:
                        try {
                            int screenWidth;
                            int screenHeight;
                            DisplayMetrics metrics = getResources().getDisplayMetrics();

                            // Mode 3 builds a box from the shorter side, dividing before
                            // multiplying: a 1080x2340 portrait display gives width 1080 and
                            // height (1080/4)*3 = 810, and a 2340x1080 landscape display gives
                            // height 1080 and width 810.
                            if (metrics.widthPixels < metrics.heightPixels) {
                                screenWidth = metrics.widthPixels;
                                screenHeight = (metrics.widthPixels / 4) * 3;
                            } else {
                                screenHeight = metrics.heightPixels;
                                screenWidth = (metrics.heightPixels / 4) * 3;
                            }

                            LP_RootParam.width = screenWidth;
                            LP_RootParam.height = screenHeight;
                            resiz_surface_View.setFixedVideoSize(screenWidth, screenHeight);
                            resiz_surface_View.invalidate();
                            ratioButton.setImageResource(R.drawable.straching);
                            scaleMode = 0;
                        } catch (Exception e) {

                        }
                        break;
                }
            }
        });


        // Consuming every touch on the bottom bar keeps it out of the swipe handling on mainLayout
        // and restarts the hide countdown.
        BottomControl_LL.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                _Handler.removeCallbacks(_Runnable);
                _Handler.postDelayed(_Runnable, WaitingTime);
                return true;
            }
        });

        // Every event goes to the tap detector and the pinch detector before the swipe logic, so
        // taps and pinches are seen even when the swipe code returns early.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View mainLayout, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                final float x = event.getX();
                final float y = event.getY();
                scaleDetector.onTouchEvent(event);
                // The action is compared unmasked, so secondary pointer down and up events match
                // no case; multi-finger moves still arrive as ACTION_MOVE.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = x;
                        lastTouchY = y;
                        touchStartX = (int) x;
                        touchStartY = (int) y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float posx = x - lastTouchX;
                        float posy = y - lastTouchY;
                        float avgx = Math.abs(posx);
                        float avgy = Math.abs(posy);
                        // true for a vertical swipe (brightness/volume), false for a horizontal one (seek)
                        boolean isMove;
                        // With a slop of 8, a step of dx 3 and dy 12 counts as vertical; when both
                        // axes pass the slop the larger one wins. When neither passes, the return
                        // skips the update of lastTouchX and lastTouchY, so small moves add up
                        // until one axis crosses the threshold.
                        if (avgx > touchSlop && avgy > touchSlop) {
                            isMove = avgx < avgy;
                        } else if (avgx < touchSlop && avgy > touchSlop) {
                            isMove = true;
                        } else if (avgx > touchSlop && avgy < touchSlop) {
                            isMove = false;
                        } else {
                            return true;
                        }
                        if (isMove) {
                            // A vertical swipe on the left half adjusts brightness; elsewhere it
                            // adjusts volume. Once a swipe has claimed brightness, volume is
                            // disabled, so drifting into the right half stops changing anything
                            // until the finger lifts.
                            if (x < screenWidth / 2 && brightnessGestureActive) {
                                if (BottomControl_LL.getVisibility() == View.VISIBLE || TitleContainer_LL.getVisibility() == View.VISIBLE) {
                                    updateStartImage();
                                    BottomControl_LL.setVisibility(View.INVISIBLE);
                                    TitleContainer_LL.setVisibility(View.INVISIBLE);
                                }

                                zoomPercentageText.setVisibility(View.GONE);
                                ImgView_bright.setVisibility(View.VISIBLE);
                                SK_Bar.setVisibility(View.VISIBLE);
                                ImgView_vol.setVisibility(View.GONE);
                                SK_vol.setVisibility(View.GONE);
                                rl_getRlParent.setVisibility(View.GONE);
                                txt_forward_text.setVisibility(View.GONE);

                                brightnessGestureActive = true;
                                volumeGestureActive = false;
                                seekGestureActive = false;
                                gestureEnded = false;

                                // From Marshmallow on, writing the system brightness needs the
                                // write-settings grant, so without it the dialog is shown instead
                                // of changing anything.
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (!Settings.System.canWrite(getApplicationContext())) {
                                        showWriteSettingsDialog();
                                    } else {
                                        // Dragging down (positive y delta) dims and dragging up
                                        // brightens.
                                        if (posy > 0) {
                                            decreaseBrightness(avgy);
                                        } else if (posy < 0) {
                                            increaseBrightness(avgy);
                                        }
                                    }
                                } else {
                                    if (posy > 0) {
                                        decreaseBrightness(avgy);
                                    } else if (posy < 0) {
                                        increaseBrightness(avgy);
                                    }
                                }
                            } else if (volumeGestureActive) {

                                if (BottomControl_LL.getVisibility() == View.VISIBLE || TitleContainer_LL.getVisibility() == View.VISIBLE) {
                                    updateStartImage();
                                    BottomControl_LL.setVisibility(View.INVISIBLE);
                                    TitleContainer_LL.setVisibility(View.INVISIBLE);
                                }

                                zoomPercentageText.setVisibility(View.GONE);
                                ImgView_vol.setVisibility(View.VISIBLE);
                                SK_vol.setVisibility(View.VISIBLE);
                                ImgView_bright.setVisibility(View.GONE);
                                SK_Bar.setVisibility(View.GONE);
                                rl_getRlParent.setVisibility(View.GONE);
                                txt_forward_text.setVisibility(View.GONE);

                                brightnessGestureActive = false;
                                volumeGestureActive = true;
                                seekGestureActive = false;
                                gestureEnded = false;

                                if (posy > 0) {
                                    decreaseVolume(avgy);
                                } else if (posy < 0) {
                                    increaseVolume(avgy);
                                }
                            }
                        } else {
                            if (seekGestureActive) {

                                if (BottomControl_LL.getVisibility() == View.VISIBLE || TitleContainer_LL.getVisibility() == View.VISIBLE) {
                                    updateStartImage();
                                    BottomControl_LL.setVisibility(View.INVISIBLE);
                                    TitleContainer_LL.setVisibility(View.INVISIBLE);
                                }

                                zoomPercentageText.setVisibility(View.GONE);
                                ImgView_bright.setVisibility(View.GONE);
                                SK_Bar.setVisibility(View.GONE);
                                ImgView_vol.setVisibility(View.GONE);
                                SK_vol.setVisibility(View.GONE);
                                rl_getRlParent.setVisibility(View.VISIBLE);
                                txt_forward_text.setVisibility(View.VISIBLE);

                                brightnessGestureActive = false;
                                volumeGestureActive = false;
                                seekGestureActive = true;
                                gestureEnded = false;

                                // The player is muted while seeking by swipe; ACTION_UP restores
                                // full volume.
                                mediaPlayer.setVolume(0, 0);
                                if (posx > 0) {
                                    forward(avgx);
                                } else if (posx < 0) {
                                    backward(avgx);
                                }
                            }
                        }
                        lastTouchX = x;
                        lastTouchY = y;
                        break;
                    // Lifting the finger re-arms all three modes and hides every overlay, so the
                    // next swipe may claim any mode.
                    case MotionEvent.ACTION_UP:
                        try {
                            mediaPlayer.setVolume(1.0f, 1.0f);
                            brightnessGestureActive = true;
                            volumeGestureActive = true;
                            seekGestureActive = true;
                            gestureEnded = true;


                            zoomPercentageText.setVisibility(View.GONE);
                            ImgView_bright.setVisibility(View.GONE);
                            SK_Bar.setVisibility(View.GONE);
                            ImgView_vol.setVisibility(View.GONE);
                            SK_vol.setVisibility(View.GONE);
                            rl_getRlParent.setVisibility(View.GONE);
                            txt_forward_text.setVisibility(View.GONE);

                            if (Math.abs(x - touchStartX) > touchSlop || Math.abs(y - touchStartY) > touchSlop) {
                                isTap = false;
                            }

                            lastTouchX = 0;
                            lastTouchY = 0;
                            touchStartX = 0;
                            isTap = true;
                        } catch (Exception e) {
                            finish();
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Reads the system brightness, using 0 when the setting is missing, and moves the brightness
     * bar to it as a side effect before returning the same value.
     */
    int getScreenBrightness() {
        SK_Bar.setProgress(android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        Log.d("getCurrentBrightness: ", String.valueOf(android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0)));
        return android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * Does nothing unless the player is playing. Stores the position and the duration split into
     * hours, minutes and seconds under keys suffixed with the playlist index, such as "hour2",
     * plus the raw position in milliseconds under "duration" with the same suffix.
     */
    protected void savePlaybackPosition(int currentSelection) {

        try {
            Log.v(LOG_TAG, String.valueOf(resiz_surface_View != null));
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int position = mediaPlayer.getDuration();
                int position1 = mediaPlayer.getCurrentPosition();

                int hour = position / (60 * 60 * 1000);
                int minute = (position % (60 * 60 * 1000)) / (60 * 1000);
                // For 3,725,000 ms this gives hour 1, minute 125,000 / 60,000 = 2 and seconds
                // 5,000 / 1,000 = 5.
                int seconds = ((position % (60 * 60 * 1000)) % (60 * 1000)) / 1000;

                int hour1 = position1 / (60 * 60 * 1000);
                int minute1 = (position1 % (60 * 60 * 1000)) / (60 * 1000);
                int seconds1 = ((position1 % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
                Log.e("positionofpre", String.valueOf(currentSelection));
                if (hour > 0) {
                    // Console output only; the stored values come from the calls below.
                    System.out.print(" 1 = " + currentSelection + String.format("%02d:%02d:%02d/%02d:%02d:%02d",
                            hour1, minute1, seconds1, hour, minute, seconds));
                } else {
                    System.out.print(" 1 = " + currentSelection + String.format("%02d:%02d/%02d:%02d",
                            minute1, seconds1, minute, seconds));
                }
                SettingsStore.saveDuration(getApplicationContext(), "hour"
                        + currentSelection, hour1);
                SettingsStore.saveDuration(getApplicationContext(), "minute"
                        + currentSelection, minute1);
                SettingsStore.saveDuration(getApplicationContext(), "second"
                        + currentSelection, seconds1);
                SettingsStore.saveDuration(getApplicationContext(), "total_hour"
                        + currentSelection, hour);
                SettingsStore.saveDuration(getApplicationContext(), "total_minute"
                        + currentSelection, minute);
                SettingsStore.saveDuration(getApplicationContext(), "total_second"
                        + currentSelection, seconds);
                SettingsStore.saveDuration(getApplicationContext(), "duration"
                        + currentSelection, mediaPlayer.getCurrentPosition());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Writes the system-wide setting and the window's own brightness; the window value is a
     * fraction of 255, so 128 becomes about 0.502. The bar is then synced from the setting as read
     * back.
     */
    void setScreenBrightness(Window mywindow, int value) {
        android.provider.Settings.System.putInt(this.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, value);
        WindowManager.LayoutParams lp = mywindow.getAttributes();
        lp.screenBrightness = ((float) value) / 255;
        mywindow.setAttributes(lp);
        SK_Bar.setProgress(android.provider.Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    private AlertDialog writeSettingsDialog;

    /**
     * A swipe calls this on every move, so a dialog already showing is left as the only one.
     */
    private void showWriteSettingsDialog() {
        if (writeSettingsDialog != null && writeSettingsDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(VideoViewActivity.this);
        dialog.setTitle("Important!");
        dialog.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system page where the user can grant this package the write-settings
                // permission.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                dialog.cancel();
            }
        });
        writeSettingsDialog = dialog.show();
    }

    /**
     * Each move event seeks by half the horizontal step in pixels times 100 ms, counted from the
     * current position: a 12.4 px step gives (int) 1240 / 2 = 620 ms ahead.
     */
    public void forward(float distanceX) {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int forward = ((int) (distanceX * 100)) / 2;
            int futurePosition = currentPosition + forward;
            // Shows the target time in the seek overlay, formatted by getDuration.
            txt_forward_text.setText(getDuration(futurePosition));
            Log.d("TAG", "iv_forward: " + currentPosition + " +  " + forward + " ==== " + futurePosition + " ------------- " + distanceX + " ---- " + mediaPlayer.getDuration());

            Sk_Progress1.setProgress(futurePosition);
            mediaPlayer.seekTo(futurePosition);
        }
    }

    /**
     * Mirrors forward: a 7 px step moves 350 ms back from the current position.
     */
    public void backward(float distanceX) {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int backward = ((int) (distanceX * 100)) / 2;
            int futurePosition = currentPosition - backward;
            txt_forward_text.setText(getDuration(futurePosition));
            Log.d("TAG", "iv_forward: " + currentPosition + " +  " + backward + " ==== " + futurePosition + " ------------- " + distanceX);
            Sk_Progress1.setProgress(futurePosition);
            mediaPlayer.seekTo(futurePosition);
        }
    }

    /**
     * The step is a fixed 10 per move event, whatever the swipe distance; a target above 255 is
     * not applied, so from 250 the brightness stays at 250.
     */
    private void increaseBrightness(float distanceY) {
        int currentBrightess = getScreenBrightness();
        int futBrightness = currentBrightess + 10;
        if (futBrightness <= 255) {
            Log.e(LOG_TAG, String.valueOf(futBrightness));
            setScreenBrightness(_Activity.getWindow(), futBrightness);
            Log.d("touch", "volumeUp: " + futBrightness);
        }
    }

    /**
     * A target of 0 or less is not applied, so from 10 the brightness stays at 10.
     */
    private void decreaseBrightness(float distanceY) {
        int currentBrightess = getScreenBrightness();
        int futBrightness = currentBrightess - 10;
        if (futBrightness > 0) {
            setScreenBrightness(_Activity.getWindow(), futBrightness);
            Log.d("touch", "volumeDown: " + futBrightness);
        }
    }

    private void increaseVolume(float distanceY) {
        int stramMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The step scales with the swipe fraction of screenHeight: a 40 px step on a 1080 px
        // height with a maximum of 15 gives (int) (0.037 * 15 * 3) = 1. Steps under about 24 px
        // give 0 there, and since lastTouchY moves on every event, those small steps are lost.
        current += (int) ((distanceY / screenHeight) * stramMaxVolume * 3);
        if (current > stramMaxVolume)
            current = stramMaxVolume;
        // Flag 0 changes the stream without showing the system volume panel.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
        Log.d("TAG", "volumeUp: " + current);
        SK_vol.setProgress(current);
        // The icon shows muted exactly when the stream level is zero.
        if (current == 0) {
            ImgView_vol.setImageResource(R.drawable.icon_volume_off);
        } else {
            ImgView_vol.setImageResource(R.drawable.icon_volume_on);
        }
        mediaPlayer.setVolume(current, current);
    }

    private void decreaseVolume(float distanceY) {
        int stramMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Same scaling as increaseVolume, with the result floored at 0 instead of capped at the
        // maximum.
        current -= (int) ((distanceY / screenHeight) * stramMaxVolume * 3);
        if (current < 0)
            current = 0;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current, 0);
        Log.d("TAG", "volumeUp: " + current);
        if (current == 0) {
            ImgView_vol.setImageResource(R.drawable.icon_volume_off);
        } else {
            ImgView_vol.setImageResource(R.drawable.icon_volume_on);
        }
        SK_vol.setProgress(current);
        mediaPlayer.setVolume(current, current);
    }

    /**
     * Locking shows the overlay and the unlock icon and slides the bars away; unlocking reverses
     * this. Any pending hide is cancelled either way, so after unlocking the bars stay up until
     * another interaction restarts the countdown.
     */
    private void updateLockState(boolean locked) {
        if (locked == true) {
            ImgView_unlock.setVisibility(View.VISIBLE);
            RL_transpernt.setVisibility(View.VISIBLE);
            updateStartImage();
            BottomControl_LL.setVisibility(View.INVISIBLE);
            TranslateAnimation slideUp = new TranslateAnimation(0, 0, 0, -TitleContainer_LL.getHeight());
            slideUp.setDuration(500);
            slideUp.setFillAfter(true);
            TitleContainer_LL.startAnimation(slideUp);
            TitleContainer_LL.setVisibility(locked ? View.INVISIBLE : View.VISIBLE);
        } else {
            RL_transpernt.setVisibility(View.GONE);
            ImgView_unlock.setVisibility(View.GONE);
            updateStartImage();
            ImgView_Start.setVisibility(View.VISIBLE);
            BottomControl_LL.setVisibility(View.VISIBLE);
            TranslateAnimation slideDown = new TranslateAnimation(0, 0, -TitleContainer_LL.getHeight(), 0);
            slideDown.setDuration(500);
            slideDown.setFillAfter(true);
            TitleContainer_LL.startAnimation(slideDown);

            TitleContainer_LL.setVisibility(locked ? View.INVISIBLE : View.VISIBLE);
        }

        _Handler.removeCallbacks(_Runnable);
    }

    double zoomScale;

    /**
     * Keeps its own running surface size; w and h start from the view's current size when the
     * pinch begins and are multiplied by each event's factor.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int w, h;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Clearing all swipe flags keeps the one-finger swipe code idle for the rest of the
            // touch; ACTION_UP restores them.
            brightnessGestureActive = false;
            volumeGestureActive = false;
            seekGestureActive = false;
            gestureEnded = true;
            ImgView_bright.setVisibility(View.GONE);
            SK_Bar.setVisibility(View.GONE);
            ImgView_vol.setVisibility(View.GONE);
            SK_vol.setVisibility(View.GONE);
            rl_getRlParent.setVisibility(View.GONE);
            txt_forward_text.setVisibility(View.GONE);
            zoomPercentageText.setVisibility(View.VISIBLE);
            w = resiz_surface_View.getWidth();
            h = resiz_surface_View.getHeight();
            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() + ", w=" + w + ", h=" + h);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            try {

                brightnessGestureActive = false;
                volumeGestureActive = false;
                seekGestureActive = false;
                gestureEnded = true;
                ImgView_bright.setVisibility(View.GONE);
                SK_Bar.setVisibility(View.GONE);
                ImgView_vol.setVisibility(View.GONE);
                SK_vol.setVisibility(View.GONE);
                rl_getRlParent.setVisibility(View.GONE);
                txt_forward_text.setVisibility(View.GONE);

                zoomPercentageText.setVisibility(View.VISIBLE);

                // The factor is relative to the previous event, so sizes compound: w 1000 at
                // factor 1.1 becomes 1100, and the int cast truncates at each step.
                this.w = (int) (this.w * detector.getScaleFactor());
                this.h = (int) (this.h * detector.getScaleFactor());
                // Shrinking below 300 px wide restores w and h to the view's current size and
                // skips the resize; at 10000 px or more the resize is skipped but w keeps its
                // grown value.
                if (this.w < 300) {

                    this.w = resiz_surface_View.getWidth();
                    this.h = resiz_surface_View.getHeight();
                    return true;

                } else if (w >= 10000) {
                    return true;
                }

                resiz_surface_View.setFixedVideoSize(this.w, this.h);
                LP_RootParam.height = this.h;
                LP_RootParam.width = this.w;
                resiz_surface_View.invalidate();
                zoomScale *= detector.getScaleFactor();

                zoomScale = Math.max(this.w, Math.min(zoomScale, 8.0));

                zoomPercentageText.setText(Math.round(zoomScale / 10.0) + "%");

            } catch (Exception e) {

            }

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() + ", w=" + w + ", h=" + h);
        }
    }

    /**
     * Fits the video inside the surface view's current size while keeping its shape, treating
     * 720x480 as 16:9 (1.78) instead of 1.5. A 1280x720 file in a 1920x1080 view has equal scales,
     * takes the else branch, and gets 1920x1080. Only LP_RootParam is written here.
     */
    public void centercrop() {
        int ScreenHeight = resiz_surface_View.getHeight();
        int ScreenWidth = resiz_surface_View.getWidth();
        float FullWidth = mediaPlayer.getVideoWidth();
        float FullHeight = mediaPlayer.getVideoHeight();

        float widthScale = ScreenWidth / FullWidth;
        float heightScale = ScreenHeight / FullHeight;
        float videoRatio = FullWidth / FullHeight;
        if (FullHeight == 480 && FullWidth == 720) {
            videoRatio = 1.78f;
        }
        if (widthScale > heightScale) {
            LP_RootParam.width = (int) (ScreenHeight * videoRatio);
            LP_RootParam.height = ScreenHeight;
        } else {
            LP_RootParam.width = ScreenWidth;
            LP_RootParam.height = (int) (ScreenWidth / videoRatio);
        }

        // These bounds keep the result inside the view in both dimensions.
        if (LP_RootParam.width > ScreenWidth) {
            LP_RootParam.width = ScreenWidth;
        }
        if (LP_RootParam.height > ScreenHeight) {
            LP_RootParam.height = ScreenHeight;
        }
        Log.d(LOG_TAG, "centercrop: " + LP_RootParam.width + "  ---  " + LP_RootParam.height);
    }

    /**
     * Titles the dialog with the current item, so an index outside the list throws, is logged by
     * the outer catch, and no dialog appears.
     */
    public void cannotplay() {
        try {
            AlertDialog.Builder dialog = new AlertDialog.Builder(VideoViewActivity.this);
            dialog.setTitle(arry_video_Data.get(currentIndex).title);
            dialog.setMessage("This video can't play");
            dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    try {
                        // Confirming moves to the next item and prepares it on the current
                        // surface; past the end of the list nothing is loaded, but the bars are
                        // still reset from the existing player's duration.
                        currentIndex++;
                        if (currentIndex < arry_video_Data.size()) {
                            if (mediaPlayer != null) {
                                mediaPlayer.reset();
                                currentVideoPath = arry_video_Data.get(currentIndex).path;
                                mediaPlayer.setDataSource(currentVideoPath);
                                Log.d(LOG_TAG, "intentData: " + currentIndex + "     " + currentVideoPath);
                                mediaPlayer.setDisplay(surfaceHolder);
                                mediaPlayer.prepare();
                            }
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    } catch (IndexOutOfBoundsException e1) {
                    }
                    resiz_surface_View.requestFocus();
                    SK_Progress.setProgress(0);
                    Sk_Progress1.setProgress(0);
                    SK_Progress.setMax(mediaPlayer.getDuration());
                    Sk_Progress1.setMax(mediaPlayer.getDuration());
                    new Thread(VideoViewActivity.this).start();
                    updateStartImage();
                }
            });


            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        // Cancelling advances the same way as confirming, except that an index
                        // error here is not caught inside the listener.
                        currentIndex++;
                        if (currentIndex < arry_video_Data.size()) {
                            mediaPlayer.reset();
                            currentVideoPath = arry_video_Data.get(currentIndex).path;
                            mediaPlayer.setDataSource(currentVideoPath);
                            Log.d(LOG_TAG, "intentData: " + currentIndex + "     " + currentVideoPath);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    resiz_surface_View.requestFocus();
                    SK_Progress.setProgress(0);
                    Sk_Progress1.setProgress(0);
                    SK_Progress.setMax(mediaPlayer.getDuration());
                    Sk_Progress1.setMax(mediaPlayer.getDuration());
                    new Thread(VideoViewActivity.this).start();
                    updateStartImage();
                }
            });
            dialog.show();
        } catch (Exception e) {
            Log.e(LOG_TAG, "cannotplay: " + e.getMessage());
        }
    }

    /**
     * The activity receives only touches that no view consumed, and mainLayout's listener consumes
     * its own, so this copy of the swipe logic handles touches outside that layout. Unlike that
     * listener it skips the write-settings check and does not mute during seeking.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        final float x = event.getX();
        final float y = event.getY();
        scaleDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                touchStartX = (int) x;
                touchStartY = (int) y;
                break;
            case MotionEvent.ACTION_MOVE:
                float posx = x - lastTouchX;
                float posy = y - lastTouchY;
                float avgx = Math.abs(posx);
                float avgy = Math.abs(posy);
                // true for a vertical swipe (brightness/volume), false for a horizontal one (seek)
                boolean isMove;
                if (avgx > touchSlop && avgy > touchSlop) {
                    isMove = avgx < avgy;
                } else {
                    // A step where neither axis passes the slop falls into the horizontal branch;
                    // its delta is usually too small to matter, and lastTouchX and lastTouchY are
                    // updated, so such steps do not accumulate as they do on mainLayout.
                    isMove = avgx < touchSlop && avgy > touchSlop;
                }
                if (isMove) {
                    if (x < screenWidth / 2 && brightnessGestureActive) {
                        if (BottomControl_LL.getVisibility() == View.VISIBLE || TitleContainer_LL.getVisibility() == View.VISIBLE) {
                            updateStartImage();
                            BottomControl_LL.setVisibility(View.INVISIBLE);
                            TitleContainer_LL.setVisibility(View.INVISIBLE);
                        }

                        zoomPercentageText.setVisibility(View.GONE);
                        ImgView_bright.setVisibility(View.VISIBLE);
                        SK_Bar.setVisibility(View.VISIBLE);
                        ImgView_vol.setVisibility(View.GONE);
                        SK_vol.setVisibility(View.GONE);
                        rl_getRlParent.setVisibility(View.GONE);
                        txt_forward_text.setVisibility(View.GONE);

                        brightnessGestureActive = true;
                        volumeGestureActive = false;
                        seekGestureActive = false;
                        gestureEnded = false;

                        if (posy > 0) {
                            decreaseBrightness(avgy);
                        } else if (posy < 0) {
                            increaseBrightness(avgy);
                        }
                    } else if (volumeGestureActive) {

                        if (BottomControl_LL.getVisibility() == View.VISIBLE || TitleContainer_LL.getVisibility() == View.VISIBLE) {
                            updateStartImage();
                            BottomControl_LL.setVisibility(View.INVISIBLE);
                            TitleContainer_LL.setVisibility(View.INVISIBLE);
                        }

                        zoomPercentageText.setVisibility(View.GONE);
                        ImgView_vol.setVisibility(View.VISIBLE);
                        SK_vol.setVisibility(View.VISIBLE);
                        ImgView_bright.setVisibility(View.GONE);
                        SK_Bar.setVisibility(View.GONE);
                        rl_getRlParent.setVisibility(View.GONE);
                        txt_forward_text.setVisibility(View.GONE);

                        brightnessGestureActive = false;
                        volumeGestureActive = true;
                        seekGestureActive = false;
                        gestureEnded = false;

                        if (posy > 0) {
                            decreaseVolume(avgy);
                        } else if (posy < 0) {
                            increaseVolume(avgy);
                        }
                    }
                } else {
                    if (seekGestureActive) {
                        if (BottomControl_LL.getVisibility() == View.VISIBLE || TitleContainer_LL.getVisibility() == View.VISIBLE) {
                            updateStartImage();
                            BottomControl_LL.setVisibility(View.INVISIBLE);
                            TitleContainer_LL.setVisibility(View.INVISIBLE);
                        }

                        zoomPercentageText.setVisibility(View.GONE);
                        ImgView_bright.setVisibility(View.GONE);
                        SK_Bar.setVisibility(View.GONE);
                        ImgView_vol.setVisibility(View.GONE);
                        SK_vol.setVisibility(View.GONE);
                        rl_getRlParent.setVisibility(View.VISIBLE);
                        txt_forward_text.setVisibility(View.VISIBLE);

                        brightnessGestureActive = false;
                        volumeGestureActive = false;
                        seekGestureActive = true;
                        gestureEnded = false;

                        if (posx > 0) {
                            forward(avgx);
                        } else if (posx < 0) {
                            backward(avgx);
                        }
                    }
                }

                lastTouchX = x;
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                brightnessGestureActive = true;
                volumeGestureActive = true;
                seekGestureActive = true;
                gestureEnded = true;

                zoomPercentageText.setVisibility(View.GONE);
                ImgView_bright.setVisibility(View.GONE);
                SK_Bar.setVisibility(View.GONE);
                ImgView_vol.setVisibility(View.GONE);
                SK_vol.setVisibility(View.GONE);
                rl_getRlParent.setVisibility(View.GONE);
                txt_forward_text.setVisibility(View.GONE);

                if (Math.abs(x - touchStartX) > touchSlop || Math.abs(y - touchStartY) > touchSlop) {
                    isTap = false;
                }

                lastTouchX = 0;
                lastTouchY = 0;
                touchStartX = 0;
                isTap = true;
                break;
        }

        return true;
    }

    public void onError(android.media.MediaPlayer mp, Exception e) {

    }

    /**
     * Advances like the next button, but with no ad when the list ends; start is not called here,
     * so playback of the new file begins in onPrepared.
     */
    @Override
    public void onCompletion(android.media.MediaPlayer mp) {
        if (navigationDisabled) {
            navigationDisabled = false;
            finish();
            return;
        }
        Log.d(LOG_TAG, "onCompletion: " + currentIndex + "==" + arry_video_Data.size());
        currentIndex++;
        // As with next, running off the end leaves currentIndex equal to the list size, which
        // onPause handles by saving the previous item.
        if (currentIndex < arry_video_Data.size()) {
            currentVideoPath = arry_video_Data.get(currentIndex).path;
            Log.d(LOG_TAG, "onCompletion: " + currentVideoPath);
            Log.d(LOG_TAG, "onCompletion:play " + currentIndex);
            Log.d(LOG_TAG, "playfunction: " + currentVideoPath);

            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mp.setDataSource(currentVideoPath);
                mp.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * Records the video size and gives both bars the duration in milliseconds as their maximum, so
     * positions can be written straight into them.
     */
    @Override
    public void onPrepared(android.media.MediaPlayer mp) {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();

        SK_Progress.setMax(mp.getDuration());
        Sk_Progress1.setMax(mp.getDuration());
        mediaPlayer = mp;
        // The position handed back from the floating window applies to the first load only.
        if (initialPosition > 0) {
            mp.seekTo(initialPosition);
            initialPosition = 0;
        }

        mp.start();
    }

    /**
     * Returning false makes MediaPlayer call the completion listener next, so a playback error
     * advances to the following playlist item through onCompletion.
     */
    @Override
    public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Server Died " + extra);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Error Unknown " + extra);
                break;
        }
        return false;
    }

    /**
     * Info events are not handled; returning false leaves them to MediaPlayer's default behaviour.
     */
    @Override
    public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
        return false;
    }

    public void onStarted(android.media.MediaPlayer mediaPlayer2) {

    }

    public void onBuffering(int percent) {

    }

    public void onPreparing(android.media.MediaPlayer mp) {

    }

    public void onToggleControls(android.media.MediaPlayer mp, boolean isShowing) {

    }

    @Override
    public void run() {
    }

    @Override
    public void onSeekComplete(android.media.MediaPlayer mp) {

    }

    public void onPaused(android.media.MediaPlayer mediaPlayer2) {
    }

    public boolean isPlaying() {
        return false;
    }

    /**
     * Puts the player back to idle and loads currentVideoPath; any failure, such as a missing or
     * unsupported file, opens the cannotplay dialog, which offers the next item.
     */
    public void playFromURL() {
        try {
            mediaPlayer.stop();
            mediaPlayer.reset();

            Log.d(LOG_TAG, "playfunction: " + currentVideoPath);
            mediaPlayer.setDataSource(currentVideoPath);
            // Routes the floating-window button to this activity's onFloatingScreen.
            setCallback(this);
            enableSwipeGestures(getWindow());
            showToolbar();
            setInitialPosition(initialPosition);
            mediaPlayer.prepare();

            // Captured after prepare; the scale modes, pinch zoom and centercrop depend on it
            // being set.
            LP_RootParam = (FrameLayout.LayoutParams) resiz_surface_View.getLayoutParams();

        } catch (Exception e) {
            cannotplay();
        }
    }


    /**
     * Attaches the callback again on each resume so that a recreated surface reaches
     * surfaceCreated, which reloads the file through playFromURL; because onPrepared has already
     * cleared initialPosition, a reload starts from the beginning.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resiz_surface_View = findViewById(R.id.SurfaceView);

        surfaceHolder = resiz_surface_View.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
    }

    /**
     * onStop stops the player; to play again it must be prepared anew, which the reload from
     * surfaceCreated does.
     */
    @Override
    protected void onStop() {
        if (mediaPlayer != null)
            mediaPlayer.stop();
        super.onStop();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Binds the player to the surface before reloading; the path check guards against a null
     * "video_path" extra, while the empty initial value still passes.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceHolder);
            surfaceHolder = holder;
            if (currentVideoPath != null) {
                playFromURL();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * onDown returns true so the detector keeps following the touch sequence, which tap detection
     * needs.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return true;
        }

        /**
         * Fires only once the double-tap timeout has passed, so a double tap does not toggle the
         * controls twice; taps are ignored while locked.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!isLockEnable) {
                onClickToggleClear();
            }

            Log.d(LOG_TAG, "onSingleTapConfirmed: ");
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }
    }

    public void onLockScreen() {
    }

    /**
     * Stores the caller's list object itself, so later changes made by the caller are seen by this
     * activity.
     */
    public static void setdata(ArrayList<VideoItem> list) {
        VideoViewActivity.arry_video_Data = list;
    }

    public int getCurrentPosition() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public int getHideControlsDuration() {
        return 0;
    }

    public void hideControls() {
    }

    public void hideToolbar() {
    }

    public boolean isControlsShown() {
        return false;
    }

    public boolean isPrepared() {
        return false;
    }

    public void pause() {
    }

    public void release() {
    }

    public void reset() {
    }

    public void seekTo(int pos) {
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void setBottomProgressBarVisibility(boolean visible) {
    }

    public void setCallback(FloatingScreenListener listener) {
        floatingModeController = listener;
    }

    public void setCaptionLoadListener(CaptionView.LoadListener captionLoadListener) {
    }

    public void setCaptions(int resId, CaptionView.Caption defaultStyle) {
    }

    public void setCaptions(Uri uri, CaptionView.Caption defaultStyle) {
    }

    public void setHideControlsDuration(int duration) {
    }

    public void setHideControlsOnPlay(boolean hideControlsOnPlay) {
    }

    /**
     * Read back into initialPosition by playFromURL and consumed in onPrepared.
     */
    public void setInitialPosition(int position) {
        initialPosition = position;
    }

    public void setLockScreen() {
    }

    public void setLoop(boolean loop) {
    }

    public void setSource(Uri uri) {
    }

    public void setSource(Uri uri, Map<String, String> headers) {
    }

    public void setVolume(float left, float right) {
    }

    public void showControls() {
    }

    public void showToolbar() {
    }

    public void start() {
    }

    public void stop() {
    }

    public void toggleControls() {
    }

    public void setFloatingMode() {
        floatingModeController.onFloatingScreen();
    }

    /**
     * Below Marshmallow overlays need no runtime grant, so the floating service starts at once
     * with the current path and position. From Marshmallow on, a missing grant opens the overlay
     * permission page and returns, leaving playback running here. After starting the service, the
     * home screen is brought up and this activity finishes.
     */
    @Override
    public void onFloatingScreen() {
        Intent floatingActivityIntentFalse;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            Intent intent = new Intent(VideoViewActivity.this, FloatingServicesView.class);
            intent.putExtra("video_path", currentVideoPath);
            intent.putExtra("current_position", mediaPlayer.getCurrentPosition());
            startService(intent);

            floatingActivityIntentFalse = new Intent(Intent.ACTION_MAIN);
        } else if (!Settings.canDrawOverlays(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), 0);
            return;
        } else {
            Intent intent = new Intent(VideoViewActivity.this, FloatingServicesView.class);
            intent.putExtra("video_path", currentVideoPath);
            intent.putExtra("current_position", mediaPlayer.getCurrentPosition());
            // From API 27 on the service is started as a foreground service; on earlier versions
            // it uses a plain start.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
                VideoViewActivity.this.startForegroundService(intent);
            } else {
                VideoViewActivity.this.startService(intent);
            }
            floatingActivityIntentFalse = new Intent(Intent.ACTION_MAIN);
        }

        floatingActivityIntentFalse.addCategory(Intent.CATEGORY_HOME);
        floatingActivityIntentFalse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(floatingActivityIntentFalse);
        finish();
    }

    public void disableControls() {
    }

    public void disableGestures() {
    }

    public void enableControls() {
    }

    public void enableDoubleTapGestures(int seconds) {
    }

    public void enableSwipeGestures() {
    }

    public void enableSwipeGestures(Window window) {
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super finishes the activity, or the caller never gets it.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        // Runs after super has asked to finish, turning the window back to portrait with the
        // status bar before the previous screen returns.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.d("TAG", "intentData_12: " + currentIndex);
        // The save runs before the reset below while the player is still in its current state; it
        // stores nothing if the player is paused.
        savePlaybackPosition(currentIndex);

        // reset returns the player to idle; onDestroy releases it afterwards.
        if (mediaPlayer != null)
            mediaPlayer.reset();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further progress ticks before the player is released.
        scheduler.shutdown();
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    @Override
    protected void onPause() {
        if (orientationListener != null) {
            orientationListener.disable();
        }

        if (arry_video_Data != null) {
            try {
                Log.e("pause", currentIndex + "   == " + arry_video_Data.size());
                // When next or completion has pushed currentIndex to the list size, the previous
                // item is saved instead: with 5 items and index 5, item 4 is stored while
                // "LAST_POSITON" records 5. With an empty list, index -1 throws and nothing is
                // saved.
                if (arry_video_Data.size() > currentIndex) {
                    // "last_played_video" now holds the title, replacing the path written by
                    // rememberCurrentVideo, and the bucket name is also used as a key whose value
                    // is the title.
                    SettingsStore.saveSettings(getApplicationContext(), "last_played_video", arry_video_Data.get(currentIndex).title);
                    SettingsStore.saveSettings(getApplicationContext(), "last_bucket", arry_video_Data.get(currentIndex).bucket_name);
                    SettingsStore.saveSettings(getApplicationContext(), arry_video_Data.get(currentIndex).bucket_name, arry_video_Data.get(currentIndex).title);
                    SettingsStore.saveSettings(getApplicationContext(), "LAST_POSITON", String.valueOf(currentIndex));
                    SettingsStore.saveSettings(getApplicationContext(), "LAST_GROUP_POSITON", String.valueOf(groupPosition));
                    SettingsStore.saveSettings(getApplicationContext(), "LAST_VIDEO_PATH", currentVideoPath);
                } else if (currentIndex >= 0) {
                    SettingsStore.saveSettings(getApplicationContext(), "last_played_video", arry_video_Data.get(currentIndex - 1).title);
                    SettingsStore.saveSettings(getApplicationContext(), "last_bucket", arry_video_Data.get(currentIndex - 1).bucket_name);
                    SettingsStore.saveSettings(getApplicationContext(), arry_video_Data.get(currentIndex - 1).bucket_name, arry_video_Data.get(currentIndex - 1).title);
                    SettingsStore.saveSettings(getApplicationContext(), "LAST_POSITON", String.valueOf(currentIndex));
                    SettingsStore.saveSettings(getApplicationContext(), "LAST_GROUP_POSITON", groupPosition);
                    SettingsStore.saveSettings(getApplicationContext(), "LAST_VIDEO_PATH", currentVideoPath);
                }
                Log.e(LOG_TAG, "onPause:--------------- " + currentVideoPath);
            } catch (Exception e) {

            }
        }
        super.onPause();
    }

    /**
     * Orientation follows the video's shape: 720x1280 asks for portrait, while 1920x1080 and
     * square videos ask for landscape. isLandscape is not updated here, so the next fullscreen tap
     * decides from its own flag.
     */
    @Override
    public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
        if (width < height) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
