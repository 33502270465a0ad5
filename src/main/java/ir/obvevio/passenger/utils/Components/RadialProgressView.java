/*
 * A ProgressBar that is always indeterminate and uses the platform's default style, so it spins
 * without a progress value.
 */
package ir.obvevio.passenger.utils.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate round spinner shown while something loads.
 */
public class RadialProgressView extends ProgressBar {

    public RadialProgressView(Context context) {
        this(context, null);
    }

    public RadialProgressView(Context context, AttributeSet attrs) {
        // Passing progressBarStyle as the default style gives the round spinner even when the
        // layout sets no style.
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
