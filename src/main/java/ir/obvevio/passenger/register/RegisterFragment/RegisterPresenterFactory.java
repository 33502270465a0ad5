/*
 * Builds a RegisterPresenter on each get() by resolving the API service and preferences from their
 * providers and passing them to the module. It does no caching itself; the component wraps it so
 * that one presenter is reused.
 */
package ir.obvevio.passenger.register.RegisterFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;
import javax.inject.Provider;

public final class RegisterPresenterFactory implements Factory<RegisterPresenter> {
  private final RegisterFragmentModule module;
  private final Provider<ApiService> apiService;
  private final Provider<AppPreferences> userStorage;

  public RegisterPresenterFactory(
      RegisterFragmentModule module,
      Provider<ApiService> apiService,
      Provider<AppPreferences> userStorage) {
    assert module != null;
    this.module = module;
    assert apiService != null;
    this.apiService = apiService;
    assert userStorage != null;
    this.userStorage = userStorage;
  }

  public static Factory<RegisterPresenter> create(
      RegisterFragmentModule module,
      Provider<ApiService> apiService,
      Provider<AppPreferences> userStorage) {
    return new RegisterPresenterFactory(module, apiService, userStorage);
  }

  @Override
  public RegisterPresenter get() {
    return provideRegisterPresenter();
  }

  public RegisterPresenter provideRegisterPresenter() {
    // Each call resolves both providers afresh, and a null presenter from the module is rejected
    // with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
            module.provideRegisterPresenter(
                apiService.get(), userStorage.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
