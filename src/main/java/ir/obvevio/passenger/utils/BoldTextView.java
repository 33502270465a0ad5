/*
 * Text view that loads its font from the app's assets. When inflated with attributes, it reads a
 * bold flag, which defaults to true, and uses the medium face for true or the light face for
 * false; the other two constructors set the light face.
 */
package ir.obvevio.passenger.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import ir.obvevio.passenger.R;

public class BoldTextView extends AppCompatTextView {

    public BoldTextView(Context context) {
        super(context);

        initTypeface();
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.BoldTextView,
                0, 0);
        // A missing bold attribute reads as true, so a layout that never sets it gets the medium
        // face; recycle must follow the read.
        applyWeight(a.getBoolean(R.styleable.BoldTextView_bold, true));
        a.recycle();
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initTypeface();
    }

    public void initTypeface() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile_Light.ttf"));
    }

    /**
     * Each call creates a new Typeface from the asset file, whether or not the weight has changed.
     */
    public void applyWeight(boolean bold) {
        if (bold)
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile_Medium.ttf"));
        else
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile_Light.ttf"));

    }
}
