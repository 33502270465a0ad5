/*
 * Wires ShowUserInfoFragment's dependencies: a builder takes a ShowUserInfoModule and an
 * AppComponent, build rejects either one if missing, and initialize turns them into providers.
 * Picasso, AppPreferences and ApiService are fetched from AppComponent on each get and checked for
 * null. The fragment comes from the module through a DoubleCheck wrapper, and the presenter
 * factory combines the fragment, the API service and the preferences. inject then hands the
 * fragment to a members injector, which fills its picasso, session and userInfoPresenter fields.
 */
package ir.obvevio.passenger.setting.UserInfo;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;
import javax.inject.Provider;

public final class DaggerUserInfoComponent implements UserInfoComponent {
  private Provider<Picasso> picassoProvider;

  private Provider<AppPreferences> sessionManagerProvider;

  private Provider<ShowUserInfoFragment> fragmentProvider;

  private Provider<ApiService> apiServiceProvider;

  private Provider<UserInfoPresenter> presenterProvider;

  private MembersInjector<ShowUserInfoFragment> showUserInfoFragmentMembersInjector;

  /**
   * Only build calls this constructor, and only after checking that both builder fields are set.
   */
  private DaggerUserInfoComponent(UserInfoComponentBuilder builder) {  assert builder != null;
    initialize(builder);
  }

  public static UserInfoComponentBuilder builder() {
    return new UserInfoComponentBuilder();
  }

  private void initialize(final UserInfoComponentBuilder builder) {


    this.picassoProvider = new Provider<Picasso>() {
      // Each anonymous provider copies builder.appComponent when initialize runs, so later changes
      // to the builder do not affect this component.
      private final AppComponent appComponent = builder.appComponent;

      @Override
      public Picasso get() {
        return Preconditions.checkNotNull(
            appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
      }
    };

    this.sessionManagerProvider =
        new Provider<AppPreferences>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AppPreferences get() {
            return Preconditions.checkNotNull(
                appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // DoubleCheck caches the first fragment returned, so every later get on this provider yields
    // that same instance.
    this.fragmentProvider = DoubleCheck.provider(ShowUserInfoModule_ProvideFragmentFactory.create(builder.fragmentModule));

    this.apiServiceProvider =
        new Provider<ApiService>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ApiService get() {
            return Preconditions.checkNotNull(
                appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Unlike fragmentProvider, this provider has no DoubleCheck wrapper.
    this.presenterProvider = UserInfoPresenter_Factory.create(fragmentProvider, apiServiceProvider, sessionManagerProvider);

    // presenterProvider must be assigned before this line, and the three providers are passed in
    // the order the injector's constructor takes them.
    this.showUserInfoFragmentMembersInjector =
            ShowUserInfoFragment_MembersInjector.create(picassoProvider, sessionManagerProvider, presenterProvider);
  }

  @Override
  public void inject(ShowUserInfoFragment fragment) {
    showUserInfoFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class UserInfoComponentBuilder {
    private ShowUserInfoModule fragmentModule;

    private AppComponent appComponent;

    private UserInfoComponentBuilder() {}

    public UserInfoComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public UserInfoComponentBuilder fragmentModule(ShowUserInfoModule fragmentModule) {
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    /**
     * Both inputs are required; for example, builder().appComponent(c).build() without
     * fragmentModule throws IllegalStateException naming ShowUserInfoModule.
     */
    public UserInfoComponent build() {
      if (fragmentModule == null) {
        throw new IllegalStateException(
            ShowUserInfoModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerUserInfoComponent(this);
    }
  }
}
