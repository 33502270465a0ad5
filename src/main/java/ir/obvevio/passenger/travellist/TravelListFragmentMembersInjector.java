package ir.obvevio.passenger.travellist;

import com.b.a.t;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Copies one value from each provider into the fragment's package-private fields.
 */
public final class TravelListFragmentMembersInjector
    implements a.a_2<TravelListFragment> {
  private final javax.a.a_2<ApiService> apiServiceProvider;

  private final javax.a.a_2<t> picassoProvider;

  private final javax.a.a_2<AppPreferences> userSessionProvider;

  public TravelListFragmentMembersInjector(
      javax.a.a_2<ApiService> apiServiceProvider,
      javax.a.a_2<t> picassoProvider,
      javax.a.a_2<AppPreferences> userSessionProvider) {
    // Asserts run only when assertions are enabled. Otherwise a null provider goes unnoticed until
    // injection.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
  }

  public static a.a_2<TravelListFragment> create(
      javax.a.a_2<ApiService> apiServiceProvider,
      javax.a.a_2<t> picassoProvider,
      javax.a.a_2<AppPreferences> userSessionProvider) {
    return new TravelListFragmentMembersInjector(
        apiServiceProvider, picassoProvider, userSessionProvider);
  }

  @Override
  public void a(TravelListFragment instance) {
    // A null fragment fails with NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.a();
    instance.picasso = picassoProvider.a();
    instance.userSession = userSessionProvider.a();
  }
}
