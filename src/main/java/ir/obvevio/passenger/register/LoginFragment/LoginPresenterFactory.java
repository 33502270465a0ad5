/*
 * Builds a LoginPresenter on each get by asking LoginModule, with fresh values from the API and
 * preferences providers.
 */
package ir.obvevio.passenger.register.LoginFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {
  private final LoginModule module;

  private final Provider<ApiService> apiProvider;

  private final Provider<AppPreferences> storageProvider;

  public LoginPresenterFactory(
      LoginModule module,
      Provider<ApiService> apiProvider,
      Provider<AppPreferences> storageProvider) {
    assert module != null;
    this.module = module;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  public static Factory<LoginPresenter> create(
      LoginModule module,
      Provider<ApiService> apiProvider,
      Provider<AppPreferences> storageProvider) {
    return new LoginPresenterFactory(module, apiProvider, storageProvider);
  }

  @Override
  public LoginPresenter get() {
    // get and providePresenter do the same work and neither caches; caching comes only from the
    // DoubleCheck wrapper LoginComponentImpl puts around this factory.
    return providePresenter();
  }

  public LoginPresenter providePresenter() {
    // A null from the module fails here with a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideLoginPresenter(apiProvider.get(), storageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
