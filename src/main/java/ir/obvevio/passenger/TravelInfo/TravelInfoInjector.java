/*
 * Single entry point, implemented by TravelInfoComponent, that fills a TravelInfoFragment's
 * injected fields.
 */
package ir.obvevio.passenger.TravelInfo;

public interface TravelInfoInjector {
    void inject(TravelInfoFragment fragment);
}
