package ir.obvevio.passenger.Map.TravelLocationViewer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.obvevio.passenger.api.ApiService;
import javax.inject.Provider;

/**
 * Calls the module on every get(); caching comes from the DoubleCheck wrapper in the component. A
 * null from the module throws NullPointerException.
 */
public final class ViewerModuleProvideFactory implements Factory<DirectionsRequester> {
  private final TravelLocationViewerModule module;

  private final Provider<ApiService> dataManagerProvider;

  public ViewerModuleProvideFactory(
      TravelLocationViewerModule module, Provider<ApiService> dataManagerProvider) {
    assert module != null;
    this.module = module;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static Factory<DirectionsRequester> create(
      TravelLocationViewerModule module, Provider<ApiService> dataManagerProvider) {
    return new ViewerModuleProvideFactory(module, dataManagerProvider);
  }

  @Override
  public DirectionsRequester get() {
    return createRequester();
  }

  public DirectionsRequester createRequester() {
    return Preconditions.checkNotNull(
        module.provideRequester(dataManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
