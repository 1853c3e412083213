/*
 * A SeekBar drawn, measured and touched as a vertical bar, with its maximum at the top. Drawing is
 * rotated by -90 degrees. Measure specs and sizes are swapped before reaching the horizontal base
 * class. Touches are handled by hand, mapping the finger's Y position to progress and reporting
 * through the separate progressListener field rather than the base class's listener. setProgress
 * clamps negative values and replays the last recorded size.
 */
package org.torvonex.usvideoplayer.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class SeekBarVertical extends SeekBar {
    Context context;
    public SeekBarVertical(Context context) {
        super(context);
    }

    public SeekBarVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SeekBarVertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    // Draw rotated so the bar runs from bottom to top.
    protected void onDraw(Canvas c) {

        // After rotating by -90, the x axis points up the screen; translating by -height in those
        // rotated coordinates moves the origin to the bottom-left, so the bar fills upward.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The base class measures with the specs swapped, then the results are swapped back and
        // 30px is added to the height: a 400x60 base result becomes 60 wide and 430 tall.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth()+30);
    }

    /**
     * Last size reported to onSizeChanged, kept so setProgress can replay it.
     */
    protected int width, height, oldWidth, oldHeight;

    @Override
    protected synchronized void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Hands the swapped size to the base class so its track length follows the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
        width = w;
        height = h;
        oldWidth = oldw;
        oldHeight = oldh;


    }

    protected SeekBar.OnSeekBarChangeListener progressListener;

    @Override
    public boolean onTouchEvent(MotionEvent event){
        if(!isEnabled()){
            return false;
        }

        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                setSelected(true);
                setPressed(true);
                if(progressListener != null){
                    progressListener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:

                // Y grows downward, so the value is inverted below: with max 100 and height 400, a
                // touch at y=100 gives i=25 and progress 75. Touches above or below the view go
                // out of range; negatives are clamped to 0 by setProgress, and the base class caps
                // values above max.
                int i = (int)(getMax() * event.getY() / getHeight());
                setProgress(getMax() - i);
                // Replays the size, passing the swapped dimensions to the base class again so it
                // repositions the thumb for the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                if(progressListener != null){

                    // The listener also hears onProgressChanged from inside setProgress, so each
                    // move event notifies it twice.
                    progressListener.onProgressChanged(this, getMax() - i, true);
                }

                break;
            case MotionEvent.ACTION_UP:
                setSelected(false);
                setPressed(false);
                if(progressListener != null){
                    progressListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Consumes every action, including ones not matched above, so this view keeps receiving
        // the rest of the gesture.
        return true;
    }

    public synchronized void setProgress(int pro){
        // A negative value is stored as 0, but the listener below still receives the original
        // value: setProgress(-5) stores 0 and reports -5.
        if (pro >= 0){
            super.setProgress(pro);
        }else{
            super.setProgress(0);
        }

        onSizeChanged(width, height, oldWidth, oldHeight);
        try {
            if(progressListener != null){
                progressListener.onProgressChanged(this, pro, true);
            }
        }catch (NullPointerException e){
            Log.e("SeekBarVertical", String.valueOf(e));
        }

        invalidate();
    }
}
