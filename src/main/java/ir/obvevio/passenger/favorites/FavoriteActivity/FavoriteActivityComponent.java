package ir.obvevio.passenger.favorites.FavoriteActivity;

/**
 * Implemented by DaggerFavoriteActivityComponent. inject fills the activity's dataService and
 * placeSearchPresenter.
 */
public interface FavoriteActivityComponent {
  void inject(FavoriteLocationViewerActivity favoriteLocationViewerActivity);
}
