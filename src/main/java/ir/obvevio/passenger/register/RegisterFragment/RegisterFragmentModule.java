/*
 * Holds the fragment it was created with and builds a presenter bound to it. The presenter factory
 * calls provideRegisterPresenter with dependencies resolved from the app component.
 */
package ir.obvevio.passenger.register.RegisterFragment;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

public class RegisterFragmentModule {


 private final RegisterPhoneNumberFragment fragment;

    public RegisterFragmentModule(RegisterPhoneNumberFragment fragment) {
        this.fragment=fragment;
    }


RegisterPresenter provideRegisterPresenter(ApiService apiService,
                                           AppPreferences userStorage){
    return new RegisterPresenter(fragment,apiService,userStorage);
}


}
