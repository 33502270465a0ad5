/*
 * Lets the user pick a favorite place on a map and save it. When the camera stops, the map's
 * center point goes to the presenter to look up an address, and tapping the address popup opens a
 * search overlay whose results can move the camera. placeId, selectedLatitude, selectedLongitude
 * and the popup text are shared state: camera callbacks, search selection and the presenter all
 * write them, and the save button reads them. onCreate must inject the presenter before attaching
 * listeners. The location client connects in onStart, requests updates in onConnected, and removes
 * them in onStop.
 */
package ir.obvevio.passenger.favorites.FavoriteActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.Map.MapController;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.api.Logger;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.callbacks.CallbackRegistry;
import ir.obvevio.passenger.utils.BoldTextView;
import ir.obvevio.passenger.utils.Components.ProgressDialog;
import ir.obvevio.passenger.utils.Components.RadialProgressView;
import ir.obvevio.passenger.utils.FavoriteAddress;
import ir.obvevio.passenger.utils.PlaceSearchAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The activity is itself the listener for the location client, the location updates, the map
 * camera and map readiness, and registry events; several of these callbacks are left empty.
 */
public class FavoriteLocationViewerActivity extends FragmentActivity implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener,
        com.google.android.gms.maps.GoogleMap.OnCameraIdleListener, com.google.android.gms.maps.GoogleMap.OnCameraMoveCanceledListener, com.google.android.gms.maps.GoogleMap.OnCameraMoveListener,
        com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener, com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback, com.google.android.gms.maps.OnMapReadyCallback,
        CallbackRegistry.OnEventListener {

    /**
     * Looked up and asked for its map only when Play Services are available.
     */
    public SupportMapFragment mapFragment;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop, so location updates only
     * arrive between those two calls.
     */
    com.google.android.gms.common.api.GoogleApiClient googleApiClient;
    @BindView(R.id.favorite_layout)
    RelativeLayout favorite_layout;
    @BindView(R.id.favorite_address_popup_txt)
    BoldTextView address_popup_txt;
    @BindView(R.id.ab_drawer_icon)
    ImageView actionbar_back_icon;
    @BindView(R.id.favorite_address_popup)
    RelativeLayout address_popup;
    @BindView(R.id.favorite_choose_address_btn)
    RelativeLayout favorite_choose_address_btn;

    /**
     * Holds the search overlay while it is shown and is null otherwise; onBackPressed uses that
     * null check to decide whether Back closes the overlay or the activity.
     */
    LinearLayout searchLayout;

    ApiService apiService;
    public boolean searching = false;
    private RadialProgressView loadingProgress;
    private ImageView clearButton;
    private RelativeLayout chooseAddressButton;
    private TextView titleText;
    private AutoCompleteTextView searchInput;
    private ImageView backButton;
    private ListView searchList;
    PlaceSearchAdapter searchAdapter;
    /**
     * Stays 0 until the first location fix that arrives after the map is ready moves the camera;
     * after that it is 1, so later fixes leave the camera where the user put it.
     */
    private int initialZoomState;

    private double currentLatitude;
    private double currentLongitude;
    /**
     * Until a place is picked or the camera target is read in onCameraIdle(), the id stays empty and the
     * coordinates stay 0.
     */
    public String placeId = "";
    public double selectedLatitude = 0, selectedLongitude = 0;
    /**
     * Set by the Dagger injection in onCreate; every search, address lookup and save goes through
     * it.
     */
    FavoritePresenter presenter;

    /**
     * Null until onMapReady runs; onLocationChanged checks for that before using it.
     */
    MapController mapManager;

    /**
     * Needs the ButterKnife-bound views and the injected presenter, so onCreate calls it last.
     */
    private void setupClickListeners() {
        actionbar_back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        address_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is disabled while the search layout is open, so repeated taps cannot
                // add a second layout. onBackPressed and onPlaceSelected re-enable it.
                address_popup.setEnabled(false);
                showSearchLayout();
            }
        });

        favorite_choose_address_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the label check and dismissed on each of the three
                // outcomes: rejected label, failed save and successful save.
                final ProgressDialog pd = new ProgressDialog(FavoriteLocationViewerActivity.this, 0);
                pd.show();
                // Saving is allowed only when the popup holds neither "..." (set by onCameraMoveStarted while an
                // address loads) nor the other fixed label compared here.
                if (!address_popup_txt.getText().toString().equalsIgnoreCase("...") &&
                        !address_popup_txt.getText().toString().equalsIgnoreCase("خارج از محدوده")) {
                    // The Logger acts as a callback: logMessage is the failure path and only shows
                    // an error, while logObjects is the success path, which hands the place back
                    // to the caller and closes the activity.
                    presenter.addFavorite(placeId, new Logger() {
                        @Override
                        public void logMessage(String message) {
                            pd.dismiss();
                            ucabApplication.getInstance().showMessage("خطایی رخ داده است", FavoriteLocationViewerActivity.this);
                        }

                        @Override
                        public void logObjects(Object... objects) {
                            pd.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("_id", placeId);
                            intent.putExtra("location_lat", selectedLatitude);
                            // The longitude goes under the key "location_lan", so code reading
                            // this result must use that exact key.
                            intent.putExtra("location_lan", selectedLongitude);
                            intent.putExtra("place_name", address_popup_txt.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                } else {
                    pd.dismiss();
                    ucabApplication.getInstance().showMessage("مکان نمی تواند خارج از محدوده باشد", FavoriteLocationViewerActivity.this);
                }
            }
        });
    }

    /**
     * Inflates a new overlay on every call, wires its child views, and adds it to favorite_layout
     * to fill the screen. The inflate call gets a null parent, so the match-parent layout params
     * must be set by hand before the view is added.
     */
    private void showSearchLayout() {
        searchLayout = (LinearLayout) ((LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_layout, null);
        loadingProgress = (RadialProgressView) searchLayout.findViewById(R.id.search_autocomplete_loading);
        clearButton = (ImageView) searchLayout.findViewById(R.id.search_autocomplete_clear_btn);
        chooseAddressButton = (RelativeLayout) searchLayout.findViewById(R.id.serach_lay_choose_favorite_address_btn);
        chooseAddressButton.setVisibility(View.GONE);
        searchInput = (AutoCompleteTextView) searchLayout.findViewById(R.id.search_autocomplete);
        backButton = (ImageView) searchLayout.findViewById(R.id.search_autocomplete_back_btn);
        searchList = (ListView) searchLayout.findViewById(R.id.search_autocomplete_listview);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                searchList.setAdapter(null);
            }
        });

        searchInput.setClickable(true);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. The spinner replaces the clear
                // button, and any request under the "auto_complete_search" tag is cancelled before
                // a new search starts. Other actions return false and are left to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    clearButton.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.VISIBLE);
                    ucabApplication.getInstance().cancelRequest("auto_complete_search");
                    presenter.searchPlaces(searchInput.getText().toString());
                    return true;
                }
                return false;
            }
        });

        searchInput.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.travel_list_title_color));
        searchInput.setHintTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.travel_list_title_color));
        searchInput.setDropDownBackgroundDrawable(null);
        // A threshold of 1 means one typed character is enough for the field to act on its input.
        searchInput.setThreshold(1);

        // Each overlay starts with an empty adapter; onPlacesResult swaps in a new one for every
        // set of results.
        searchAdapter = new PlaceSearchAdapter(this, R.layout.search_row, new ArrayList<FavoriteAddress>());
        searchList.setAdapter(searchAdapter);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loadingProgress.setVisibility(View.VISIBLE);
                ucabApplication.getInstance().cancelRequest("auto_complete_search");
                // Every edit cancels the previous request first. Text that is blank after trimming
                // (for example "  ") sends no search: it clears the list, hides the spinner and
                // makes the clear button invisible.
                if (!s.toString().trim().equals(""))
                    presenter.searchPlaces(s.toString());
                else {
                    searchList.setAdapter(null);
                    loadingProgress.setVisibility(View.GONE);
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchInput.requestFocus();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        searchLayout.setLayoutParams(params);
        // The overlay is added on top of favorite_layout and stays until hideSearchLayout removes
        // it.
        favorite_layout.addView(searchLayout);

    }

    /**
     * Anything other than SUCCESS counts as unavailable, including cases the user could resolve by
     * updating.
     */
    private boolean checkPlayServices() {
        int errorCode = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        return errorCode == ConnectionResult.SUCCESS;
    }


    @Override
    public void onConnectionSuspended(int cause) {

    }


    /**
     * Always records the latest fix. The camera moves only once, at zoom 14, and only when the map
     * is already ready; a fix that comes before onMapReady does not use up that one move.
     */
    @Override
    public void onLocationChanged(Location location) {
        currentLatitude = location.getLatitude();
        currentLongitude = location.getLongitude();
        final LatLng latLng = new LatLng(currentLatitude, currentLongitude);
        if (initialZoomState == 0 && mapManager != null && mapManager.getGoogleMap() != null) {
            mapManager.moveCameraTo(latLng, 14);
            initialZoomState = 1;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // A LocationRequest built with no settings uses the library's default interval and
        // priority.
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, new LocationRequest(), this);
    }

    /**
     * Each element is read as an object with "place_name", "_id" and a two-item "loc" array, where
     * loc[1] is passed before loc[0]. For example, loc [51.4, 35.7] gives 35.7 then 51.4. If
     * JsonParseException is thrown, the element is still added, as null.
     */
    public void onPlacesResult(JsonArray result) {
        ArrayList<FavoriteAddress> list = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            FavoriteAddress address = null;
            try {
                address = new FavoriteAddress(((JsonObject) result.get(i)).get("place_name").getAsString(),
                        ((JsonObject) result.get(i)).getAsJsonArray("loc").get(1).getAsDouble(),
                        ((JsonObject) result.get(i)).getAsJsonArray("loc").get(0).getAsDouble(),
                        ((JsonObject) result.get(i)).get("_id").getAsString());
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            list.add(address);
        }
        // A new adapter replaces the old one instead of updating it. The spinner is then hidden
        // and the clear button shown.
        searchAdapter = new PlaceSearchAdapter(this, R.layout.search_row, list);
        searchList.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        loadingProgress.setVisibility(View.GONE);
        clearButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        // The map wrapper must exist before the GPS check, because that check asks it whether GPS
        // is enabled.
        mapManager = new MapController(this, googleMap, getResources());
        showLocationSettingsDialog();
    }

    /**
     * Stops the spinner and shows the message. The clear button comes back only if the field still
     * holds text, so an empty field does not offer a clear action.
     */
    public void showError(String message) {
        loadingProgress.setVisibility(View.GONE);
        ucabApplication.getInstance().showMessage(message, this);
        if (!searchInput.getText().toString().equalsIgnoreCase("")) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when a search result is chosen. It hides the keyboard, resets and removes the overlay,
     * re-enables the popup, centers the map on the place at zoom 12, and stores the place's id,
     * coordinates and name as the current selection.
     */
    public void onPlaceSelected(String address, double lat, double lng, String id) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        searchInput.setText("");
        searchList.setAdapter(null);
        loadingProgress.setVisibility(View.GONE);
        hideSearchLayout();
        address_popup.setEnabled(true);
        mapManager.moveCameraTo(new LatLng(lat, lng), 12);
        placeId = id;
        selectedLatitude = lat;
        selectedLongitude = lng;
        address_popup_txt.setText(address);

    }

    /**
     * Updates only the id and the label; the coordinates are the ones onCameraIdle stored before
     * it asked for this address.
     */
    public void setAddress(String address, String id) {
        placeId = id;
        address_popup_txt.setText(address);
    }

    @Override
    public void onEvent(String type, JSONObject jsonObject, JSONObject response) {
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // The "..." label also blocks the save button until an address replaces it.
        address_popup_txt.setText("...");
    }

    @Override
    public void onCameraMove() {

    }

    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * Stores the map's center as the selection, then asks the presenter for its address with both
     * values as decimal strings (35.7 becomes "35.7").
     */
    @Override
    public void onCameraIdle() {
        selectedLatitude = mapManager.getCameraTarget().latitude;
        selectedLongitude = mapManager.getCameraTarget().longitude;
        presenter.loadAddressForLocation(String.valueOf(selectedLatitude), String.valueOf(selectedLongitude));
    }

    /**
     * Setting the field to null is what makes the next Back press close the activity instead of
     * the overlay.
     */
    public void hideSearchLayout() {
        favorite_layout.removeView(searchLayout);
        searchLayout = null;
    }

    /**
     * Does nothing when GPS is on. Otherwise it shows a dialog that cannot be dismissed by tapping
     * outside, so the user must choose between opening location settings and declining.
     */
    public void showLocationSettingsDialog() {
        if (!mapManager.isGpsEnabled()) {
            final Dialog errorDialog = new Dialog(this);
            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            errorDialog.setContentView(R.layout.question_travel_dialog);
            errorDialog.setCancelable(false);
            TextView message = (TextView) errorDialog.findViewById(R.id.qtd_message_txt);
            TextView title = (TextView) errorDialog.findViewById(R.id.qtd_title);
            AppCompatButton ok = (AppCompatButton) errorDialog.findViewById(R.id.qtd_ok);
            AppCompatButton cancel = (AppCompatButton) errorDialog.findViewById(R.id.qtd_cancel);
            message.setText("برای استفاده از قابلیت مکان یابی لطفا GPS خود را روشن کنید");
            title.setText("رهنورد");
            ok.setText("ورود به تنظیمات");
            cancel.setText("نه فعلا");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorDialog.dismiss();
                    Intent callGPSSettingIntent = new Intent(
                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(callGPSSettingIntent);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorDialog.dismiss();
                }
            });
            errorDialog.show();
        }
    }

    /**
     * While the overlay is open, Back undoes what showSearchLayout did: it hides the keyboard,
     * clears the results, removes the overlay and re-enables the popup. Otherwise Back behaves as
     * usual.
     */
    @Override
    public void onBackPressed() {
        if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE) {
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
            }
            searchInput.setText("");
            searchList.setAdapter(null);
            loadingProgress.setVisibility(View.GONE);
            hideSearchLayout();
            address_popup.setEnabled(true);
        } else
            super.onBackPressed();
    }

    /**
     * finish() does not end this method, so setup goes on even without Play Services; the second
     * check is what keeps the map from being requested in that case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Check Google Play Services
        if (!checkPlayServices()) {
            finish();
        }
        // Replaced by the adapter that showSearchLayout creates.
        searchAdapter = new PlaceSearchAdapter(this, R.layout.search_row, new ArrayList<FavoriteAddress>());
        googleApiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        setContentView(R.layout.favorite_locationviewer_layout);
        ButterKnife.bind(this);
        titleText = (TextView) findViewById(R.id.ab_title);
        titleText.setText("آدرس منتخب");

        // Injection runs before the listeners are attached, because the click and text handlers
        // use presenter.
        DaggerFavoriteActivityComponent.builder()
                .setModule(new FavoriteModule(this))
                .setAppComponent(ucabApplication.from(this).appComponent)
                .build()
                .inject(this);

        if (checkPlayServices()) {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // The map arrives later, through onMapReady.
            mapFragment.getMapAsync(this);
        }
        setupClickListeners();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A successful connection calls onConnected, which starts the location updates.
        googleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Updates are removed only when the client is connected, because they were only requested
        // once it connected.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
        googleApiClient.disconnect();
    }
}
