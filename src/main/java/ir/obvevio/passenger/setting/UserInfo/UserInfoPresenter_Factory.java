package ir.obvevio.passenger.setting.UserInfo;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Creates a new UserInfoPresenter on every a() call and draws each dependency from its provider
 * each time. Nothing is cached.
 */
public final class UserInfoPresenter_Factory implements a.a.b_2<UserInfoPresenter> {
  private final javax.a.a_2<ShowUserInfoFragment> fragmentProvider;

  private final javax.a.a_2<ApiService> repositoryProvider;

  private final javax.a.a_2<AppPreferences> prefsProvider;

  public UserInfoPresenter_Factory(
      javax.a.a_2<ShowUserInfoFragment> fragmentProvider,
      javax.a.a_2<ApiService> repositoryProvider,
      javax.a.a_2<AppPreferences> prefsProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider shows up later
    // as a NullPointerException in a().
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
  }

  public static a.a.b_2<UserInfoPresenter> create(
      javax.a.a_2<ShowUserInfoFragment> fragmentProvider,
      javax.a.a_2<ApiService> repositoryProvider,
      javax.a.a_2<AppPreferences> prefsProvider) {
    return new UserInfoPresenter_Factory(fragmentProvider, repositoryProvider, prefsProvider);
  }

  @Override
  public UserInfoPresenter a() {
    return new UserInfoPresenter(
        fragmentProvider.a(), repositoryProvider.a(), prefsProvider.a());
  }
}
