/*
 * Validates a phone number from LoginFragment, saves it, and sends a customer registration request
 * through ApiService. The outcome is reported back to the fragment. onPhoneSubmitted normalises
 * the input and calls sendLoginRequest. That method shows a progress dialog, registers the request
 * with RequestManager under a fixed key, and handles the response on the Android main thread.
 */
package ir.obvevio.passenger.register.LoginFragment;

import android.content.DialogInterface;
import android.util.Log;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.model.ResultResponse;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.Components.ProgressDialog;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter {
    LoginFragment view;
    ApiService api;
    AppPreferences storage;
    RequestManager requestManager = new RequestManager();

    public LoginPresenter(LoginFragment view,ApiService api,AppPreferences storage) {
        this.view = view;
        this.api = api;
        this.storage = storage;

    }

    public void sendLoginRequest(String phone_number){
        // Without a connection no dialog or request is made; showMessage also re-enables the
        // button.
        if(ucabApplication.connected){
            ProgressDialog progressDialog = new ProgressDialog(view.getContext(),0);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the dialog, whether by the user or after a response, cancels the
                    // request stored under login_req and re-enables the button.
                    requestManager.cancel("login_req");
                    view.login_btn.setEnabled(true);
                }
            });
            progressDialog.show();
            Map<String,String> params = new HashMap<>();
            // The number arrives without its leading zero; for example input 0123456789 reaches
            // here as 123456789 and is sent as 98123456789.
            params.put("phone_number","98"+phone_number);
            params.put("caller_number","");
            params.put("name","");
            params.put("email","");
            // The request runs on the IO scheduler and its callbacks on the main thread, so the
            // observer can touch the fragment's views directly.
            requestManager.add("login_req",
                    api.customerRegister(params).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(new ResponseObserver() {

                        public void onResult(ResultResponse.ElementResult model) {
                            progressDialog.dismiss();
                            Log.e("result,,",model.getResult().toString());
                            // The response's result member is read as a boolean; true reaches
                            // onLoginResult, anything else shows the fixed error message.
                            if(model.getResult().get("result").getAsBoolean()){
                                view.onLoginResult(
                                        model.getResult().get("result").getAsBoolean()
                                );
                            }else {
                                view.showMessage("خطا در ورود");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            progressDialog.dismiss();
                            view.showMessage("خطا در ورود");
                        }

                        @Override
                        public void onNext(Object o) {
                            onResult((ResultResponse.ElementResult) o);
                        }

                        @Override
                        public void onComplete() {

                        }
                    })
            );
        }else {
            view.showMessage("شما به اینترنت متصل نیستید");
        }
    }

    public void onPhoneSubmitted(String phone){
        // The trimmed input must be 10 or 11 characters: 0123456789 passes, 012345678 fails; on
        // failure nothing is sent and the button is only re-enabled.
        if(!phone.trim().equals("") && phone.trim().length()<12 && phone.trim().length()>9 ){
            // The trimmed number is stored with any leading zero intact, so LoginFragment
            // pre-fills what was typed, minus surrounding whitespace.
            storage.setPhoneNumberEnteredForCode(phone.trim());
            // A leading zero is dropped; the country code is prepended when sending
            if(!phone.trim().substring(0,1).equals("0")){
                sendLoginRequest(phone.trim());
            }else
                sendLoginRequest(phone.trim().substring(1));
        }else{
            view.login_btn.setEnabled(true);
        }
    }
}
