/*
 * Sends the two network requests of the code screen and reports the results back to the fragment.
 * resendCode posts the number with a "98" prefix plus an optional caller number and, when "result"
 * is true, restarts the fragment's countdown. verifyCode posts the full number and code and, on
 * success, passes the returned customer_data fields to completeRegistration. Both run the request
 * on the io scheduler, deliver results on the Android main thread, show a progress dialog
 * meanwhile and register the subscription with a RequestManager under a string key. Without a
 * connection neither sends anything, and a message is shown instead.
 */
package ir.obvevio.passenger.register.VerificationCodeFragment;

import android.content.DialogInterface;

import com.google.gson.JsonObject;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.model.ResultResponse.ElementResult;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.Components.ProgressDialog;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

public class VerificationCodePresenter {
    VerificationCodeFragment fragment;
    /**
     * Replaced on each call, and the callbacks dismiss whatever dialog the field holds at that
     * moment, so overlapping calls share this one field.
     */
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
     * Expects the number without a leading zero or country code, e.g. "123" is sent as "98123".
     */
    public void resendCode(String phoneNumber){
        if(ucabApplication.connected) {
            progressDialog = new ProgressDialog(fragment.getActivity(), 0);
            progressDialog.show();

            Map<String, String> params = new HashMap<String, String>();
            params.put("phone_number", "98"+phoneNumber);
            // caller_number is "98" plus the invite number when that number is non-null and not
            // blank after trimming; otherwise it is sent as an empty string.
            params.put("caller_number", (user.getInviteNumberEnteredForCode() != null && !user.getInviteNumberEnteredForCode().trim().equalsIgnoreCase("")) ?  "98"+user.getInviteNumberEnteredForCode() : "");


            // Subscribing on io and observing on the main thread lets onNext and onError touch the
            // fragment's views directly.
            requestManager.add("resend_code_req", apiService.resendCode(params)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribeWith(new ResponseObserver<ElementResult>() {
                        @Override
                        public void onNext(ElementResult resultResponse) {
                            progressDialog.dismiss();
                            // Only a true "result" restarts the countdown; false or onError shows
                            // the error message, and the resend button stays enabled because its
                            // countdown was already cancelled.
                            if (resultResponse.getResult().get("result").getAsBoolean()) {
                                fragment.restartCountdown();
                            } else {
                                ucabApplication.getInstance().showMessage("خطا در ارسال درخواست", fragment.getActivity());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            progressDialog.dismiss();
                            ucabApplication.getInstance().showMessage("خطا در ارسال درخواست", fragment.getActivity());
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        }else {
            ucabApplication.getInstance().showMessage("شما به اینترنت متصل نیستید", fragment.getActivity());
        }
    }
    /**
     * Expects phoneNumber with the "98" prefix already added by the fragment's submitCode.
     */
    public void verifyCode(String phoneNumber,String verificationCode){
        if(ucabApplication.connected) {

            progressDialog = new ProgressDialog(fragment.getActivity(), 0);

            // Any dismissal, including the dismiss calls in the callbacks below, asks the
            // RequestManager to cancel the request registered under the same key.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    requestManager.cancel("verificationCodeChecker");
                }
            });
            progressDialog.show();

            Map<String, String> params = new HashMap<String, String>();
            params.put("phone_number", phoneNumber);
            params.put("verification_code", verificationCode);

            requestManager.add("verificationCodeChecker", apiService.codeVerification(params)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doFinally(new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            fragment.verification_code_sendcode_btn.setEnabled(true);
                        }
                    })
                    .subscribeWith(new ResponseObserver<ElementResult>() {
                        @Override
                        public void onNext(ElementResult resultResponse) {
                            progressDialog.dismiss();
                            // A null response counts as a registration failure and shows the same
                            // message as onError.
                            if (resultResponse != null) {
                                fragment.verification_code_sendcode_btn.setEnabled(true);
                                if (resultResponse.getResult().get("result").getAsBoolean()) {
                                    JsonObject customer_data = resultResponse.getResult().getAsJsonObject("customer_data");
                                    // Maps each customer_data field to completeRegistration's
                                    // parameters in order; current_notify_id and wallet are read
                                    // as ints and the rest as strings.
                                    fragment.completeRegistration(user,customer_data.get("invite_code").getAsString(), customer_data.get("name").getAsString(), customer_data.get("address").getAsString(), customer_data.get("email").getAsString(), customer_data.get("avatar").getAsString(), customer_data.get("token").getAsString(), customer_data.get("_id").getAsString(),customer_data.get("current_notify_id").getAsInt(), customer_data.get("wallet").getAsInt());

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
                        public void onError(Throwable e) {
                            progressDialog.dismiss();
                            fragment.verification_code_sendcode_btn.setEnabled(true);

                            ucabApplication.getInstance().showMessage("خطا در ثبت نام", fragment.getActivity());
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        }else {
            // submitCode already checked the connection flag, but this branch re-enables the
            // button in case that flag changed in between.
            fragment.verification_code_sendcode_btn.setEnabled(true);
            ucabApplication.getInstance().showMessage("شما به اینترنت متصل نیستید", fragment.getActivity());
        }
    }
}
