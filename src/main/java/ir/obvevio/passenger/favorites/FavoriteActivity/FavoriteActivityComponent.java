package ir.obvevio.passenger.favorites.FavoriteActivity;

/**
 * Implemented by DaggerFavoriteActivityComponent. inject fills the activity's apiService and
 * presenter.
 */
public interface FavoriteActivityComponent {
  void inject(FavoriteLocationViewerActivity favoriteLocationViewerActivity);
}
