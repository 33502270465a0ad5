package ir.obvevio.passenger.application;

import com.squareup.picasso.Picasso;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Application-wide objects handed to the screen components. The application builds one instance
 * in onCreate and keeps it in {@link ucabApplication#appComponent}.
 */
public interface AppComponent {

    ApiService getApiService();

    Picasso getPicasso();

    AppPreferences getPreferences();
}
