/*
 * Holds the fragment passed in by onAttach so the dependency graph can provide it.
 */
package ir.obvevio.passenger.TravelInfo;

public class TravelInfoFragmentModule {
    private final TravelInfoFragment fragment;

    public TravelInfoFragmentModule(TravelInfoFragment fragment) {
        this.fragment = fragment;
    }

    public TravelInfoFragment getFragment() {
        return fragment;
    }
}
