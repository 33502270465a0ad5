package ir.obvevio.passenger.setting.editprofile;

import com.b.a.t;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Fills EditProfileFragment's fields from an EditProfileModule and the shared AppComponent.
 * onAttach builds one per attach.
 */
public final class DaggerEditProfileComponent implements EditProfileComponent {
  private a.a_2<EditProfileFragment> fragmentMembersInjector;

  private javax.a.a_2<EditProfileFragment> fragmentProvider;

  private javax.a.a_2<EditProfilePresenter> presenterProvider;

  private javax.a.a_2<AppPreferences> prefsProvider;

  private javax.a.a_2<t> retrofitProvider;

  private javax.a.a_2<ApiService> repositoryProvider;

  private DaggerEditProfileComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters. Each provider must be assigned before the presenter factory or members injector
   * that takes it is created, or they would capture null.
   */
  private void initialize(final Builder builder) {

    // The retrofit provider returns AppComponent.getPicasso(), whatever its name says.
    this.retrofitProvider = new RetrofitProvider(builder.component);

    this.prefsProvider = new PrefsProvider(builder.component);

    this.fragmentProvider =
        a.a.a_2.a(EditProfileModule_ProvideFragmentFactory.create(builder.module));

    this.repositoryProvider = new RepositoryProvider(builder.component);

    this.presenterProvider =
        EditProfilePresenter_Factory.create(fragmentProvider, repositoryProvider, prefsProvider);

    this.fragmentMembersInjector =
        EditProfileFragment_MembersInjector.create(
            retrofitProvider, prefsProvider, presenterProvider);
  }

  @Override
  public void inject(EditProfileFragment editProfileFragment) {
    fragmentMembersInjector.a(editProfileFragment);
  }

  public static final class Builder {
    private EditProfileModule module;

    private AppComponent component;

    private Builder() {}

    /**
     * Both module and component are required. A missing one fails here with IllegalStateException
     * naming its class, not later during injection.
     */
    public EditProfileComponent build() {
      if (module == null) {
        throw new IllegalStateException(EditProfileModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEditProfileComponent(this);
    }

    public Builder setModule(EditProfileModule module) {
      this.module = a.a.c_2.a(module);
      return this;
    }

    public Builder setComponent(AppComponent component) {
      this.component = a.a.c_2.a(component);
      return this;
    }
  }

  /**
   * Each provider goes back to the AppComponent getter on every a() call and keeps no value of its
   * own.
   */
  private static class RetrofitProvider implements javax.a.a_2 {
    private final AppComponent module;

    RetrofitProvider(AppComponent module) {
      this.module = module;
    }

    @Override
    public Object a() {
      return createRetrofit();
    }

    public t createRetrofit() {
      return a.a.c_2.a(module.getPicasso(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PrefsProvider implements javax.a.a_2 {
    private final AppComponent module;

    PrefsProvider(AppComponent module) {
      this.module = module;
    }

    @Override
    public Object a() {
      return createPrefs();
    }

    public AppPreferences createPrefs() {
      return a.a.c_2.a(module.getPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryProvider implements javax.a.a_2 {
    private final AppComponent module;

    RepositoryProvider(AppComponent module) {
      this.module = module;
    }

    @Override
    public Object a() {
      return createRepository();
    }

    public ApiService createRepository() {
      return a.a.c_2.a(module.getApiService(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
