package ir.obvevio.passenger.register.VerificationCodeFragment;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Produces presenters from the module using the ApiService and preferences current at each call.
 */
public final class VerificationCodeModule_ProvidePresenterFactory
    implements a.a.b_2<VerificationCodePresenter> {
  private final VerificationCodeModule module;

  private final javax.a.a_2<ApiService> apiServiceProvider;

  private final javax.a.a_2<AppPreferences> userProvider;

  public VerificationCodeModule_ProvidePresenterFactory(
      VerificationCodeModule module,
      javax.a.a_2<ApiService> apiServiceProvider,
      javax.a.a_2<AppPreferences> userProvider) {
    // These checks run only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
  }

  public static a.a.b_2<VerificationCodePresenter> create(
      VerificationCodeModule module,
      javax.a.a_2<ApiService> apiServiceProvider,
      javax.a.a_2<AppPreferences> userProvider) {
    return new VerificationCodeModule_ProvidePresenterFactory(
        module, apiServiceProvider, userProvider);
  }

  @Override
  public VerificationCodePresenter a() {
    return a.a.c_2.a(
        module.providePresenter(apiServiceProvider.a(), userProvider.a()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
