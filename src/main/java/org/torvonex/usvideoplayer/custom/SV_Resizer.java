/*
 * A SurfaceView with a transparent pixel format that changes its surface buffer size through pinch
 * gestures. When touch events are fed to the ScaleGestureDetector, ScaleListener starts from the
 * view's current size, multiplies it by each step's scale factor, and applies the result with
 * setFixedVideoSize. The companion GestureDetector only logs double taps. Screen size and an 18dp
 * edge size are captured once, in the constructor.
 */
package org.torvonex.usvideoplayer.custom;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

public class SV_Resizer extends SurfaceView {
    private ScaleGestureDetector scaleDetector;

    /**
     * Computed once from 18dp; at density 2.0 this is 36px.
     */
    private int edgeSizePx;
    GestureDetector gestureDetector;
    Context context;
    private AudioManager audioManager;
    float screenWidth;
    float screenHeight;
    /**
     * Only isZoomed has an explicit initializer; the other flags are still false by default, as
     * boolean fields.
     */
    boolean isPanning, isAspectLocked, isFitted, isZoomed = false;

    public SV_Resizer(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        isAspectLocked = true;
        // Read once at construction, so later rotations or display changes are not reflected here.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        edgeSizePx = dip2px(context, 18);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());

    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive input: 18dp at
        // density 2.75 gives 49.5 + 0.5, which truncates to 50.
        return (int) (dp * density + 0.5F);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public void setFixedVideoSize(int width, int height) {
        // Sets the surface buffer's pixel size; the view's own layout bounds are left unchanged.
        getHolder().setFixedSize(width, height);
    }

    /**
     * Keeps its own width and height, taken from the view's size when a pinch begins.
     */
    private class ScaleListener
            implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * Ints, so each multiply below truncates: 100 * 1.05 gives 105, but 10 * 1.05 gives 10.5,
         * which truncates back to 10, so a small size can stop growing.
         */
        private int width;
        private int height;


        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            isFitted = false;
            isZoomed = false;
            isPanning = false;
            isAspectLocked = true;
            // Taken from the view's current bounds, not the last fixed buffer size, so each pinch
            // restarts from the laid-out size.
            width = getWidth();
            height = getHeight();

            Log.d("onScaleBegin", "scale="+detector.getScaleFactor() +", w="+width +", h="+height);
            // Returning true tells the detector to keep recognizing this gesture; false would end
            // it here.
            return true;
        }


        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            isFitted = false;
            isZoomed = false;
            isPanning = false;
            isAspectLocked = true;

            // Factors compound within a pinch: starting at 1000 wide, two steps of 1.1 give about
            // 1100, then 1210.
            width *= detector.getScaleFactor();
            height *= detector.getScaleFactor();

            Log.d("onScale", "scale="+detector.getScaleFactor() +", w="+width +", h="+height);

            setFixedVideoSize(width, height);
            invalidate();


            // Returning true marks the event as handled, so the next getScaleFactor is relative to
            // this step rather than accumulated, which the running multiply above relies on.
            return true;
        }


        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
                Log.d("onScaleEnd", "scale="+detector.getScaleFactor() +", w="+width +", h="+height);
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Must return true, or GestureDetector drops the rest of the gesture and never reports the
         * double tap.
         */
        public boolean onDown(MotionEvent event){
            return true;
        }

        public boolean onDoubleTap(MotionEvent event){
            Log.d("Double Tap", "Tapped at: (" + event.getX() + "," + event.getY() + ")");
            return true;
        }


    }
}
