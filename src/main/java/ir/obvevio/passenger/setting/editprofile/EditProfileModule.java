/*
 * Holds the fragment it was built with and returns that same instance on each call.
 */
package ir.obvevio.passenger.setting.editprofile;

public class EditProfileModule {
    private final EditProfileFragment fragment;
    public EditProfileModule(EditProfileFragment fragment) {
        this.fragment = fragment;
    }
    public EditProfileFragment provideFragment() {
        return fragment;
    }
}
