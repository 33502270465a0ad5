/*
 * A frame layout wrapping one scrollable child and a spinner that it adds itself. Touches are
 * intercepted only while pulling is allowed: the layout is enabled, not refreshing, and the child
 * cannot scroll further down. Once an upward move passes the touch slop, the layout takes over the
 * gesture and moves the spinner up. On a release past the trigger distance it turns refreshing on
 * and calls the listener. The owner must call setRefreshing(false) when done; until then canPull
 * stays false and no new pull can start.
 */
package ir.obvevio.passenger.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh at the bottom end: when its list can scroll no further down, pulling it up
 * past a threshold starts a refresh and calls the listener. A spinner at the bottom shows while
 * refreshing.
 */
public class SwipeRefreshLayoutBottom extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * This is the smallest upward move that counts as a pull, so taps and small jitters still
     * reach the child.
     */
    private final int touchSlop;
    /**
     * This is 64dp in pixels, for example 128 px at density 2. It is both the pull needed at
     * release and the limit on spinner movement.
     */
    private final float triggerDistance;
    private final ProgressBar spinner;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    /**
     * Holds the y of the last down event; the pull is downY minus the current y, which is positive
     * when the finger has moved up.
     */
    private float downY;

    public SwipeRefreshLayoutBottom(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayoutBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());
        // The spinner is 36dp square, and its bottom margin is a third of that, for example 72 px
        // and 24 px at density 2.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = size / 3;
        // Added here, before any children from XML, so the spinner is child 0.
        addView(spinner, params);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Turning refreshing off also clears any pull offset, so the spinner starts from its resting
     * place next time.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        if (!refreshing)
            spinner.setTranslationY(0);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The spinner takes the first colour.
     */
    public void setColorSchemeResources(int... colorResIds) {
        // Only the first colour is used; an empty array leaves the spinner's colour as it is.
        if (colorResIds.length > 0)
            spinner.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), colorResIds[0]), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Returns the first child that is not the spinner, which is the first child from the layout,
     * or null when there is none; canPull treats null as not pullable.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner)
                return getChildAt(i);
        }
        return null;
    }

    private boolean canPull() {
        View target = getTarget();
        // canScrollVertically(1) is false when the child is already at its bottom end.
        return isEnabled() && !refreshing && target != null && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When pulling is not allowed, dragging is cleared and the event goes on to the child.
        if (!canPull()) {
            dragging = false;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only an upward move larger than the slop starts a drag; downward or smaller
                // moves are left to the child.
                if (downY - event.getY() > touchSlop)
                    dragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent instead of the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A drag that has already started is still handled, even if canPull no longer holds.
        if (!canPull() && !dragging)
            return false;
        // This is computed before the switch; on a down event it uses the old downY, but that case
        // ignores it.
        float pulled = downY - event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulled > touchSlop) {
                    dragging = true;
                    spinner.setVisibility(View.VISIBLE);
                    // The spinner rises by half the pull, up to half of triggerDistance. With a
                    // 128 px trigger, a 40 px pull lifts it 20 px and a 200 px pull lifts it 64
                    // px.
                    spinner.setTranslationY(-Math.min(pulled, triggerDistance) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // A refresh starts only if the finger is released more than triggerDistance above
                // downY; a shorter pull hides the spinner again.
                if (pulled > triggerDistance) {
                    setRefreshing(true);
                    if (listener != null)
                        listener.onRefresh();
                } else {
                    setRefreshing(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setRefreshing(false);
                return true;
        }
        // Other actions, such as a second pointer going down, are not consumed.
        return false;
    }
}
