/*
 * Fills the fragment's three injectable fields from the providers it was given, in the order
 * storage, API service, presenter. The component creates one instance and reuses it for every
 * inject call.
 */
package ir.obvevio.passenger.register.RegisterFragment;

import dagger.MembersInjector;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;
import javax.inject.Provider;

public final class RegisterPhoneNumberFragment_MembersInjector
    implements MembersInjector<RegisterPhoneNumberFragment> {
  private final Provider<AppPreferences> userStorageProvider;
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<RegisterPresenter> presenterProvider;

  public RegisterPhoneNumberFragment_MembersInjector(
      Provider<AppPreferences> userStorageProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<RegisterPresenter> presenterProvider) {
    assert userStorageProvider != null;
    this.userStorageProvider = userStorageProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RegisterPhoneNumberFragment> create(
          Provider<AppPreferences> userStorageProvider,
          Provider<ApiService> apiServiceProvider,
          Provider<RegisterPresenter> presenterProvider) {
    return new RegisterPhoneNumberFragment_MembersInjector(
            userStorageProvider, apiServiceProvider, presenterProvider);
  }

  @Override
  public void injectMembers(RegisterPhoneNumberFragment instance) {
    // Rejects null up front, so no provider is called for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userSession = userStorageProvider.get();
    instance.apiService = apiServiceProvider.get();
    // Takes whatever the presenter provider returns; with the component's cached provider,
    // repeated injections from one component share a single presenter.
    instance.presenter = presenterProvider.get();
  }


}
