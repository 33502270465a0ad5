/*
 * Fills the four injectable fields of a MainActivity (apiService, imageLoader, session and
 * mainPageRequests) from providers held since construction. A caller builds it once, through
 * create or the constructor, and then calls injectMembers on each activity. Each call asks every
 * provider for a value at that moment.
 */
package ir.obvevio.passenger.MainPage;

import com.squareup.picasso.Picasso;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * A members injector for {@link MainActivity}.
 */
public final class MainActivityMembersInjector implements dagger.MembersInjector<MainActivity> {
  private final javax.inject.Provider<ApiService> apiServiceProvider;

  private final javax.inject.Provider<Picasso> picassoProvider;

  private final javax.inject.Provider<AppPreferences> sessionProvider;

  private final javax.inject.Provider<MainPageRequests> mainPageRequestsProvider;

  public MainActivityMembersInjector(
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<Picasso> picassoProvider,
      javax.inject.Provider<AppPreferences> sessionProvider,
      javax.inject.Provider<MainPageRequests> mainPageRequestsProvider) {
    // These asserts run only when the VM has assertions enabled. Otherwise a null provider is
    // stored here and fails only later, inside injectMembers.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert mainPageRequestsProvider != null;
    this.mainPageRequestsProvider = mainPageRequestsProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity is rejected before any provider is touched, so no provider is asked for a
    // value in that case.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The activity receives whatever each provider returns on this call. Whether that is a shared
    // or a fresh object is decided by the provider, not here.
    instance.apiService = apiServiceProvider.get();
    instance.imageLoader = picassoProvider.get();
    instance.session = sessionProvider.get();
    instance.mainPageRequests = mainPageRequestsProvider.get();
  }

  /**
   * Does the same as the constructor; it only gives callers a static entry point.
   */
  public static dagger.MembersInjector<MainActivity> create(
      javax.inject.Provider<ApiService> apiServiceProvider,
      javax.inject.Provider<Picasso> picassoProvider,
      javax.inject.Provider<AppPreferences> sessionProvider,
      javax.inject.Provider<MainPageRequests> mainPageRequestsProvider) {
    return new MainActivityMembersInjector(
        apiServiceProvider, picassoProvider, sessionProvider, mainPageRequestsProvider);
  }
}
