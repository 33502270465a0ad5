/*
 * Registration screen that collects phone number, name, email and invite code and hands them to
 * the presenter. onAttach must run before onCreateView, because it injects userSession and
 * presenter, which onCreateView and the animation listener use. Tapping register disables the
 * button and plays a car animation, and the inputs are validated and sent only when that animation
 * ends. showError and onRegisterResult re-enable the button. A successful result replaces the
 * screen with the verification-code fragment through the host activity.
 */
package ir.obvevio.passenger.register.RegisterFragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.intro.Intro;
import ir.obvevio.passenger.register.VerificationCodeFragment.VerificationCodeFragment;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.BaseFragment;
import ir.obvevio.passenger.utils.BoldTextView;

public class RegisterPhoneNumberFragment extends BaseFragment {
    private Unbinder unbinder;
    private View rootView;
    RegisterPresenter presenter;
    ApiService apiService;

    Intro hostActivity;
    AppPreferences userSession;

    @BindView(R.id.rl_edt_phone_number_input)
    EditText phoneNumber_input;
    @BindView(R.id.rl_edt_name_input)
    EditText name_input;
    @BindView(R.id.rl_edt_email_input)
    EditText email_input;
    @BindView(R.id.rl_edt_invite_input)
    EditText invite_code_input;
    @BindView(R.id.rl_btn_register)
    RelativeLayout register_btn;
    @BindView(R.id.rl_txt_rule1)
    BoldTextView rules;

    @BindView(R.id.register_header_car_img)
    ImageView car_img;

    private Animation carAnimation;

    public RegisterPhoneNumberFragment() {
    }

    private void showVerificationCodeFragment() {
        hostActivity.showFragment(new VerificationCodeFragment(), "verification_code_fragment");
    }

    @OnClick({R.id.rl_btn_register, R.id.rl_txt_rule1})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_btn_register:
                // Disabling the button blocks repeated taps from starting a second animation and
                // request; every validation error, result and dismissed dialog path enables it
                // again.
                register_btn.setEnabled(false);
                car_img.startAnimation(carAnimation);
                break;
            case R.id.rl_txt_rule1:
                // Opens the rules URL from resources in whichever activity handles ACTION_VIEW.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources()
                        .getString(R.string.rules_url)));
                hostActivity.startActivity(browserIntent);
                break;

        }


    }

    public void showError(String err) {
        register_btn.setEnabled(true);
        ucabApplication.getInstance().showMessage(err, getActivity());
    }

    public void onRegisterResult(boolean result) {
        // Re-enables the button before branching; true moves on to verification-code entry, false
        // shows the fixed registration error message.
        register_btn.setEnabled(true);

        if (result) {
            showVerificationCodeFragment();
        } else {
            showError("خطا در ثبت نام");
        }

    }

    @Override
    public void goBack() {
        // Falls back to getActivity() when onAttach has not set hostActivity; either way the host
        // must be an Intro.
        if (hostActivity != null)
            hostActivity.popBackStack();
        else
            ((Intro) getActivity()).popBackStack();
        super.goBack();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (Intro) activity;
        // A new component is built on every attach, so a reattached fragment gets a fresh
        // presenter wired to this fragment instance.
        DaggerRegisterFragmentComponent
                .builder()
                .module(new RegisterFragmentModule(this))
                .appComponent(ucabApplication.from(activity).appComponent)
                .build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.register_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        carAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_to_left);
        String rulesText = getResources().getString(R.string.register_rule1);
        SpannableString s = new SpannableString(rulesText);
        // Colors only characters 0 to 13 of the rules text, so the resource string must be at
        // least 14 characters long for setSpan to accept the range.
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.link_color)), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        rules.setText(s);

        // Prefills the number the presenter stored when a phone length was last accepted, so a
        // user coming back sees that input again.
        if (userSession.getPhoneNumberEnteredForCode() != null)
            phoneNumber_input.setText(userSession.getPhoneNumberEnteredForCode());


        carAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Connectivity is checked here and again in registerUser; the fields are read at
                // animation end, so edits made during the animation are included.
                if (ucabApplication.connected) {
                    presenter.validateAndRegister(phoneNumber_input.getText().toString(),
                            invite_code_input.getText().toString(), name_input.getText().toString(), email_input.getText().toString());
                } else {
                    showError(getResources().getString(R.string.err_internet_no_connection));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and click listeners; the views must not be touched again
        // until onCreateView binds them anew.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
