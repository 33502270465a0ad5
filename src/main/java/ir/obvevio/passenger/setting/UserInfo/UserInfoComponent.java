/*
 * Declares the single injection entry point for ShowUserInfoFragment.
 */
package ir.obvevio.passenger.setting.UserInfo;

public interface UserInfoComponent {
    void inject(ShowUserInfoFragment fragment);
}
