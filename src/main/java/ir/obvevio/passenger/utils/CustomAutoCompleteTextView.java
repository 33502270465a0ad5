/*
 * Auto-complete input drawn in the medium face loaded from the app assets. Each of the three
 * constructors calls the superclass and then sets that typeface, so no inflation attribute selects
 * another face. Every construction loads the asset file again.
 */
package ir.obvevio.passenger.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {

    public CustomAutoCompleteTextView(Context context) {
        super(context);

        setTypeface(Typeface.createFromAsset(
                getContext().getAssets(), "IRANSansMobile_Medium.ttf"));
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTypeface(Typeface.createFromAsset(
                getContext().getAssets(), "IRANSansMobile_Medium.ttf"));
    }

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setTypeface(Typeface.createFromAsset(
                getContext().getAssets(), "IRANSansMobile_Medium.ttf"));
    }

}
