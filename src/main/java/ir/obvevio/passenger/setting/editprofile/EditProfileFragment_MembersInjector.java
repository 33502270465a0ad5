package ir.obvevio.passenger.setting.editprofile;

import com.b.a.t;

import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Sets the fragment's retrofit, prefs and presenter. The presenter provider builds a new presenter
 * on each injection.
 */
public final class EditProfileFragment_MembersInjector implements a.a_2<EditProfileFragment> {
  private final javax.a.a_2<AppPreferences> prefsProvider;

  private final javax.a.a_2<t> retrofitProvider;

  private final javax.a.a_2<EditProfilePresenter> presenterProvider;

  public EditProfileFragment_MembersInjector(
      javax.a.a_2<t> retrofitProvider,
      javax.a.a_2<AppPreferences> prefsProvider,
      javax.a.a_2<EditProfilePresenter> presenterProvider) {
    // The constructor takes retrofit first. create() and DaggerEditProfileComponent pass the
    // providers in that same order.
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static a.a_2<EditProfileFragment> create(
      javax.a.a_2<t> retrofitProvider,
      javax.a.a_2<AppPreferences> prefsProvider,
      javax.a.a_2<EditProfilePresenter> presenterProvider) {
    return new EditProfileFragment_MembersInjector(
        retrofitProvider, prefsProvider, presenterProvider);
  }

  @Override
  public void a(EditProfileFragment instance) {
    // A null target fails before any field is assigned, so injection is never half done.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.a();
    instance.prefs = prefsProvider.a();
    instance.presenter = presenterProvider.a();
  }
}
