/*
 * Holds a fragment reference; the component builder accepts this module but never reads it.
 */
package ir.obvevio.passenger.travellist;

public class TravelListModule {

	private final TravelListFragment fragment;

	public TravelListModule(TravelListFragment fragment) {
		this.fragment = fragment;
	}
}
