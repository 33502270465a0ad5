package ir.obvevio.passenger.setting.editprofile;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Creates a new EditProfilePresenter on every get() call and draws each dependency from its provider
 * each time. Nothing is shared between calls.
 */
public final class EditProfilePresenter_Factory implements dagger.internal.Factory<EditProfilePresenter> {
  private final javax.inject.Provider<EditProfileFragment> fragmentProvider;

  private final javax.inject.Provider<ApiService> repositoryProvider;

  private final javax.inject.Provider<AppPreferences> prefsProvider;

  public EditProfilePresenter_Factory(
      javax.inject.Provider<EditProfileFragment> fragmentProvider,
      javax.inject.Provider<ApiService> repositoryProvider,
      javax.inject.Provider<AppPreferences> prefsProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider fails later in
    // get().
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  public static dagger.internal.Factory<EditProfilePresenter> create(
      javax.inject.Provider<EditProfileFragment> fragmentProvider,
      javax.inject.Provider<ApiService> repositoryProvider,
      javax.inject.Provider<AppPreferences> prefsProvider) {
    return new EditProfilePresenter_Factory(fragmentProvider, repositoryProvider, prefsProvider);
  }

  @Override
  public EditProfilePresenter get() {
    return new EditProfilePresenter(
        fragmentProvider.get(), repositoryProvider.get(), prefsProvider.get());
  }
}
