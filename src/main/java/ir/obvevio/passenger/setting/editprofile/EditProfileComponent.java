/*
 * Injection contract the generated component implements for the edit-profile fragment.
 */
package ir.obvevio.passenger.setting.editprofile;

public interface EditProfileComponent {
    void inject(EditProfileFragment editProfileFragment);
}
