/*
 * Wires the dependencies of TravelLocationViewerActivity. The builder requires both a
 * TravelLocationViewerModule and an AppComponent, and initialize turns them into providers that
 * the members injector reads when inject is called. The ApiService is fetched from the app
 * component on each request, while the DirectionsRequester provider is wrapped in DoubleCheck, so
 * one component hands out a single requester.
 */
package ir.obvevio.passenger.Map.TravelLocationViewer;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import javax.inject.Provider;

/**
 * apiService comes from the app component, and requester comes from TravelLocationViewerModule.
 */
public final class TravelLocationViewerComponent implements TravelLocationViewerInjector {
  private Provider<ApiService> apiServiceProvider;

  private Provider<DirectionsRequester> requesterProvider;

  private MembersInjector<TravelLocationViewerActivity>
      membersInjector;

  private TravelLocationViewerComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // ApiServiceProvider asks the app component again on every get and rejects a null result with
    // NullPointerException.
    this.apiServiceProvider =
        new ApiServiceProvider(builder.applicationComponent);

    // requesterProvider depends on apiServiceProvider, so it has to be built after it.
    this.requesterProvider =
        DoubleCheck.provider(
            ViewerModuleProvideFactory.create(builder.module, apiServiceProvider));

    this.membersInjector =
        TravelLocationViewerMembersInjector.create(apiServiceProvider, requesterProvider);
  }

  @Override
  public void inject(TravelLocationViewerActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private TravelLocationViewerModule module;

    private AppComponent applicationComponent;

    private Builder() {}

    /**
     * checkNotNull rejects null at once, so build sees null only when a setter was never called.
     */
    public Builder setModule(TravelLocationViewerModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setApplicationComponent(AppComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public TravelLocationViewerInjector build() {
      if (module == null) {
        throw new IllegalStateException(
            TravelLocationViewerModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new TravelLocationViewerComponent(this);
    }
  }

  private static class ApiServiceProvider implements Provider<ApiService> {

    private final AppComponent applicationComponent;

    ApiServiceProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ApiService get() {
      return provideApiService();
    }

    public ApiService provideApiService() {
      return Preconditions.checkNotNull(
          applicationComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
