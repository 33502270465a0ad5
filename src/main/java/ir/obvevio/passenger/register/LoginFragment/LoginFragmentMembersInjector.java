/*
 * Sets a LoginFragment's storage, api and presenter fields from three providers passed in at
 * construction.
 */
package ir.obvevio.passenger.register.LoginFragment;

import dagger.MembersInjector;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

import javax.inject.Provider;

public final class LoginFragmentMembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<AppPreferences> storageProvider;

  private final Provider<ApiService> apiProvider;

  private final Provider<LoginPresenter> presenterProvider;

  public LoginFragmentMembersInjector(
      Provider<AppPreferences> storageProvider,
      Provider<ApiService> apiProvider,
      Provider<LoginPresenter> presenterProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider fails later,
    // in injectMembers.
    assert storageProvider != null;
    this.storageProvider = storageProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<AppPreferences> storageProvider,
      Provider<ApiService> apiProvider,
      Provider<LoginPresenter> presenterProvider) {
    return new LoginFragmentMembersInjector(storageProvider, apiProvider, presenterProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get is called once per injection; whether values are shared depends on the
    // providers given, and LoginComponentImpl caches only the presenter.
    instance.storage = storageProvider.get();
    instance.api = apiProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
