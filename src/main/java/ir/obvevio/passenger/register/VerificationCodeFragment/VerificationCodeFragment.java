/*
 * Screen where the user types the 4-digit code sent by SMS to the phone number kept in
 * AppPreferences. Dependencies are injected in onAttach. onCreateView binds the views and starts a
 * two-minute countdown that keeps the resend button disabled. It also watches the input, so that a
 * fourth character or a tap on the send button plays a slide animation whose end calls submitCode.
 * submitCode validates the text and hands the number, with "98" in place of a leading zero, to the
 * presenter; the presenter calls back completeRegistration on success or restartCountdown after a
 * resend. The countdown is cancelled on close, on completion and when the view is destroyed.
 */
package ir.obvevio.passenger.register.VerificationCodeFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ir.obvevio.passenger.MainPage.MainActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.intro.Intro;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.BaseFragment;
import ir.obvevio.passenger.utils.BoldTextView;
import ir.obvevio.passenger.utils.CustomeEditText;

public class VerificationCodeFragment extends BaseFragment{

    AppPreferences user;
    ApiService apiService;

    @BindView(R.id.verification_code_sendcode_btn) RelativeLayout verification_code_sendcode_btn;
    @BindView(R.id.verification_code_input) CustomeEditText verification_code_input;
    @BindView(R.id.verification_code_resend_code_btn) BoldTextView verification_code_resend_code_btn;
    @BindView(R.id.verification_code_change_number_btn) BoldTextView verification_code_change_number_btn;
    @BindView(R.id.verification_code_page_description) BoldTextView verification_code_page_description;
    @BindView(R.id.verification_code_input_hint) ImageView verification_code_input_hint;
    @BindView(R.id.register_header_car_img) ImageView car_img;

    VerificationCodePresenter presenter;
    Intro intro;
    /**
     * Current countdown, replaced by startCountdown; onClose, the resend click and onDestroyView
     * cancel it and set it to null.
     */
    private CountDownTimer resendTimer;
    private Unbinder unbinder;
    private View rootView;
    /**
     * Loaded in onCreateView; its end listener is the only caller of submitCode in this class, so
     * both a send tap and a full code reach the server through the animation.
     */
    private Animation slideAnimation;

