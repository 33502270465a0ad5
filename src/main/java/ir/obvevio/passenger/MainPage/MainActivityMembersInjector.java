package ir.obvevio.passenger.MainPage;

import com.b.a.t;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * A members injector for {@link MainActivity}.
 */
public final class MainActivityMembersInjector implements a.a_2<MainActivity> {
  private final javax.a.a_2<ApiService> apiServiceProvider;

  private final javax.a.a_2<t> picassoProvider;

  private final javax.a.a_2<AppPreferences> sessionProvider;

  /**
   * Supplies MainPageRequests, not a TravelSocketHandler.
   */
  private final javax.a.a_2<MainPageRequests> socketHandlerProvider;

  public MainActivityMembersInjector(
      javax.a.a_2<ApiService> apiServiceProvider,
      javax.a.a_2<t> picassoProvider,
      javax.a.a_2<AppPreferences> sessionProvider,
      javax.a.a_2<MainPageRequests> socketHandlerProvider) {
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert socketHandlerProvider != null;
    this.socketHandlerProvider = socketHandlerProvider;
  }

  @Override
  public void a(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The ApiService goes into apiConnector. The field named apiService receives the
    // MainPageRequests below.
    instance.apiConnector = apiServiceProvider.a();
    instance.imageLoader = picassoProvider.a();
    instance.session = sessionProvider.a();
    instance.apiService = socketHandlerProvider.a();
  }

  public static a.a_2<MainActivity> create(
      javax.a.a_2<ApiService> apiServiceProvider,
      javax.a.a_2<t> picassoProvider,
      javax.a.a_2<AppPreferences> sessionProvider,
      javax.a.a_2<MainPageRequests> socketHandlerProvider) {
    return new MainActivityMembersInjector(
        apiServiceProvider, picassoProvider, sessionProvider, socketHandlerProvider);
  }
}
