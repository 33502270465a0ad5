package ir.obvevio.passenger.setting.editprofile;

import com.squareup.picasso.Picasso;

import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Sets the fragment's retrofit, prefs and presenter. The presenter provider builds a new presenter
 * on each injection.
 */
public final class EditProfileFragment_MembersInjector implements dagger.MembersInjector<EditProfileFragment> {
  private final javax.inject.Provider<AppPreferences> prefsProvider;

  private final javax.inject.Provider<Picasso> retrofitProvider;

  private final javax.inject.Provider<EditProfilePresenter> presenterProvider;

  public EditProfileFragment_MembersInjector(
      javax.inject.Provider<Picasso> retrofitProvider,
      javax.inject.Provider<AppPreferences> prefsProvider,
      javax.inject.Provider<EditProfilePresenter> presenterProvider) {
    // The constructor takes retrofit first. create() and DaggerEditProfileComponent pass the
    // providers in that same order.
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static dagger.MembersInjector<EditProfileFragment> create(
      javax.inject.Provider<Picasso> retrofitProvider,
      javax.inject.Provider<AppPreferences> prefsProvider,
      javax.inject.Provider<EditProfilePresenter> presenterProvider) {
    return new EditProfileFragment_MembersInjector(
        retrofitProvider, prefsProvider, presenterProvider);
  }

  @Override
  public void injectMembers(EditProfileFragment instance) {
    // A null target fails before any field is assigned, so injection is never half done.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
    instance.prefs = prefsProvider.get();
    instance.presenter = presenterProvider.get();
  }
}
