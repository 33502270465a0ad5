/*
 * Builds a new MainPageRequests on each get() call, using an activity, an ApiService and an
 * AppPreferences drawn from three providers at that moment.
 */
package ir.obvevio.passenger.MainPage;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * A factory of {@link MainPageRequests} instances.
 */
public final class MainPageRequestsFactory implements dagger.internal.Factory<MainPageRequests> {
  private final javax.inject.Provider<MainActivity> activityProvider;
  private final javax.inject.Provider<ApiService> apiProvider;
  private final javax.inject.Provider<AppPreferences> sessionProvider;

  /**
   * These asserts run only when assertions are enabled in the VM. Otherwise a null provider is
   * stored and fails later in get().
   */
  public MainPageRequestsFactory(
      javax.inject.Provider<MainActivity> activityProvider,
      javax.inject.Provider<ApiService> apiProvider,
      javax.inject.Provider<AppPreferences> sessionProvider) {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public MainPageRequests get() {
    // Each call runs the MainPageRequests constructor again. Every instance therefore gets its own
    // TravelSocketHandler and progress dialog, while the socket and request manager come from the
    // application object.
    return new MainPageRequests(
        activityProvider.get(), apiProvider.get(), sessionProvider.get());
  }

  /**
   * Does the same as the constructor; it only gives callers a static entry point.
   */
  public static dagger.internal.Factory<MainPageRequests> create(
      javax.inject.Provider<MainActivity> activityProvider,
      javax.inject.Provider<ApiService> apiProvider,
      javax.inject.Provider<AppPreferences> sessionProvider) {
    return new MainPageRequestsFactory(activityProvider, apiProvider, sessionProvider);
  }
}
