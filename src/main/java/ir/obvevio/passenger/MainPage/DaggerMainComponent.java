/*
 * Builds the object graph for the main screen and uses it to fill a MainActivity's injected
 * fields. The Builder needs both a MainModule and an AppComponent before build. initialize then
 * wires the providers: three read straight from the AppComponent, one caches the module's
 * activity, and the rest feed a presenter factory and a members injector. The order of calls is to
 * set both builder values, call build, and then call inject once the activity exists.
 */
package ir.obvevio.passenger.MainPage;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;

import javax.inject.Provider;

public final class DaggerMainComponent implements MainComponent {
  private MembersInjector<MainActivity> injector;

  private Provider<ApiService> apiServiceProvider;

  private Provider<Picasso> picassoProvider;

  private Provider<AppPreferences> sessionProvider;

  private Provider<MainActivity> mainActivityProvider;

  private Provider<MainPageRequests> mainPageRequestsProvider;

  private DaggerMainComponent(Builder builder) {  
    // This check runs only when Java assertions are enabled; otherwise the Builder's build checks
    // are the only guard.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.apiServiceProvider = new ApiServiceProvider(builder.applicationComponent);
    this.picassoProvider = new PicassoProvider(builder.applicationComponent);
    this.sessionProvider = new SessionProvider(builder.applicationComponent);
    // DoubleCheck calls the module factory once and then hands back that same instance, so every
    // presenter created from this component shares one activity.
    this.mainActivityProvider = dagger.internal.DoubleCheck.provider(MainModule_ProvideActivityFactory.create(builder.mainModule));
    // The presenter gets the activity, network service and preferences, but not Picasso.
    this.mainPageRequestsProvider = MainPageRequestsFactory.create(mainActivityProvider, apiServiceProvider, sessionProvider);
    // The injector gets Picasso as well as the three dependencies the presenter uses, and it
    // resolves each provider when injectMembers runs.
    this.injector = MainActivityMembersInjector.create(apiServiceProvider, picassoProvider, sessionProvider, mainPageRequestsProvider);
  }

  @Override
  public void inject(MainActivity activity) {  
    injector.injectMembers(activity);
  }

  public static final class Builder {
    private MainModule mainModule;

    private AppComponent applicationComponent;

    private Builder() {  
    }

    /**
     * mainModule is checked before applicationComponent, so when both are missing the error names
     * only the module.
     */
    public MainComponent build() {  
      if (mainModule == null) {  
        throw new IllegalStateException(MainModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {  
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainComponent(this);
    }

    public Builder mainModule(MainModule mainModule) {  
      // checkNotNull throws NullPointerException as soon as null is passed, so build never sees a
      // null that was set explicitly.
      this.mainModule = Preconditions.checkNotNull(mainModule);
      return this;
    }

    public Builder applicationComponent(AppComponent applicationComponent) {  
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * No value is cached here; each get asks the AppComponent again, and a null result becomes a
   * NullPointerException with the message below.
   */
  private static class SessionProvider implements Provider<AppPreferences> {
    private final AppComponent appComponent;

    SessionProvider(AppComponent appComponent) {  
      this.appComponent = appComponent;
    }

    @Override
    public AppPreferences get() {  
      return this.provideSession();
    }

    public AppPreferences provideSession() {  
      return Preconditions.checkNotNull(appComponent.getPreferences(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Like SessionProvider, this asks the AppComponent for Picasso on every get and rejects null.
   */
  private static class PicassoProvider implements Provider<Picasso> {
    private final AppComponent appComponent;

    PicassoProvider(AppComponent appComponent) {  
      this.appComponent = appComponent;
    }

    @Override
    public Picasso get() {  
      return this.providePicasso();
    }

    public Picasso providePicasso() {  
      return Preconditions.checkNotNull(appComponent.getPicasso(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Each get delegates to the AppComponent's getApiService, and a null result is turned into a
   * NullPointerException.
   */
  private static class ApiServiceProvider implements Provider<ApiService> {
    private final AppComponent appComponent;

    ApiServiceProvider(AppComponent appComponent) {  
      this.appComponent = appComponent;
    }

    @Override
    public ApiService get() {  
      return this.provideApiService();
    }

    public ApiService provideApiService() {  
      return Preconditions.checkNotNull(appComponent.getApiService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
