/*
 * Copies one value from each of three providers into a FavoriteListFragment's fields each time
 * injectMembers runs. create is a static shortcut to the constructor.
 */
package ir.obvevio.passenger.favorites.list;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Fills the fragment's session, apiService and favoriteRemover. The adapter deletes favorites
 * through favoriteRemover.
 */
public final class FavoritesFragment_MembersInjector implements dagger.MembersInjector<FavoriteListFragment> {
  private final javax.inject.Provider<AppPreferences> sessionProvider;
  private final javax.inject.Provider<ApiService> apiProvider;
  private final javax.inject.Provider<FavoriteRemover> removerProvider;

  public FavoritesFragment_MembersInjector(javax.inject.Provider<AppPreferences> sessionProvider, javax.inject.Provider<ApiService> apiProvider, javax.inject.Provider<FavoriteRemover> removerProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails later inside injectMembers.
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert removerProvider != null;
    this.removerProvider = removerProvider;
  }

  @Override
  public void injectMembers(FavoriteListFragment instance) {
    // A null fragment fails at once with a NullPointerException, before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field takes whatever its provider's get() returns on this call, so injecting twice may
    // hand the fragment new objects.
    instance.session = sessionProvider.get();
    instance.apiService = apiProvider.get();
    instance.favoriteRemover = removerProvider.get();
  }

  public static dagger.MembersInjector<FavoriteListFragment> create(javax.inject.Provider<AppPreferences> sessionProvider, javax.inject.Provider<ApiService> apiProvider, javax.inject.Provider<FavoriteRemover> removerProvider) {
    return new FavoritesFragment_MembersInjector(sessionProvider, apiProvider, removerProvider);
  }
}
