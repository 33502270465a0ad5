/*
 * Builds the presenter through the module on every get(), pulling an ApiService and preferences
 * from its two providers each time. It caches nothing itself; the component wraps it in
 * DoubleCheck to share a single presenter. A null presenter returned by the module is rejected
 * with NullPointerException carrying the message below.
 */
package ir.obvevio.passenger.register.VerificationCodeFragment;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

public final class VerificationCodeModule_ProvidePresenterFactory
    implements dagger.internal.Factory<VerificationCodePresenter> {
  private final VerificationCodeModule module;

  private final javax.inject.Provider<ApiService> apiServiceProvider;

  private final javax.inject.Provider<AppPreferences> userProvider;

  public VerificationCodeModule_ProvidePresenterFactory(
      VerificationCodeModule module,
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<AppPreferences> userProvider) {
    // These asserts only run with assertions enabled; otherwise a null argument is stored and
    // surfaces as an exception on the first get().
    assert module != null;
    this.module = module;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert userProvider != null;
    this.userProvider = userProvider;
  }

  public static dagger.internal.Factory<VerificationCodePresenter> create(
      VerificationCodeModule module,
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<AppPreferences> userProvider) {
    return new VerificationCodeModule_ProvidePresenterFactory(
        module, apiServiceProvider, userProvider);
  }

  @Override
  public VerificationCodePresenter get() {
    // Providers are read in the module method's parameter order: apiService first, then user.
    return dagger.internal.Preconditions.checkNotNull(
        module.providePresenter(apiServiceProvider.get(), userProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
