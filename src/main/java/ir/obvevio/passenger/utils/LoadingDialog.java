/*
 * A title-less, non-cancellable dialog showing the loading_dialog layout. The two-argument
 * constructor runs the one-argument setup first, then replaces the default mode of 1.
 */
package ir.obvevio.passenger.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import ir.obvevio.passenger.R;

public class LoadingDialog extends Dialog {

    private int mode;

    public LoadingDialog(Context context){
        super(context);
        mode=1;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        setCancelable(false);
    }

    public LoadingDialog(Context context, int mode){
        this(context);
        this.mode=mode;
    }



}
