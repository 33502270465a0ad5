package ir.obvevio.passenger.setting.editprofile;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Creates a new EditProfilePresenter on every a() call and draws each dependency from its provider
 * each time. Nothing is shared between calls.
 */
public final class EditProfilePresenter_Factory implements a.a.b_2<EditProfilePresenter> {
  private final javax.a.a_2<EditProfileFragment> fragmentProvider;

  private final javax.a.a_2<ApiService> repositoryProvider;

  private final javax.a.a_2<AppPreferences> prefsProvider;

  public EditProfilePresenter_Factory(
      javax.a.a_2<EditProfileFragment> fragmentProvider,
      javax.a.a_2<ApiService> repositoryProvider,
      javax.a.a_2<AppPreferences> prefsProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider fails later in
    // a().
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  public static a.a.b_2<EditProfilePresenter> create(
      javax.a.a_2<EditProfileFragment> fragmentProvider,
      javax.a.a_2<ApiService> repositoryProvider,
      javax.a.a_2<AppPreferences> prefsProvider) {
    return new EditProfilePresenter_Factory(fragmentProvider, repositoryProvider, prefsProvider);
  }

  @Override
  public EditProfilePresenter a() {
    return new EditProfilePresenter(
        fragmentProvider.a(), repositoryProvider.a(), prefsProvider.a());
  }
}
