/*
 * Supplies a LoginPresenter bound to the fragment it was built with, using the API service and
 * preferences passed in.
 */
package ir.obvevio.passenger.register.LoginFragment;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

public class LoginModule {
    private final LoginFragment fragment;

    public LoginModule(LoginFragment fragment) {
        this.fragment = fragment;
    }

    LoginPresenter provideLoginPresenter(ApiService api, AppPreferences storage){
        return new LoginPresenter(fragment, api, storage);
    }
}
