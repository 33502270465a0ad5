/*
 * A SeekBar whose range is set to 0..255 by both constructors, after any max given in the layout
 * attributes has been applied.
 */
package ir.obvevio.passenger.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * Slide-to-act bar of the taxi search screen, with progress 0..255.
 */
public class TaxiFindCancelSeekBar extends AppCompatSeekBar {

    public TaxiFindCancelSeekBar(Context context) {
        super(context);
        setMax(255);
    }

    public TaxiFindCancelSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(255);
    }
}
