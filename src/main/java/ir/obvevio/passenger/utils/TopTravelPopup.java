package ir.obvevio.passenger.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the travel popup on the main screen. It tells a listener when its window gains or
 * loses focus.
 */
public class TopTravelPopup extends LinearLayout {

    public interface OnWindowFocusListener {
        void onWindowFocusChanged(boolean hasFocus);
    }

    private OnWindowFocusListener windowFocusListener;

    public TopTravelPopup(Context context) {
        super(context);
    }

    public TopTravelPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWindowFocusListener(OnWindowFocusListener listener) {
        windowFocusListener = listener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (windowFocusListener != null)
            windowFocusListener.onWindowFocusChanged(hasWindowFocus);
    }
}
