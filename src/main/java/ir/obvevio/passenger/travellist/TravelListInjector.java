/*
 * Declares the single injection method that TravelListComponent implements for TravelListFragment.
 */
package ir.obvevio.passenger.travellist;

public interface TravelListInjector {

	void inject(TravelListFragment fragment);

}
