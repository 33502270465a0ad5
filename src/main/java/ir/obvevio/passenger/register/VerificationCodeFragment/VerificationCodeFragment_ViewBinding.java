/*
 * Connects the fragment's view fields to the inflated layout and routes clicks from the send,
 * resend and change-number views to the fragment's OnClick. The constructor looks up each id in
 * the source view and fails if one is missing or has the wrong type. It keeps the three clickable
 * views so unbind can detach their listeners. unbind may run only once: it clears the target, sets
 * every bound field on the fragment to null and removes the click listeners; a second call throws.
 */
package ir.obvevio.passenger.register.VerificationCodeFragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.utils.BoldTextView;
import ir.obvevio.passenger.utils.CustomeEditText;

public class VerificationCodeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private VerificationCodeFragment target;

  /**
   * Kept only so unbind can remove the click listener it attached.
   */
  private View sendCodeBtnView;

  private View resendCodeBtnView;

  private View changeNumberBtnView;

  public VerificationCodeFragment_ViewBinding(final VerificationCodeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout has no view with the id.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.verification_code_sendcode_btn, "field 'verification_code_sendcode_btn' and method 'OnClick'");
    // castView fails if the found view is not a RelativeLayout, so layout and field types must
    // match.
    target.verification_code_sendcode_btn = butterknife.internal.Utils.castView(view, R.id.verification_code_sendcode_btn, "field 'verification_code_sendcode_btn'", RelativeLayout.class);
    sendCodeBtnView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too closely, so a
    // double tap reaches OnClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.verification_code_input = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.verification_code_input, "field 'verification_code_input'", CustomeEditText.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.verification_code_resend_code_btn, "field 'verification_code_resend_code_btn' and method 'OnClick'");
    target.verification_code_resend_code_btn = butterknife.internal.Utils.castView(view, R.id.verification_code_resend_code_btn, "field 'verification_code_resend_code_btn'", BoldTextView.class);
    resendCodeBtnView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.verification_code_change_number_btn, "field 'verification_code_change_number_btn' and method 'OnClick'");
    target.verification_code_change_number_btn = butterknife.internal.Utils.castView(view, R.id.verification_code_change_number_btn, "field 'verification_code_change_number_btn'", BoldTextView.class);
    changeNumberBtnView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.verification_code_page_description = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.verification_code_page_description, "field 'verification_code_page_description'", BoldTextView.class);
    target.verification_code_input_hint = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.verification_code_input_hint, "field 'verification_code_input_hint'", ImageView.class);
    target.car_img = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.register_header_car_img, "field 'car_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    VerificationCodeFragment target = this.target;
    // A second unbind throws here, so it must be called exactly once per bound view, as
    // onDestroyView does.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, which is why the countdown tick checks the
    // resend button before writing to it.
    target.verification_code_sendcode_btn = null;
    target.verification_code_input = null;
    target.verification_code_resend_code_btn = null;
    target.verification_code_change_number_btn = null;
    target.verification_code_page_description = null;
    target.verification_code_input_hint = null;
    target.car_img = null;

    sendCodeBtnView.setOnClickListener(null);
    sendCodeBtnView = null;
    resendCodeBtnView.setOnClickListener(null);
    resendCodeBtnView = null;
    changeNumberBtnView.setOnClickListener(null);
    changeNumberBtnView = null;
  }
}
