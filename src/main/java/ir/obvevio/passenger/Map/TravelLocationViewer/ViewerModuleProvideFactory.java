/*
 * Produces DirectionsRequester instances by asking apiServiceProvider for an ApiService and
 * passing it to the module's provideRequester.
 */
package ir.obvevio.passenger.Map.TravelLocationViewer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.obvevio.passenger.api.ApiService;
import javax.inject.Provider;

public final class ViewerModuleProvideFactory implements Factory<DirectionsRequester> {
  private final TravelLocationViewerModule module;

  private final Provider<ApiService> apiServiceProvider;

  public ViewerModuleProvideFactory(
      TravelLocationViewerModule module, Provider<ApiService> apiServiceProvider) {
    assert module != null;
    this.module = module;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static Factory<DirectionsRequester> create(
      TravelLocationViewerModule module, Provider<ApiService> apiServiceProvider) {
    return new ViewerModuleProvideFactory(module, apiServiceProvider);
  }

  @Override
  public DirectionsRequester get() {
    return createRequester();
  }

  public DirectionsRequester createRequester() {
    // Every get builds a new requester, and the component's DoubleCheck wrapper limits this to one
    // call; a null from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideRequester(apiServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
