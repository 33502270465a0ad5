/*
 * Seek bar that acts as a three-stop selector, with stops at progress 0, 50 and 100 and its own
 * thumb icon for each. While the finger moves, onTouchEvent picks the icon from the touch x and
 * onProgressChanged picks it from progress. On release, onStopTrackingTouch snaps to a stop and
 * reports a changed stop to the progress listener. A tap is found with a GestureDetector; if the
 * bar moves at most 5 units during the tap, the click listener is also called.
 */
package ir.obvevio.passenger.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import ir.obvevio.passenger.R;

public class CustomSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    public CustomSeekBar(Context context) {
        // Delegates so that both setups are the same; the bar registers itself as its own change
        // listener.
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbBounds = new Rect();
        setOnSeekBarChangeListener(this);

        gestureDetector = new GestureDetector(getContext(), new TapGestureListener());
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        thumbBounds = new Rect();
        setOnSeekBarChangeListener(this);

        gestureDetector = new GestureDetector(getContext(), new TapGestureListener());
    }

    private Rect thumbBounds;
    GestureDetector gestureDetector;
    /**
     * Holds the progress at the moment a tap is detected; onStopTrackingTouch then overwrites it
     * with the distance moved since that moment.
     */
    int lastProgress = 50;
    View.OnClickListener clickListener;
    SeekProgressListener progressListener;

    String label = "تاکسی اقتصادی";

    int mode = 0;


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

    }

    int step = 0;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Below 25 shows the normal icon, 25 to 49 and 51 to 74 show lux, and 75 to 99 show lady;
        // the icon follows the drag before any snapping.
        if (seekBar.getProgress() < 25) {
            this.setThumb(ContextCompat.getDrawable(this.getContext(), R.mipmap.normal));
        } else if (seekBar.getProgress() >= 25 && seekBar.getProgress() < 50) {
            this.setThumb(ContextCompat.getDrawable(this.getContext(), R.mipmap.lux));
        } else if (seekBar.getProgress() > 50 && seekBar.getProgress() < 75) {
            this.setThumb(ContextCompat.getDrawable(this.getContext(), R.mipmap.lux));
        } else if (seekBar.getProgress() >= 75 && seekBar.getProgress() < 100) {
            this.setThumb(ContextCompat.getDrawable(this.getContext(), R.mipmap.lady));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    boolean tapped = false;

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Example: a tap at progress 48 stored 48; if the bar then reads 50, the distance is 2,
        // which counts as a click.
        if (tapped) {
            tapped = false;
            lastProgress = Math.abs(lastProgress - getProgress());

            // a release close to where the tap started counts as a click
            if (lastProgress <= 5)
                clickListener.onClick(this);
        }

        // Snapping: 0 to 24 goes to 0, 25 to 49 and 51 to 74 go to 50, and 75 to 99 go to 100.
        if (seekBar.getProgress() < 25) {
            seekBar.setProgress(0);
            this.setThumb(ContextCompat.getDrawable(this.getContext(), R.mipmap.normal));
        } else if (seekBar.getProgress() >= 25 && seekBar.getProgress() < 50) {
            seekBar.setProgress(50);
            this.setThumb(ContextCompat.getDrawable(this.getContext(), R.mipmap.lux));
        } else if (seekBar.getProgress() > 50 && seekBar.getProgress() < 75) {
            this.setThumb(ContextCompat.getDrawable(this.getContext(), R.mipmap.lux));
            seekBar.setProgress(50);
        } else if (seekBar.getProgress() >= 75 && seekBar.getProgress() < 100) {
            seekBar.setProgress(100);
            this.setThumb(ContextCompat.getDrawable(this.getContext(), R.mipmap.lady));
        }

        // Only a change of stop is reported, so releasing again on the same stop calls nothing;
        // progressListener has to be set before the first release that changes the stop.
        if (seekBar.getProgress() != reportedProgress) {
            progressListener.onProgressChanged(seekBar.getProgress());
            reportedProgress = seekBar.getProgress();
        }

    }

    /**
     * Starts at the first stop (normal), where the bar starts, so a first release at 50 is reported.
     */
    int reportedProgress = 0;

    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning true makes the detector report true only for the up event of a tap, and
            // that is what sets tapped.
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The width quarters mirror the progress zones. For example, width 400 gives
        // quarterWidth = 100: below 100 is normal, 100 to 199 lux, 300 to 399 lady.
        int quarterWidth = this.getWidth() / 4;

        if (event.getX() < quarterWidth) {
            this.setThumb(ContextCompat.getDrawable(this.getContext(), R.mipmap.normal));
        } else if (event.getX() >= quarterWidth && event.getX() < quarterWidth * 2) {
            this.setThumb(ContextCompat.getDrawable(this.getContext(), R.mipmap.lux));
        } else if (event.getX() > quarterWidth * 2 && event.getX() < quarterWidth * 3) {
            this.setThumb(ContextCompat.getDrawable(this.getContext(), R.mipmap.lux));
        } else if (event.getX() >= quarterWidth * 3 && event.getX() < getWidth()) {
            this.setThumb(ContextCompat.getDrawable(this.getContext(), R.mipmap.lady));
        }

        // This must run before super.onTouchEvent, which on release calls onStopTrackingTouch and
        // reads tapped and lastProgress.
        tapped = gestureDetector.onTouchEvent(event);

        if (tapped)
            lastProgress = getProgress();

        return super.onTouchEvent(event);
    }

    /**
     * The click listener is called from onStopTrackingTouch after a tap, so it has to be set
     * before the user can tap the bar.
     */
    public void setOnClickSeekBarListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnSeekBarProgressChangedListener(SeekProgressListener progressListener) {
        this.progressListener = progressListener;
    }

}
