package ir.obvevio.passenger.favorites.list;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Fills the fragment's session, apiService and presenter. The adapter deletes favorites through
 * presenter.
 */
public final class FavoritesFragment_MembersInjector implements a.a_2<FavoriteListFragment> {
  private final javax.a.a_2<AppPreferences> sessionProvider;
  private final javax.a.a_2<ApiService> apiProvider;
  private final javax.a.a_2<FavoriteRemover> removerProvider;

  public FavoritesFragment_MembersInjector(javax.a.a_2<AppPreferences> sessionProvider, javax.a.a_2<ApiService> apiProvider, javax.a.a_2<FavoriteRemover> removerProvider) {
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert removerProvider != null;
    this.removerProvider = removerProvider;
  }

  @Override
  public void a(FavoriteListFragment instance) {
    // A null target fails fast instead of partly writing fields.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.session = sessionProvider.a();
    // Must run before FavoritesAdapter is created, because the loader reads apiService in its
    // constructor.
    instance.apiService = apiProvider.a();
    instance.presenter = removerProvider.a();
  }

  public static a.a_2<FavoriteListFragment> create(javax.a.a_2<AppPreferences> sessionProvider, javax.a.a_2<ApiService> apiProvider, javax.a.a_2<FavoriteRemover> removerProvider) {
    return new FavoritesFragment_MembersInjector(sessionProvider, apiProvider, removerProvider);
  }
}
