/*
 * Binds LoginFragment's three view fields from an inflated layout and routes clicks on the login
 * button to its OnClick method; unbind undoes all of it.
 */
package ir.obvevio.passenger.register.LoginFragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.obvevio.passenger.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View loginBtnView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.phoneNumber_input = Utils.findRequiredViewAsType(source, R.id.login_phone_input, "field 'phoneNumber_input'", EditText.class);
    // The button view is looked up once and kept in loginBtnView so unbind can remove its click
    // listener.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'login_btn' and method 'OnClick'");
    target.login_btn = Utils.castView(view, R.id.login_btn, "field 'login_btn'", RelativeLayout.class);
    loginBtnView = view;
    // DebouncingOnClickListener ignores further clicks arriving in quick succession, on top of the
    // fragment disabling the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClick(clickedView);
      }
    });
    target.car_img = Utils.findRequiredViewAsType(source, R.id.register_header_car_img, "field 'car_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumber_input = null;
    target.login_btn = null;
    target.car_img = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
  }
}
