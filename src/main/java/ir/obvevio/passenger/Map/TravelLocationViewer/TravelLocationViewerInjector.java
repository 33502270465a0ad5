/*
 * The one injection call the activity makes after building its component.
 */
package ir.obvevio.passenger.Map.TravelLocationViewer;

public interface TravelLocationViewerInjector {
  void inject(TravelLocationViewerActivity activity);
}
