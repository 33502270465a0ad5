/*
 * Fills the fragment's user, apiService and presenter fields from three providers given at
 * construction. The component creates one through create and calls injectMembers on each onAttach.
 * Each call pulls values from the providers again, although a caching presenter provider returns
 * the same presenter each time.
 */
package ir.obvevio.passenger.register.VerificationCodeFragment;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

public final class VerificationCodeFragment_MembersInjector
    implements dagger.MembersInjector<VerificationCodeFragment> {
  private final javax.inject.Provider<AppPreferences> userProvider;

  private final javax.inject.Provider<ApiService> apiServiceProvider;

  private final javax.inject.Provider<VerificationCodePresenter> presenterProvider;

  public VerificationCodeFragment_MembersInjector(
      javax.inject.Provider<AppPreferences> userProvider,
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<VerificationCodePresenter> presenterProvider) {
    // Asserts only run when assertions are enabled; otherwise a null provider is stored and fails
    // on the first injection.
    assert userProvider != null;
    this.userProvider = userProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<VerificationCodeFragment> create(
      javax.inject.Provider<AppPreferences> userProvider,
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<VerificationCodePresenter> presenterProvider) {
    return new VerificationCodeFragment_MembersInjector(
        userProvider, apiServiceProvider, presenterProvider);
  }

  @Override
  public void injectMembers(VerificationCodeFragment instance) {
    // A null target fails fast, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.user = userProvider.get();
    instance.apiService = apiServiceProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
