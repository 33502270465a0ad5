/*
 * Keeps the activity, so each DirectionsRequester it creates is bound to that activity and its
 * drawRoute callback.
 */
package ir.obvevio.passenger.Map.TravelLocationViewer;

import ir.obvevio.passenger.api.ApiService;

public class TravelLocationViewerModule {
    private final TravelLocationViewerActivity activity;

    public TravelLocationViewerModule(TravelLocationViewerActivity activity) {
        this.activity = activity;
    }

    DirectionsRequester provideRequester(ApiService apiService) {
        return new DirectionsRequester(activity, apiService);
    }
}
