package ir.obvevio.passenger.setting.UserInfo;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Creates a new UserInfoPresenter on every get() call and draws each dependency from its provider
 * each time. Nothing is cached.
 */
public final class UserInfoPresenter_Factory implements dagger.internal.Factory<UserInfoPresenter> {
  private final javax.inject.Provider<ShowUserInfoFragment> fragmentProvider;

  private final javax.inject.Provider<ApiService> repositoryProvider;

  private final javax.inject.Provider<AppPreferences> prefsProvider;

  public UserInfoPresenter_Factory(
      javax.inject.Provider<ShowUserInfoFragment> fragmentProvider,
      javax.inject.Provider<ApiService> repositoryProvider,
      javax.inject.Provider<AppPreferences> prefsProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider shows up later
    // as a NullPointerException in get().
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  public static dagger.internal.Factory<UserInfoPresenter> create(
      javax.inject.Provider<ShowUserInfoFragment> fragmentProvider,
      javax.inject.Provider<ApiService> repositoryProvider,
      javax.inject.Provider<AppPreferences> prefsProvider) {
    return new UserInfoPresenter_Factory(fragmentProvider, repositoryProvider, prefsProvider);
  }

  @Override
  public UserInfoPresenter get() {
    return new UserInfoPresenter(
        fragmentProvider.get(), repositoryProvider.get(), prefsProvider.get());
  }
}
