/*
 * Binds ShowUserInfoFragment's annotated fields to views in the inflated layout and routes clicks
 * on three buttons to its onClick. The constructor looks up each required id and fails, naming the
 * field, when a view is absent or of the wrong type. It keeps the three button views so unbind can
 * detach their listeners. unbind sets every bound field on the fragment to null, clears those
 * listeners, and may run only once.
 */
package ir.obvevio.passenger.setting.UserInfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.utils.BoldTextView;

public class ShowUserInfoFragment_ViewBinding implements Unbinder {
    private ShowUserInfoFragment target;

    private View cashCreditBtnView;
    private View cashTransactionsBtnView;
    private View exitBtnView;

    public ShowUserInfoFragment_ViewBinding(final ShowUserInfoFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view is not of the given
        // class, so a layout mismatch surfaces as soon as the view is bound.
        target.user_info_name = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'user_info_name'", BoldTextView.class);
        target.user_info_avatar = Utils.findRequiredViewAsType(source, R.id.user_info_avatar, "field 'user_info_avatar'", ImageView.class);
        target.user_info_phone_txt = Utils.findRequiredViewAsType(source, R.id.user_info_phone_txt, "field 'user_info_phone_txt'", BoldTextView.class);
        target.user_info_email_txt = Utils.findRequiredViewAsType(source, R.id.user_info_email_txt, "field 'user_info_email_txt'", BoldTextView.class);
        target.user_info_cash_credit_value_txt = Utils.findRequiredViewAsType(source, R.id.user_info_cash_credit_value_txt, "field 'user_info_cash_credit_value_txt'", BoldTextView.class);
        // Looked up first as a plain View so the same reference can take both the field cast and
        // the click listener.
        view = Utils.findRequiredView(source, R.id.user_info_cash_credit_btn, "field 'user_info_cash_credit_btn' and method 'onClick'");
        target.user_info_cash_credit_btn = Utils.castView(view, R.id.user_info_cash_credit_btn, "field 'user_info_cash_credit_btn'", RelativeLayout.class);
        cashCreditBtnView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself after the
        // current one, so a fast double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_info_cash_transactions_btn, "field 'user_info_cash_transactions_btn' and method 'onClick'");
        target.user_info_cash_transactions_btn = Utils.castView(view, R.id.user_info_cash_transactions_btn, "field 'user_info_cash_transactions_btn'", RelativeLayout.class);
        cashTransactionsBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_info_exit_btn, "field 'user_info_exit_btn' and method 'onClick'");
        target.user_info_exit_btn = Utils.castView(view, R.id.user_info_exit_btn, "field 'user_info_exit_btn'", RelativeLayout.class);
        exitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // content_layout has no click binding, so it is not kept for unbind.
        target.content_layout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ShowUserInfoFragment target = this.target;
        // A second unbind throws here, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_info_name = null;
        target.user_info_avatar = null;
        target.user_info_phone_txt = null;
        target.user_info_email_txt = null;
        target.user_info_cash_credit_value_txt = null;
        target.user_info_cash_credit_btn = null;
        target.user_info_cash_transactions_btn = null;
        target.user_info_exit_btn = null;
        target.content_layout = null;

        // Removing the listeners drops their references to the fragment, so views that outlive it
        // no longer call into it.
        cashCreditBtnView.setOnClickListener(null);
        cashCreditBtnView = null;
        cashTransactionsBtnView.setOnClickListener(null);
        cashTransactionsBtnView = null;
        exitBtnView.setOnClickListener(null);
        exitBtnView = null;
    }
}
