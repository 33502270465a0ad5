package ir.obvevio.passenger.register.VerificationCodeFragment;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Fills the fragment's user, apiService and presenter fields from the providers.
 */
public final class VerificationCodeFragment_MembersInjector
    implements a.a_2<VerificationCodeFragment> {
  private final javax.a.a_2<AppPreferences> userProvider;

  private final javax.a.a_2<ApiService> apiServiceProvider;

  private final javax.a.a_2<VerificationCodePresenter> presenterProvider;

  public VerificationCodeFragment_MembersInjector(
      javax.a.a_2<AppPreferences> userProvider,
      javax.a.a_2<ApiService> apiServiceProvider,
      javax.a.a_2<VerificationCodePresenter> presenterProvider) {
    assert userProvider != null;
    this.userProvider = userProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static a.a_2<VerificationCodeFragment> create(
      javax.a.a_2<AppPreferences> userProvider,
      javax.a.a_2<ApiService> apiServiceProvider,
      javax.a.a_2<VerificationCodePresenter> presenterProvider) {
    return new VerificationCodeFragment_MembersInjector(
        userProvider, apiServiceProvider, presenterProvider);
  }

  @Override
  public void a(VerificationCodeFragment instance) {
    // A null fragment is rejected with NullPointerException before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.user = userProvider.a();
    instance.apiService = apiServiceProvider.a();
    // The presenter is fetched last. Each field gets whatever its provider returns at injection
    // time.
    instance.presenter = presenterProvider.a();
  }
}
