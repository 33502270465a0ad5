/*
 * Declares the one injection entry point that fills a FavoriteListFragment's dependencies.
 */
package ir.obvevio.passenger.favorites.list;

public interface FavoritesComponent {

    void inject(FavoriteListFragment fragment);

}
