/*
 * Button with the same font rules as the bold text view. The attribute constructor reads the bold
 * flag, which defaults to true, and applies the medium face, or the light face when it is false.
 * The plain and style constructors set the light face without reading attributes.
 */
package ir.obvevio.passenger.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import ir.obvevio.passenger.R;

public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);

        initTypeface();
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This reuses the BoldTextView styleable, so the same bold attribute works on buttons in
        // layouts.
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.BoldTextView,
                0, 0);
        applyWeight(a.getBoolean(R.styleable.BoldTextView_bold, true));
        a.recycle();
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initTypeface();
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
