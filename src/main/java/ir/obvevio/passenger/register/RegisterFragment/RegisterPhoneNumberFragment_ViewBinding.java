/*
 * Connects the fragment's annotated fields and click handler to views in the inflated layout. The
 * constructor looks up each view by id and casts it to the field's type. For the rules text and
 * the register button it also installs a listener that forwards clicks to OnClick. unbind reverses
 * this by nulling the fields and listeners, and it may be called only once.
 */
package ir.obvevio.passenger.register.RegisterFragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.utils.BoldTextView;

public class RegisterPhoneNumberFragment_ViewBinding implements Unbinder {
    private RegisterPhoneNumberFragment target;

    private View rulesView;
    private View registerView;

    public RegisterPhoneNumberFragment_ViewBinding(final RegisterPhoneNumberFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, and the description string is used
        // in that error message.
        view = Utils.findRequiredView(source, R.id.rl_txt_rule1, "field 'rules' and method 'OnClick'");
        target.rules = Utils.castView(view, R.id.rl_txt_rule1, "field 'rules'", BoldTextView.class);
        rulesView = view;
        // The debouncing listener suppresses rapid repeated clicks, which adds to the button
        // disabling that guards against double submission.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        // Fields with no click handler are looked up and cast in a single call.
        target.phoneNumber_input = Utils.findRequiredViewAsType(source, R.id.rl_edt_phone_number_input, "field 'phoneNumber_input'", EditText.class);
        target.name_input = Utils.findRequiredViewAsType(source, R.id.rl_edt_name_input, "field 'name_input'", EditText.class);
        target.email_input = Utils.findRequiredViewAsType(source, R.id.rl_edt_email_input, "field 'email_input'", EditText.class);
        target.invite_code_input = Utils.findRequiredViewAsType(source, R.id.rl_edt_invite_input, "field 'invite_code_input'", EditText.class);
        view = Utils.findRequiredView(source, R.id.rl_btn_register, "field 'register_btn' and method 'OnClick'");
        target.register_btn = Utils.castView(view, R.id.rl_btn_register, "field 'register_btn'", RelativeLayout.class);
        registerView = view;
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
        RegisterPhoneNumberFragment target = this.target;
        // A second unbind throws, because target is cleared just below on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rules = null;
        target.phoneNumber_input = null;
        target.name_input = null;
        target.email_input = null;
        target.invite_code_input = null;
        target.register_btn = null;
        target.car_img = null;

        // The kept view references exist so the listeners can be removed; they are then released.
        rulesView.setOnClickListener(null);
        rulesView = null;
        registerView.setOnClickListener(null);
        registerView = null;
    }
}
