/*
 * Wires the edit-profile screen. A builder takes an EditProfileModule holding the fragment and the
 * AppComponent, and initialize builds the providers that inject picasso, prefs and a presenter
 * into the fragment. Picasso, preferences and the API service come from the AppComponent. The
 * fragment comes from the module and is memoized, and the presenter provider builds a new
 * presenter from the other providers. inject is the only entry point and runs the members
 * injector.
 */
package ir.obvevio.passenger.setting.editprofile;

import com.squareup.picasso.Picasso;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;

public final class DaggerEditProfileComponent implements EditProfileComponent {
  private dagger.MembersInjector<EditProfileFragment> fragmentMembersInjector;

  private javax.inject.Provider<EditProfileFragment> fragmentProvider;

  private javax.inject.Provider<EditProfilePresenter> presenterProvider;

  private javax.inject.Provider<AppPreferences> prefsProvider;

  private javax.inject.Provider<Picasso> picassoProvider;

  private javax.inject.Provider<ApiService> repositoryProvider;

  private DaggerEditProfileComponent(Builder builder) {
    // build() is the only caller and passes itself, so this never fails there.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The Picasso provider returns AppComponent.getPicasso().
    this.picassoProvider = new PicassoProvider(builder.component);

    this.prefsProvider = new PrefsProvider(builder.component);

    // DoubleCheck caches the first result, so every presenter built by this component shares the
    // one fragment held by the module.
    this.fragmentProvider =
        dagger.internal.DoubleCheck.provider(EditProfileModule_ProvideFragmentFactory.create(builder.module));

    this.repositoryProvider = new RepositoryProvider(builder.component);

    // The factory keeps the provider references it is given, so the fragment, repository and prefs
    // providers must be assigned above this line or it would hold nulls.
    this.presenterProvider =
        EditProfilePresenter_Factory.create(fragmentProvider, repositoryProvider, prefsProvider);

    // Arguments go in the order picasso, prefs, presenter to match the injector's constructor;
    // each injection draws a new presenter.
    this.fragmentMembersInjector =
        EditProfileFragment_MembersInjector.create(
            picassoProvider, prefsProvider, presenterProvider);
  }

  @Override
  public void inject(EditProfileFragment editProfileFragment) {
    fragmentMembersInjector.injectMembers(editProfileFragment);
  }

  public static final class Builder {
    private EditProfileModule module;

    private AppComponent component;

    private Builder() {}

    public EditProfileComponent build() {
      // Both parts are required; a missing one fails here with IllegalStateException instead of
      // later inside a provider.
      if (module == null) {
        throw new IllegalStateException(EditProfileModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEditProfileComponent(this);
    }

    public Builder setModule(EditProfileModule module) {
      // checkNotNull throws NullPointerException at once for a null module rather than at build
      // time.
      this.module = dagger.internal.Preconditions.checkNotNull(module);
      return this;
    }

    public Builder setComponent(AppComponent component) {
      this.component = dagger.internal.Preconditions.checkNotNull(component);
      return this;
    }
  }

  /**
   * Each provider goes back to the AppComponent getter on every get() call and keeps no value of its
   * own.
   */
  private static class PicassoProvider implements javax.inject.Provider {
    private final AppComponent component;

    PicassoProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Object get() {
      return createPicasso();
    }

    public Picasso createPicasso() {
      // A null from the AppComponent getter is turned into a NullPointerException carrying this
      // message.
      return dagger.internal.Preconditions.checkNotNull(component.getPicasso(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PrefsProvider implements javax.inject.Provider {
    private final AppComponent component;

    PrefsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Object get() {
      return createPrefs();
    }

    public AppPreferences createPrefs() {
      return dagger.internal.Preconditions.checkNotNull(component.getPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryProvider implements javax.inject.Provider {
    private final AppComponent component;

    RepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Object get() {
      return createRepository();
    }

    public ApiService createRepository() {
      return dagger.internal.Preconditions.checkNotNull(component.getApiService(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
