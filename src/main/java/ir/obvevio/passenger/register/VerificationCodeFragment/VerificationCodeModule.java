package ir.obvevio.passenger.register.VerificationCodeFragment;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Holds the fragment so providePresenter can build a presenter that calls back into it, using the
 * ApiService and preferences supplied by the factory.
 */
public class VerificationCodeModule {
    private final VerificationCodeFragment fragment;

    public VerificationCodeModule(VerificationCodeFragment fragment) {
        this.fragment = fragment;
    }

    VerificationCodePresenter providePresenter(ApiService apiService, AppPreferences user){
        return new VerificationCodePresenter(fragment, apiService, user);
    }
}
