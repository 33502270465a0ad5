/*
 * Fills ShowUserInfoFragment's three injectable fields from providers supplied by
 * DaggerUserInfoComponent. create only wraps the constructor, and injectMembers takes one value
 * from each provider on every call, assigning picasso, session and userInfoPresenter in that
 * order.
 */
package ir.obvevio.passenger.setting.UserInfo;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import ir.obvevio.passenger.storage.AppPreferences;
import javax.inject.Provider;

public final class ShowUserInfoFragment_MembersInjector
        implements MembersInjector<ShowUserInfoFragment> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<AppPreferences> sessionManagerProvider;

  private final Provider<UserInfoPresenter> presenterProvider;

  public ShowUserInfoFragment_MembersInjector(
      Provider<Picasso> picassoProvider,
      Provider<AppPreferences> sessionManagerProvider,
      Provider<UserInfoPresenter> presenterProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider shows up later
    // as a NullPointerException when injectMembers calls get.
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ShowUserInfoFragment> create(
          Provider<Picasso> picassoProvider,
          Provider<AppPreferences> sessionManagerProvider,
          Provider<UserInfoPresenter> presenterProvider) {
    return new ShowUserInfoFragment_MembersInjector(
            picassoProvider,
            sessionManagerProvider,
            presenterProvider);
  }

  @Override
  public void injectMembers(ShowUserInfoFragment instance) {
    // A null target fails fast with a message before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.picasso = picassoProvider.get();
    instance.session = sessionManagerProvider.get();
    instance.userInfoPresenter = presenterProvider.get() ;
  }
}
