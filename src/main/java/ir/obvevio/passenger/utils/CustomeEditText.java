/*
 * Edit text with the shared font rules. Both constructors that take attributes read the bold flag
 * of the BoldTextView styleable, which defaults to true, and apply the medium face, or the light
 * face when it is false. Only the plain-context constructor sets the light face directly.
 */
package ir.obvevio.passenger.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import ir.obvevio.passenger.R;

public class CustomeEditText extends AppCompatEditText {
    public CustomeEditText(Context context) {
        super(context);

        initTypeface();
    }

    public CustomeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.BoldTextView,
                0, 0);
        applyWeight(a.getBoolean(R.styleable.BoldTextView_bold, true));
        a.recycle();
    }

    public CustomeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Unlike in the text view and the button, the style constructor reads the bold flag here
        // too, but it passes 0 as the default style, so defStyle plays no part in this lookup.
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.BoldTextView,
                0, 0);

        applyWeight(a.getBoolean(R.styleable.BoldTextView_bold, true));
        a.recycle();
    }

    public void initTypeface() {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile_Light.ttf"));
    }

    public void applyWeight(boolean bold) {
        if (bold)
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile_Medium.ttf"));
        else
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "IRANSansMobile_Light.ttf"));

    }
}
