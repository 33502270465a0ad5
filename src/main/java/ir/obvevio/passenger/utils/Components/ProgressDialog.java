/*
 * Builds a borderless modal dialog from one of two layouts, chosen by constructor. One is a
 * spinner whose wait text shows only in mode 1; the other is a question with a title, a message
 * and two labelled buttons. Callers build it, may chain cancelable, attach button listeners and
 * then show it.
 */
package ir.obvevio.passenger.utils.Components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.utils.BoldTextView;
import ir.obvevio.passenger.utils.CustomButton;

/**
 * Modal dialog in two forms: a loading spinner (mode 0 plain, mode 1 with a wait text), or a
 * question with a confirm and a cancel button.
 */
public class ProgressDialog extends Dialog {

    /**
     * Both buttons are set only by the question constructor, so call the listener setters only on
     * dialogs built that way.
     */
    private CustomButton confirmButton;
    private CustomButton cancelButton;

    public ProgressDialog(Context context, int mode) {
        super(context);
        // This must come before setContentView, because a window feature can only be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.components_progress_dialog);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Any mode other than 1, such as 0, hides the wait text and leaves only the spinner.
        findViewById(R.id.progress_dialog_text).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
    }

    public ProgressDialog(Context context, String title, String message, String confirmText, String cancelText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.components_confirm_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ((BoldTextView) findViewById(R.id.confirm_dialog_title)).setText(title);
        ((BoldTextView) findViewById(R.id.confirm_dialog_message)).setText(message);
        confirmButton = (CustomButton) findViewById(R.id.confirm_dialog_ok);
        cancelButton = (CustomButton) findViewById(R.id.confirm_dialog_cancel);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
    }

    /**
     * Returns this so the call can be chained, as in new ProgressDialog(context,
     * 0).cancelable(false).show().
     */
    public ProgressDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /**
     * The click does not close the dialog by itself; the listener has to dismiss it if needed.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }
}
