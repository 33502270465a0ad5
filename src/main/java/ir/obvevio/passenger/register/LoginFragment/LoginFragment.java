/*
 * Shows the phone-number entry screen of the registration flow inside the Intro activity. onAttach
 * injects storage, api and presenter through LoginComponentImpl, and onCreateView binds the views
 * and pre-fills any stored number. Tapping the login button disables it and plays a slide
 * animation on the car image. Only when that animation ends is the number handed to
 * LoginPresenter, which calls back onLoginResult or showMessage. Both callbacks re-enable the
 * button, and a true result swaps in the verification code fragment.
 */
package ir.obvevio.passenger.register.LoginFragment;

import android.app.Activity;
import android.os.Bundle;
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

public class LoginFragment extends BaseFragment {
    Intro intro;
    private View rootView;
    private Unbinder unbinder;
    @BindView(R.id.login_btn)
    RelativeLayout login_btn;
    @BindView(R.id.login_phone_input)
    EditText phoneNumber_input;
    LoginPresenter presenter;
    @BindView(R.id.register_header_car_img)
    ImageView car_img;
    private Animation slideAnimation;
    AppPreferences storage;
    ApiService api;

    private void showVerificationCode(){
        intro.showFragment(new VerificationCodeFragment(),"verification_code_fragment");
    }

    @OnClick
    public void OnClick(View v){
        // Only the login button is handled; disabling it before the animation blocks repeat
        // submissions until a presenter callback enables it again.
        switch (v.getId()){
            case R.id.login_btn:
                login_btn.setEnabled(false);
                car_img.startAnimation(slideAnimation);
                break;
        }
    }

    public void showMessage(String msg){
        login_btn.setEnabled(true);
        ucabApplication.getInstance().showMessage(msg,getActivity());

    }

    /**
     * Called by the presenter; true moves on to VerificationCodeFragment, false shows a fixed
     * error message, and both paths leave the button enabled.
     */
    public void onLoginResult(boolean result){
        login_btn.setEnabled(true);
        if(result){
            showVerificationCode();
        }else{
            showMessage("خطا در ورود");
        }
    }

    @Override
    public void onBackPressed() {
        // intro is set in onAttach; the fallback casts the current activity to Intro directly.
        if(intro != null){
            intro.popBackStack();
        }else{
            ((Intro) (getActivity())).popBackStack();
        }
        super.onBackPressed();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.intro = (Intro) activity;
        // Injection runs here, before onCreateView, because onCreateView reads storage; the module
        // holds this fragment so the presenter can call back into it.
        LoginComponentImpl.builder()
                .loginModule(new LoginModule(this))
                .appComponent(ucabApplication.from(activity).appComponent)
                .build()
                .inject(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.login_layout,container,false);
        unbinder = ButterKnife.bind(this,rootView);

        slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_to_left);
        // Restores the number saved by LoginPresenter.onPhoneSubmitted, so a returning user sees
        // the trimmed input again.
        if(storage.getPhoneNumberEnteredForCode() != null){
            phoneNumber_input.setText(storage.getPhoneNumberEnteredForCode());
        }

        // The phone number is submitted once the car animation has finished
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The connection flag is read when the animation ends, not when the button was
                // tapped; without a connection the error message also re-enables the button.
                if(ucabApplication.connected){
                    presenter.onPhoneSubmitted(phoneNumber_input.getText().toString());
                }else {
                    showMessage(getResources().getString(R.string.err_internet_no_connection));
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {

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
        // Releases the ButterKnife view references so this fragment does not hold on to the
        // destroyed view tree.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
