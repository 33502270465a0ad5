/*
 * Holds the fragment instance so the component can supply it to the presenter.
 */
package ir.obvevio.passenger.support;

public class SupportFragmentModule {
    private final SupportFragment fragment;

    public SupportFragmentModule(SupportFragment fragment) {
        this.fragment = fragment;
    }

    public SupportFragment getFragment() {
        return fragment;
    }
}
