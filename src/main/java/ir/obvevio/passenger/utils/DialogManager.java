/*
 * Builds and shows MainActivity's modal dialogs, most of them on the question_travel_dialog layout
 * with its title, message and two buttons relabelled for each case. The confirm, network-error,
 * message, error and payment-wait methods share one Dialog made in the constructor. Each of them
 * dismisses whatever that dialog shows and then loads a fresh layout into it, so only one of these
 * messages is visible at a time. The update, receipt and location methods make a new Dialog on
 * each call instead. Button handlers call back into the activity to download, cancel a travel,
 * clear the choose level, open a link or settings, or finish.
 */
package ir.obvevio.passenger.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.obvevio.passenger.MainPage.MainActivity;
import ir.obvevio.passenger.R;

/**
 * <p>Dialog Manager</p>
 *
 */

public class DialogManager {

    MainActivity activity;
    /**
     * Shared dialog: setContentView replaces its views on every reuse, but listeners set on the
     * Dialog itself, such as the dismiss listener, stay until cleared.
     */
    Dialog dialog;

    public DialogManager(MainActivity mainActivity){
        activity = mainActivity;
        // Window features must be requested before any content is set, so this is done once here,
        // ahead of every later setContentView.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
    }


    /**
     * Dismisses only when the dialog is showing, so a call with nothing open does nothing.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void clearDialogs() {

    }

    /**
     * case_type chooses the texts and actions: 0 is an optional update by link, 1 a forced update
     * by link, 2 an unavailable notice with the message, and 3 a forced in-app download. Any other
     * value keeps the layout's default texts, and both buttons finish the activity.
     */
    public void showUpdateDialog(int case_type , final String download_link , final String message){
        // This is a new Dialog on each call, not the shared one, so showing it leaves a
        // shared-dialog message in place underneath.
        final Dialog updateDialog = new Dialog(activity);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        updateDialog.setContentView(R.layout.question_travel_dialog);
        // Not cancellable: only the buttons close it.
        updateDialog.setCancelable(false);
        TextView message_text = (TextView) updateDialog.findViewById(R.id.qtd_message_txt);
        final TextView title_text = (TextView) updateDialog.findViewById(R.id.qtd_title);
        AppCompatButton ok_text = (AppCompatButton) updateDialog.findViewById(R.id.qtd_ok);
        AppCompatButton cancel_text = (AppCompatButton) updateDialog.findViewById(R.id.qtd_cancel);

        // Copied to a final local so the click listeners can read it.
        final int type = case_type;
        if (type == 0) { //0 for noraml
            message_text.setText("نسخه جدیدی از یوکب منتشر شد." + "لطفا بروزرسانی کنید.");
            title_text.setText("بروزرسانی یوکب");
            ok_text.setText("بروزرسانی");
            cancel_text.setText("بعدا");
        } else if (type == 1) { // 1 for perforce
            message_text.setText("برای استفاده از یوکب لطفا برنامه را به نسخه جدید بروزرسانی کنید");
            title_text.setText("بروزرسانی یوکب");
            ok_text.setText("بروزرسانی");
            cancel_text.setText("خروج");
        } else if (type == 2) { //2 for invalid version
            // Only this case shows the caller's message; the others ignore it.
            message_text.setText(message);
            title_text.setText("خارج از دسترس");
            ok_text.setText("بسیاز خب");
            cancel_text.setVisibility(View.GONE);
        }else if(type == 3){ //3 for download perforce
            message_text.setText("برای استفاده از یوکب لطفا برنامه را به نسخه جدید بروزرسانی کنید");
            title_text.setText("بروزرسانی یوکب");
            ok_text.setText("بروزرسانی");
            cancel_text.setText("خروج");

        }

        ok_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every OK press dismisses first, then acts according to the case.
                updateDialog.dismiss();
                if (type == 3) {
                    // Case 3 hands the link to the activity's in-app download.
                    activity.startApkDownload(download_link);
                } else if (type == 0 || type == 1) {
                    // Cases 0 and 1 open the link with ACTION_VIEW and then finish the activity,
                    // so even the optional update leaves the app.
                    Uri uri = Uri.parse(download_link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    activity.finish();
                }
            }
        });

        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only case 0's "later" keeps the app running; cases 1 and 3 exit, and case 2
                // hides this button.
                if (type == 0)
                    updateDialog.dismiss();
                else
                    activity.finish();
            }
        });
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        updateDialog.show();
    }

    /**
     * Asks before cancelling travelId. It is cancellable, so the back key or a tap outside closes
     * it without cancelling, and the fresh layout gives the buttons their default labels.
     */
    public void showConfirmDialog(final String travelId) {
        dismissDialog();

        dialog.setContentView(R.layout.question_travel_dialog);
        dialog.setCancelable(true);

        TextView message_txt = (TextView) dialog.findViewById(R.id.qtd_message_txt);
        TextView title_text = (TextView) dialog.findViewById(R.id.qtd_title);
        AppCompatButton accept = (AppCompatButton) dialog.findViewById(R.id.qtd_ok);
        AppCompatButton reject = (AppCompatButton) dialog.findViewById(R.id.qtd_cancel);

        message_txt.setText("آیا مطمئن هستید؟");
        title_text.setText("لغو سفر");
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.cancelPendingTravel(travelId);
            }
        });
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * Shows the four strings as given in a new dialog, and the layout must use BoldTextView at
     * these ids or the casts throw. It closes the shared dialog first but keeps the default window
     * background, unlike the other dialogs here.
     */
    public void showReceiptDialog(String cost , String discount , String total , String state){
        dismissDialog();
        final Dialog receipt_dialog = new Dialog(activity);
        receipt_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        receipt_dialog.setContentView(R.layout.travel_reciept_dialog);
        receipt_dialog.setCancelable(true);

        BoldTextView price = (BoldTextView) receipt_dialog.findViewById(R.id.reciept_cost_txt);
        BoldTextView discount_txt = (BoldTextView) receipt_dialog.findViewById(R.id.reciept_discount_txt);
        BoldTextView total_price = (BoldTextView) receipt_dialog.findViewById(R.id.reciept_total_txt);
        BoldTextView pay_type = (BoldTextView) receipt_dialog.findViewById(R.id.reciept_state_txt);
        price.setText(cost);
        discount_txt.setText(discount);
        total_price.setText(total);
        pay_type.setText(state);

        // The continue control is a RelativeLayout, not a button; a tap on it closes the receipt.
        RelativeLayout continue_btn = (RelativeLayout) receipt_dialog.findViewById(R.id.reciept_ok_btn);
        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                receipt_dialog.dismiss();
            }
        });

        receipt_dialog.show();
    }

    /**
     * If another show method replaces this dialog while it is open, that method's dismissDialog
     * call fires the listener below, so the choose level is cleared in that case too, and only
     * once.
     */
    public void showNetworkErrorDialog() {

        dismissDialog();

        dialog.setContentView(R.layout.question_travel_dialog);
        dialog.setCancelable(false);

        TextView title_text = (TextView) dialog.findViewById(R.id.qtd_title);
        TextView message_txt = (TextView) dialog.findViewById(R.id.qtd_message_txt);
        AppCompatButton accept = (AppCompatButton) dialog.findViewById(R.id.qtd_ok);
        AppCompatButton reject = (AppCompatButton) dialog.findViewById(R.id.qtd_cancel);

        // With the cancel button hidden and the dialog not cancellable, OK is the only control
        // that closes it.
        reject.setVisibility(View.GONE);

        title_text.setText("خطایی رخ داده است");
        message_txt.setText("لطفا مجددا تلاش نمایید");


        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clears once, here: not again from the dismiss listener
                dialog.setOnDismissListener(null);
                dialog.dismiss();
                activity.clearChooseLevel();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // the dialog is shared: its later messages' dismissals don't clear
                dialog.setOnDismissListener(null);
                activity.clearChooseLevel();
            }
        });

        dialog.show();
    }

    /**
     * A plain notice: the title and button label come from the layout, and OK only closes it.
     */
    public void showMessageDialog(String message) {

        dismissDialog();
        dialog.setContentView(R.layout.question_travel_dialog);
        dialog.setCancelable(false);

        TextView message_txt = (TextView) dialog.findViewById(R.id.qtd_message_txt);
        AppCompatButton accept = (AppCompatButton) dialog.findViewById(R.id.qtd_ok);
        AppCompatButton reject = (AppCompatButton) dialog.findViewById(R.id.qtd_cancel);
        reject.setVisibility(View.GONE);

        message_txt.setText(message);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses its own dialog, so it can appear over the shared one. OK opens the system location
     * settings, and "not now" just closes it.
     */
    public void showLocationDialog() {
        final Dialog locationDialog = new Dialog(activity);
        locationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        locationDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        locationDialog.setContentView(R.layout.question_travel_dialog);
        locationDialog.setCancelable(false);
        TextView message_txt = (TextView) locationDialog.findViewById(R.id.qtd_message_txt);
        TextView title_text = (TextView) locationDialog.findViewById(R.id.qtd_title);
        AppCompatButton ok_text = (AppCompatButton) locationDialog.findViewById(R.id.qtd_ok);
        AppCompatButton cancel_text = (AppCompatButton) locationDialog.findViewById(R.id.qtd_cancel);

        message_txt.setText("برای استفاده از قابلیت مکان یابی لطفا GPS خود را روشن کنید");
        title_text.setText("یوکب");
        ok_text.setText("ورود به تنظیمات");
        cancel_text.setText("نه فعلا");
        ok_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationDialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivity(intent);
            }
        });

        cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               locationDialog.dismiss();
            }
        });
        locationDialog.show();
    }

    /**
     * Unlike the network error, this clears the choose level only on OK, not when another message
     * replaces it.
     */
    public void showErrorDialog(String message) {

        dismissDialog();
        dialog.setContentView(R.layout.question_travel_dialog);
        dialog.setCancelable(false);

        TextView message_txt = (TextView) dialog.findViewById(R.id.qtd_message_txt);
        TextView title_text = (TextView) dialog.findViewById(R.id.qtd_title);
        AppCompatButton accept = (AppCompatButton) dialog.findViewById(R.id.qtd_ok);
        AppCompatButton reject = (AppCompatButton) dialog.findViewById(R.id.qtd_cancel);

        message_txt.setText(message);
        title_text.setText("خطا");
        accept.setText("تایید");
        reject.setVisibility(View.GONE);

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.clearChooseLevel();
            }
        });
        dialog.show();

    }

    /**
     * Informational only: OK closes it and nothing else happens.
     */
    public void showPaymentWaitDialog() {
        dismissDialog();
        dialog.setContentView(R.layout.question_travel_dialog);
        dialog.setCancelable(false);

        TextView message_txt = (TextView) dialog.findViewById(R.id.qtd_message_txt);
        TextView title_text = (TextView) dialog.findViewById(R.id.qtd_title);
        AppCompatButton accept = (AppCompatButton) dialog.findViewById(R.id.qtd_ok);
        AppCompatButton reject = (AppCompatButton) dialog.findViewById(R.id.qtd_cancel);

        message_txt.setText("لطفا جهت پرداخت تا شروع سفر توسط راننده صبر کنید.");
        title_text.setText("پرداخت هزینه");
        accept.setText("تایید");
        reject.setVisibility(View.GONE);

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

}
