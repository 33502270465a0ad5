package ir.obvevio.passenger.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.callbacks.CallbackRegistry;
import ir.obvevio.passenger.services.KcmService;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.NetworkChecker;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.RialTextView;

import java.net.URISyntaxException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: builds the shared objects (api, image loader, preferences), owns the one
 * Socket.IO connection to the server and keeps the status flags other parts read.
 */
public class ucabApplication extends Application {

    /**
     * True while the socket is connected to the server.
     */
    public static boolean socketConnected = false;
    /**
     * True while the device has a connected network.
     */
    public static boolean connected = false;
    /**
     * True while MainActivity is resumed; notifications are shown only when it is false.
     */
    public static boolean activityVisible = false;
    /**
     * True while a MainActivity exists (from its first resume until it is destroyed).
     */
    public static boolean mainActivityAlive = false;
    /**
     * True once the comment screen of the current travel has been opened.
     */
    public static boolean commentShown = false;

    /**
     * Server address without a trailing "/", from the string resource server_url.
     */
    public static String serverUrl;
    /**
     * Base of the avatar and picture paths the server returns.
     */
    public static String imageBaseUrl;

    private static boolean serviceStarted = false;

    private static ucabApplication instance;

    public AppComponent appComponent;

    private Socket socket;
    private AppPreferences preferences;
    private RequestManager requestManager;
    private NetworkChecker networkChecker;
    private RialTextView rialTextView;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        serverUrl = getString(R.string.server_url);
        imageBaseUrl = serverUrl;

        preferences = new AppPreferences(this);
        requestManager = new RequestManager();
        networkChecker = new NetworkChecker(this);

        final ApiService apiService = new Retrofit.Builder()
                .baseUrl(serverUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
        final Picasso picasso = new Picasso.Builder(this).build();
        appComponent = new AppComponent() {
            @Override
            public ApiService getApiService() {
                return apiService;
            }

            @Override
            public Picasso getPicasso() {
                return picasso;
            }

            @Override
            public AppPreferences getPreferences() {
                return preferences;
            }
        };

        // The network flag starts from the current state and follows every connectivity change.
        connected = networkChecker.isConnected();
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                connected = networkChecker.isConnected();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        try {
            socket = IO.socket(serverUrl);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                socketConnected = true;
                CallbackRegistry.getInstance().notifyComplete();
            }
        }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                socketConnected = false;
            }
        });
        socket.connect();

        startService(new Intent(this, KcmService.class));
    }

    public static ucabApplication getInstance() {
        return instance;
    }

    public static Context appContext() {
        return instance;
    }

    public static ucabApplication from(Context context) {
        return (ucabApplication) context.getApplicationContext();
    }

    public Socket getSocket() {
        return socket;
    }

    public AppPreferences getPreferences() {
        return preferences;
    }

    /**
     * The shared RequestManager of requests that outlive one screen.
     */
    public RequestManager getRequestManager() {
        return requestManager;
    }

    /**
     * Cancels the shared request stored under the tag.
     */
    public void cancelRequest(String tag) {
        requestManager.cancel(tag);
    }

    public NetworkChecker getNetworkChecker() {
        return networkChecker;
    }

    /**
     * One RialTextView kept as an amount formatter: setText with the plain number, getText gives
     * it grouped.
     */
    public RialTextView getRialTextView() {
        if (rialTextView == null)
            rialTextView = new RialTextView(this);
        return rialTextView;
    }

    public void showMessage(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * MainActivity resumed.
     */
    public static void setActivityVisible() {
        activityVisible = true;
    }

    /**
     * MainActivity paused or destroyed.
     */
    public static void clearActivityVisible() {
        activityVisible = false;
    }

    public static void setMainActivityAlive() {
        mainActivityAlive = true;
    }

    public static void clearMainActivityAlive() {
        mainActivityAlive = false;
    }

    /**
     * Stores that MainActivity is up, so KcmService leaves the travel confirmation to it.
     */
    public static void setMainActivityShowing() {
        instance.preferences.setMainActivityShowing(true);
    }

    public static void clearMainActivityShowing() {
        instance.preferences.setMainActivityShowing(false);
    }

    /**
     * Set by KcmService once its listeners are attached; while set, nothing starts it again.
     */
    public static void setServiceStarted(boolean started) {
        serviceStarted = started;
    }

    public static boolean isServiceStarted() {
        return serviceStarted;
    }
}
