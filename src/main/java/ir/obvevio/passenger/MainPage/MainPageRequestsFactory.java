package ir.obvevio.passenger.MainPage;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * A factory of {@link MainPageRequests} instances.
 */
public final class MainPageRequestsFactory implements a.a.b_2<MainPageRequests> {
  private final javax.a.a_2<MainActivity> activityProvider;
  private final javax.a.a_2<ApiService> apiProvider;
  private final javax.a.a_2<AppPreferences> sessionProvider;

  /**
   * These asserts run only when assertions are enabled in the VM. Otherwise a null provider is
   * stored and fails later in a().
   */
  public MainPageRequestsFactory(
      javax.a.a_2<MainActivity> activityProvider,
      javax.a.a_2<ApiService> apiProvider,
      javax.a.a_2<AppPreferences> sessionProvider) {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public MainPageRequests a() {
    return new MainPageRequests(
        activityProvider.a(), apiProvider.a(), sessionProvider.a());
  }

  public static a.a.b_2<MainPageRequests> create(
      javax.a.a_2<MainActivity> activityProvider,
      javax.a.a_2<ApiService> apiProvider,
      javax.a.a_2<AppPreferences> sessionProvider) {
    return new MainPageRequestsFactory(activityProvider, apiProvider, sessionProvider);
  }
}
