/*
 * Filled by DaggerEditProfileComponent, which passes its picasso, prefs and presenter providers.
 * injectMembers assigns the fragment's package-private fields directly, so this class must stay in
 * the same package.
 */
package ir.obvevio.passenger.setting.editprofile;

import com.squareup.picasso.Picasso;

import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Sets the fragment's picasso, prefs and presenter. The presenter provider builds a new presenter
 * on each injection.
 */
public final class EditProfileFragment_MembersInjector implements dagger.MembersInjector<EditProfileFragment> {
  private final javax.inject.Provider<AppPreferences> prefsProvider;

  private final javax.inject.Provider<Picasso> picassoProvider;

  private final javax.inject.Provider<EditProfilePresenter> presenterProvider;

  public EditProfileFragment_MembersInjector(
      javax.inject.Provider<Picasso> picassoProvider,
      javax.inject.Provider<AppPreferences> prefsProvider,
      javax.inject.Provider<EditProfilePresenter> presenterProvider) {
    // The constructor takes picasso first. create() and DaggerEditProfileComponent pass the
    // providers in that same order.
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<EditProfileFragment> create(
      javax.inject.Provider<Picasso> picassoProvider,
      javax.inject.Provider<AppPreferences> prefsProvider,
      javax.inject.Provider<EditProfilePresenter> presenterProvider) {
    return new EditProfileFragment_MembersInjector(
        picassoProvider, prefsProvider, presenterProvider);
  }

  @Override
  public void injectMembers(EditProfileFragment instance) {
    // A null fragment fails at once with NullPointerException, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Picasso and prefs are assigned before the presenter. The presenter factory draws from the
    // component's own providers, not from these fields.
    instance.picasso = picassoProvider.get();
    instance.prefs = prefsProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