    /**
     * Counts down 120,000 ms with a tick every 1,000 ms and appends the remaining time as (mm:ss)
     * to the label; onFinish restores the plain label and re-enables resend.
     */
    private void startCountdown(){
        verification_code_resend_code_btn.setText("ارسال دوباره کد تایید");
        resendTimer = new CountDownTimer(2*60*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 95,000 ms left gives 95 s, so minutes "1" and seconds "35", padded
                // below to "01" and shown as "(01:35)".
                String minutes = String.valueOf((millisUntilFinished / 1000) / 60);
                String seconds = String.valueOf((millisUntilFinished / 1000) % 60);
                if(minutes.length() == 1){
                    minutes = "0"+minutes;
                }
                if(seconds.length() == 1){
                    seconds = "0"+seconds;
                }
                String time = "("+minutes+":"+seconds+")";
                // The field is null outside the bound view's lifetime.
                if(verification_code_resend_code_btn != null) {
                    verification_code_resend_code_btn.setText("ارسال دوباره کد تایید " + time);
                }

            }

            @Override
            public void onFinish() {
                verification_code_resend_code_btn.setText("ارسال دوباره کد تایید");
                enableResendButton(true);
            }
        };
        resendTimer.start();
    }

    @OnClick({R.id.verification_code_sendcode_btn,
                R.id.verification_code_change_number_btn,
                R.id.verification_code_resend_code_btn
                })
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.verification_code_sendcode_btn:
                // Send only starts the animation; the actual submission happens in the animation's
                // end listener.
                car_img.startAnimation(slideAnimation);
                break;
            case R.id.verification_code_change_number_btn:
                // Going back to change the number is allowed only while the register state is
                // still 0.
                if (this.user.getRegisterState() == 0){
                    this.intro.onBackPressed();
                }
                break;
            case R.id.verification_code_resend_code_btn:
                // The old countdown is stopped before the request; a new one starts only when the
                // presenter reports success.
                if (resendTimer != null) {
                    resendTimer.cancel();
                    resendTimer = null;
                }
                // A leading "0" is dropped because the presenter prepends "98" itself, e.g. "0123"
                // is sent as "98123".
                if(this.user.getPhoneNumberEnteredForCode().substring(0,1).equals("0")){
                    presenter.resendCode(this.user.getPhoneNumberEnteredForCode().substring(1));
                }else {
                    presenter.resendCode(this.user.getPhoneNumberEnteredForCode());
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onBackPressed(){
        onClose();
        super.onBackPressed();
    }

    /**
     * Called by the presenter after a successful verification: it stores the returned customer
     * data, marks the register state as 2, then starts MainActivity and finishes the Intro host.
     * The countdown is cancelled here but the field is not reset to null.
     */
    void completeRegistration(AppPreferences user, String invite_code, String name, String address, String email, String image_url, String token,String _id,int current_notify_id,int wallet){

        if (resendTimer != null) {
            resendTimer.cancel();
        }
        user.setRegisterState(2);
        user.setName(name);
        user.setAddress(address);
        user.setEmail(email);
        user.setUserPic(image_url);
        user.setWallet(wallet);
        user.setToken(token);
        user.setId(_id);
        user.setInviteCode(invite_code);
        user.setNotifyId(current_notify_id);

        // intro is set in onAttach; without it the data is saved but no navigation happens.
        if(intro != null){
            intro.startActivity(new Intent(intro, MainActivity.class));
            intro.finish();
        }

    }
    public void enableResendButton(boolean state){
        verification_code_resend_code_btn.setEnabled(state);
    }
    public void restartCountdown(){
        // Resend stays disabled until the new two-minute countdown's onFinish; this runs for each
        // new view and after a successful resend.
        enableResendButton(false);
        startCountdown();
    }
    /**
     * Checks, in order, the connection flag, a non-empty input and exactly 4 characters after
     * trimming. Each failure re-enables the send button and shows a message; on the request path
     * the presenter re-enables it.
     */
    public void submitCode(){
        // Disabled up front so the button cannot be tapped again while the checks or the request
        // run.
        verification_code_sendcode_btn.setEnabled(false);
        if(ucabApplication.connected){
            if(!verification_code_input.getText().toString().trim().equals("")){
                if(verification_code_input.getText().toString().trim().length() == 4){
                    if(this.user.getPhoneNumberEnteredForCode().substring(0,1).equals("0")){
                        // Example: a stored "0123456789" becomes "98123456789"; a number without
                        // the leading zero just gets "98" prepended.
                        String phoneNum = "98"+this.user.getPhoneNumberEnteredForCode().substring(1);

                        presenter.verifyCode(phoneNum,verification_code_input.getText().toString().trim());
                    }else {

                        String phoneNum = "98"+this.user.getPhoneNumberEnteredForCode();

                        presenter.verifyCode(phoneNum,verification_code_input.getText().toString().trim());
                    }
                }else {
                    verification_code_sendcode_btn.setEnabled(true);
                    ucabApplication.getInstance().showMessage(getResources().getString(R.string.err_wrong_code), getActivity());
                }
            }else {
                verification_code_sendcode_btn.setEnabled(true);
                ucabApplication.getInstance().showMessage(getResources().getString(R.string.err_enter_code), getActivity());
            }


        }else {
            verification_code_sendcode_btn.setEnabled(true);
            ucabApplication.getInstance().showMessage(getResources().getString(R.string.err_internet_no_connection), getActivity());
        }
    }

    @Override
    public void onClose(){
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        if (intro != null){
            this.intro.popBackStack();
        }else {
            ((Intro) this.getActivity()).popBackStack();
        }
        super.onClose();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.intro = (Intro) activity;

        // setup component
        DaggerVerificationCodeComponent.builder()
                .verificationCodeModule(new VerificationCodeModule(this))
                .appComponent(ucabApplication.from(activity).appComponent)
                .build()
                .injectMembers(this);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.verification_code_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_to_left);



        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // Asks the keyboard to appear for the code field; SHOW_IMPLICIT marks the request as not
        // user-initiated, so the system may ignore it.
        imm.showSoftInput(verification_code_input, InputMethodManager.SHOW_IMPLICIT);

        if (verification_code_input != null){
            verification_code_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // The hint image is visible only while the input is empty.
                    if (charSequence.toString().length() > 0){
                        verification_code_input_hint.setVisibility(View.GONE);
                        // a complete 4 digit code starts the animation, which then submits it
                        if (charSequence.toString().length() == 4){
                            car_img.startAnimation(slideAnimation);
                        }
                    }else {
                        verification_code_input_hint.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        // Each new view starts its own countdown, matching the cancel in onDestroyView.
        restartCountdown();

        // Shows the number as stored, including any leading zero.
        verification_code_page_description.setText(" یک کد تایید ۴ رقمی به شماره "+this.user.getPhoneNumberEnteredForCode()+" پیامک شده است.");

        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                submitCode();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls every bound view field, so the countdown stops first; a new view starts
        // its own.
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        unbinder.unbind();
        super.onDestroyView();
    }
}
