/*
 * Creates a FavoritePresenter by pulling ApiService and AppPreferences from their providers and
 * passing them to FavoriteModule.createPresenter.
 */
package ir.obvevio.passenger.favorites.FavoriteActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;
import javax.inject.Provider;

public final class FavoritePresenterFactory implements Factory<FavoritePresenter> {
  private final FavoriteModule module;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<AppPreferences> sessionProvider;

  public FavoritePresenterFactory(
      FavoriteModule module,
      Provider<ApiService> apiServiceProvider,
      Provider<AppPreferences> sessionProvider) {
    assert module != null;
    this.module = module;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Makes a new presenter on every call; any sharing comes from wrapping this factory, as the
   * component does with DoubleCheck.
   */
  @Override
  public FavoritePresenter get() {
    return providePresenter();
  }

  public static Factory<FavoritePresenter> create(
          FavoriteModule module,
          Provider<ApiService> apiServiceProvider,
          Provider<AppPreferences> sessionProvider) {
    return new FavoritePresenterFactory(module, apiServiceProvider, sessionProvider);
  }

  /**
   * Both providers are read on each call, ApiService first and then AppPreferences; a null
   * presenter from the module throws NullPointerException with the message below.
   */
  public FavoritePresenter providePresenter() {
    return Preconditions.checkNotNull(
            module.createPresenter(apiServiceProvider.get(), sessionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
