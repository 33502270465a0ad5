/*
 * Copies an ApiService and a DirectionsRequester from two providers into a
 * TravelLocationViewerActivity each time injectMembers is called.
 */
package ir.obvevio.passenger.Map.TravelLocationViewer;

import dagger.MembersInjector;
import ir.obvevio.passenger.api.ApiService;
import javax.inject.Provider;

/**
 * Assigns the activity's package-private apiService and requester fields directly, so those
 * fields must not become private.
 */
public final class TravelLocationViewerMembersInjector
    implements MembersInjector<TravelLocationViewerActivity> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<DirectionsRequester> requesterProvider;

  public TravelLocationViewerMembersInjector(
      Provider<ApiService> apiServiceProvider,
      Provider<DirectionsRequester> requesterProvider) {
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert requesterProvider != null;
    this.requesterProvider = requesterProvider;
  }

  public static MembersInjector<TravelLocationViewerActivity> create(
      Provider<ApiService> apiServiceProvider,
      Provider<DirectionsRequester> requesterProvider) {
    return new TravelLocationViewerMembersInjector(apiServiceProvider, requesterProvider);
  }

  @Override
  public void injectMembers(TravelLocationViewerActivity instance) {
    // A null activity is rejected before either provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks both providers again; the requester provider that the component builds
    // returns the same instance every time.
    instance.apiService = apiServiceProvider.get();
    instance.requester = requesterProvider.get();
  }
}
