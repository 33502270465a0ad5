/*
 * Holds the fragment instance so the injection graph can hand it to the presenter through
 * getFragment.
 */
package ir.obvevio.passenger.setting.UserInfo;

public class ShowUserInfoModule {

    private final ShowUserInfoFragment fragment;

    public ShowUserInfoModule(ShowUserInfoFragment fragment) {
    this.fragment = fragment;
  }

  public ShowUserInfoFragment getFragment(){
    return fragment;
  }
}
