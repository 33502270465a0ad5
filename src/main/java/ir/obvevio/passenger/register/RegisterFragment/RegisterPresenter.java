/*
 * Validates the registration form and submits it to the API, reporting back to the fragment it was
 * created with. validateAndRegister trims the inputs and checks phone, name and email in that
 * order. It stores an accepted phone number and strips one leading zero before calling
 * registerUser. registerUser shows a loading dialog, sends the fields as a map and routes the
 * outcome to onRegisterResult or showError on the main thread. Dismissing the dialog cancels the
 * tagged request and re-enables the register button.
 */
package ir.obvevio.passenger.register.RegisterFragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Patterns;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.model.ResultResponse;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.LoadingDialog;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter {
    RegisterPhoneNumberFragment fragment;
    ApiService apiService;
    AppPreferences userStorage;
    /**
     * Holds the running request under a tag so that the dialog's dismiss listener can cancel it.
     */
    RequestManager requestManager = new RequestManager();

    public RegisterPresenter(RegisterPhoneNumberFragment fragment, ApiService apiService, AppPreferences userStorage) {
        this.fragment = fragment;
        this.apiService = apiService;
        this.userStorage = userStorage;
    }

    /**
     * Empty or null input counts as invalid here; validateAndRegister separately allows an empty
     * email.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void registerUser(String phone_number, String caller_number, String name, String email) {

        if (ucabApplication.connected) {
            final LoadingDialog dialog = new LoadingDialog(fragment.getContext(), 0);
            // The response handlers also call dismiss, so this listener runs on every completion
            // as well as on user dismissal, cancelling the tag and re-enabling the button each
            // time.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    requestManager.cancel("register_req");
                    fragment.register_btn.setEnabled(true);
                }
            });
            dialog.show();
            Map<String, String> input = new HashMap<>();
            // The number arrives with any leading zero removed; for example, 0123456789 comes in
            // as 123456789 and is sent as 98123456789.
            input.put("phone_number", "98" + phone_number);
            input.put("caller_number", caller_number);
            input.put("name", name);
            input.put("email", email);

            // The call runs on the IO scheduler and results are delivered on the main thread, so
            // the handlers can touch the fragment's views directly.
            requestManager.add("register_req", apiService.customerRegister(input)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribeWith(new ResponseObserver() {

                        public void handleResponse(ResultResponse.ElementResult response) {
                            dialog.dismiss();

                            // A false result shows the fixed registration error, so
                            // onRegisterResult is only ever reached with true from here.
                            if (response.getResult().get("result").getAsBoolean())
                                fragment.onRegisterResult(response.getResult().get("result").getAsBoolean());
                            else
                                fragment.showError("خطا در ثبت نام");

                        }

                        @Override
                        public void onError(Throwable e) {
                            dialog.dismiss();
                            fragment.showError("خطا در ثبت نام");

                        }

                        @Override
                        public void onNext(Object o) {
                            // Each emitted item is cast to ElementResult before handling.
                            handleResponse((ResultResponse.ElementResult) o);
                        }

                        @Override
                        public void onComplete() {
                        }
                    }));
        } else {
            fragment.showError("شما به اینترنت متصل نیستید");
        }

    }

    /**
     * Checks run in a fixed order (empty phone, phone length, name, email), and each failure shows
     * its own message and stops.
     */
    public void validateAndRegister(String phoneNumber, String invite_code, String name, String email) {

        if (!phoneNumber.trim().equals("")) {
            // Accepts 10 or 11 trimmed characters: "01234567890" (11) passes, while "012345" (6)
            // fails. The number is saved before name and email are checked, so it is kept even
            // when those checks fail.
            if (phoneNumber.trim().length() < 12 && phoneNumber.trim().length() > 9) {
                userStorage.setPhoneNumberEnteredForCode(phoneNumber.trim());
                if (!name.trim().equals(""))
                    if (email.trim().equals("") || isValidEmail(email.trim())) {
                        // Drops one leading zero, so "01234567890" becomes "1234567890"; the
                        // invite-code ternary yields the trimmed value in both branches.
                        if (!phoneNumber.trim().substring(0, 1).equals("0"))
                            registerUser(phoneNumber.trim(), invite_code.trim().equalsIgnoreCase("") ? "" : invite_code.trim(), name.trim().toString(), email.trim().toString());
                        else
                            registerUser(phoneNumber.trim().substring(1), invite_code.trim().equalsIgnoreCase("") ? "" : invite_code.trim(), name.trim().toString(), email.trim().toString());

                    } else
                        fragment.showError("لطفا ایمیل را به درستی وارد نمایید");
                else
                    fragment.showError("لطفا نام را وارد کنید");
            } else {
                fragment.showError(fragment.getResources().getString(R.string.err_wrong_number));
            }
        } else
            fragment.showError(fragment.getResources().getString(R.string.err_enter_number));

    }



}
