/*
 * Sets the three injectable fields of TravelListFragment from providers that TravelListComponent
 * passes in through create. injectMembers pulls a fresh value from each provider on every call and
 * assigns ApiService, Picasso and AppPreferences in that order.
 */
package ir.obvevio.passenger.travellist;

import com.squareup.picasso.Picasso;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

public final class TravelListFragmentMembersInjector
    implements dagger.MembersInjector<TravelListFragment> {
  private final javax.inject.Provider<ApiService> apiServiceProvider;

  private final javax.inject.Provider<Picasso> picassoProvider;

  private final javax.inject.Provider<AppPreferences> userSessionProvider;

  public TravelListFragmentMembersInjector(
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<Picasso> picassoProvider,
      javax.inject.Provider<AppPreferences> userSessionProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider goes
    // unnoticed until injectMembers calls get on it.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
  }

  public static dagger.MembersInjector<TravelListFragment> create(
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<Picasso> picassoProvider,
      javax.inject.Provider<AppPreferences> userSessionProvider) {
    return new TravelListFragmentMembersInjector(
        apiServiceProvider, picassoProvider, userSessionProvider);
  }

  @Override
  public void injectMembers(TravelListFragment instance) {
    // A null fragment is rejected with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
    instance.picasso = picassoProvider.get();
    instance.userSession = userSessionProvider.get();
  }
}
