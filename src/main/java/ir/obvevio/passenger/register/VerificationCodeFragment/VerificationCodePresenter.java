package ir.obvevio.passenger.register.VerificationCodeFragment;

import android.content.DialogInterface;

import com.google.a.m;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.model.ResultResponse.ElementResult;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.Components.ProgressDialog;
import ir.obvevio.passenger.utils.RequestHandle;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends resend and verify requests for its fragment and reports results back to it. Requests are
 * tracked by name in the RequestManager.
 */
public class VerificationCodePresenter {
    VerificationCodeFragment fragment;
    ProgressDialog progressDialog;
    ApiService apiService;
    AppPreferences user;
    RequestManager requestManager = new RequestManager();


    public VerificationCodePresenter(VerificationCodeFragment fragment, ApiService apiService, AppPreferences user) {
        this.fragment = fragment;
        this.apiService = apiService;
        this.user = user;
    }

    /**
     * Expects the number without a leading "0" and without a country code, because "98" is
     * prepended here.
     */
    public void resendCode(String phoneNumber){
        if(ucabApplication.connected) {
            progressDialog = new ProgressDialog(fragment.getActivity(), 0);
            progressDialog.show();

            Map<String, String> params = new HashMap<String, String>();
            params.put("phone_number", "98"+phoneNumber);
            // caller_number is "98" plus the stored invite number, or empty when that number is
            // null or blank.
            params.put("caller_number", (user.getInviteNumberEnteredForCode() != null && !user.getInviteNumberEnteredForCode().trim().equalsIgnoreCase("")) ?  "98"+user.getInviteNumberEnteredForCode() : "");


            requestManager.addRequest("resend_code_req", (RequestHandle) apiService.resendCode(params)
                    .a(b.a.a.b.a_2.a())
                    .b(b.a.g.a_2.a())
                    .c(new ResponseObserver<ElementResult>() {
                        @Override
                        public void a_(ElementResult resultResponse) {
                            progressDialog.dismiss();
                            // Only a true "result" flag restarts the countdown. On failure the
                            // countdown is not restarted, so the resend button stays as it was.
                            if (resultResponse.getResult().a("result").g()) {
                                fragment.restartCountdown();
                            } else {
                                ucabApplication.getInstance().showMessage("خطا در ارسال درخواست", fragment.getActivity());
                            }
                        }

                        @Override
                        public void a(Throwable e) {
                            progressDialog.dismiss();
                            ucabApplication.getInstance().showMessage("خطا در ارسال درخواست", fragment.getActivity());
                        }

                        @Override
                        public void c_() {

                        }
                    }));
        }else {
            ucabApplication.getInstance().showMessage("شما به اینترنت متصل نیستید", fragment.getActivity());
        }
    }
    /**
     * Expects the number already in "98" form. Dismissing the progress dialog, including by the
     * user, cancels the "verificationCodeChecker" request.
     */
    public void verifyCode(String phoneNumber,String verificationCode){
        if(ucabApplication.connected) {

            progressDialog = new ProgressDialog(fragment.getActivity(), 0);

            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    requestManager.cancelRequest("verificationCodeChecker");
                }
            });
            progressDialog.show();

            Map<String, String> params = new HashMap<String, String>();
            params.put("phone_number", phoneNumber);
            params.put("verification_code", verificationCode);

            requestManager.addRequest("verificationCodeChecker", (RequestHandle)apiService.codeVerification(params)
                    .a(b.a.a.b.a_2.a())
                    .b(b.a.g.a_2.a())
                    .a(new b.a.d.a_2() {
                        @Override
                        public void a() throws Exception {
                            fragment.verification_code_sendcode_btn.setEnabled(true);
                        }
                    })
                    .c(new ResponseObserver<ElementResult>() {
                        @Override
                        public void a_(ElementResult resultResponse) {
                            progressDialog.dismiss();
                            // A null response is reported as a registration error, not as a wrong
                            // code.
                            if (resultResponse != null) {
                                fragment.verification_code_sendcode_btn.setEnabled(true);
                                if (resultResponse.getResult().a("result").g()) {
                                    // Profile fields come from "customer_data". current_notify_id
                                    // and wallet are read as ints and the rest as strings,
                                    // matching completeRegistration's parameters.
                                    m customer_data = resultResponse.getResult().c("customer_data");
                                    fragment.completeRegistration(user,customer_data.a("invite_code").c(), customer_data.a("name").c(), customer_data.a("address").c(), customer_data.a("email").c(), customer_data.a("avatar").c(), customer_data.a("token").c(), customer_data.a("_id").c(),customer_data.a("current_notify_id").f(), customer_data.a("wallet").f());

                                } else {
                                    fragment.verification_code_sendcode_btn.setEnabled(true);
                                    ucabApplication.getInstance().showMessage("کد فعالسازی اشتباه است", fragment.getActivity());
                                }
                            } else {
                                fragment.verification_code_sendcode_btn.setEnabled(true);

                                ucabApplication.getInstance().showMessage("خطا در ثبت نام", fragment.getActivity());
                            }
                        }

                        @Override
                        public void a(Throwable e) {
                            progressDialog.dismiss();
                            fragment.verification_code_sendcode_btn.setEnabled(true);

                            ucabApplication.getInstance().showMessage("خطا در ثبت نام", fragment.getActivity());
                        }

                        @Override
                        public void c_() {

                        }
                    }));
        }else {
            fragment.verification_code_sendcode_btn.setEnabled(true);
            ucabApplication.getInstance().showMessage("شما به اینترنت متصل نیستید", fragment.getActivity());
        }
    }
}
