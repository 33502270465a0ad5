/*
 * Fills a FavoriteLocationViewerActivity's apiService and presenter fields from two providers
 * supplied by the component.
 */
package ir.obvevio.passenger.favorites.FavoriteActivity;

import dagger.MembersInjector;
import ir.obvevio.passenger.api.ApiService;
import javax.inject.Provider;

public final class FavoriteActivityMembersInjector
    implements MembersInjector<FavoriteLocationViewerActivity> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<FavoritePresenter> presenterProvider;

  public FavoriteActivityMembersInjector(
      Provider<ApiService> apiServiceProvider, Provider<FavoritePresenter> presenterProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider only fails
    // later, in injectMembers.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FavoriteLocationViewerActivity> create(
      Provider<ApiService> apiServiceProvider, Provider<FavoritePresenter> presenterProvider) {
    return new FavoriteActivityMembersInjector(apiServiceProvider, presenterProvider);
  }

  /**
   * Rejects a null activity with NullPointerException before touching any field. apiService is
   * fetched fresh on each call, while the presenter is only as shared as its provider's caching
   * makes it.
   */
  @Override
  public void injectMembers(FavoriteLocationViewerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
