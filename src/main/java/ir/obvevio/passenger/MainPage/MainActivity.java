/*
 * Runs the passenger's ride flow on a map screen: choosing a pickup point, then a destination,
 * pricing the ride, submitting it, and then showing the driver search, the assigned driver and the
 * trip. Progress through the choosing steps is kept in addressMode, which moves 0→1→2. The ride's
 * id and state are kept in the session preferences. Server callbacks and socket acks often arrive
 * off the main thread, so they post BusEvent or UpdateEvent objects on EventBus. onAsyncEvents
 * parses travel data on a background thread, and onUiEvents applies view changes on the main
 * thread. Overlays such as the search box, the driver-search panel, the trip panel and the car
 * type sheet are inflated on demand and added to main_page_layout.
 */
package ir.obvevio.passenger.MainPage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.google.gson.JsonObject;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.wang.avi.AVLoadingIndicatorView;

import ir.obvevio.passenger.Comment.CommentActivity;
import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.Map.MapController;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.callbacks.CallbackRegistry;
import ir.obvevio.passenger.data.DataManager;
import ir.obvevio.passenger.payment.Discount.DiscountActivity;
import ir.obvevio.passenger.payment.PaymentDialog;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.AlertHelper;
import ir.obvevio.passenger.utils.ApkDownloader;
import ir.obvevio.passenger.utils.BaseFragment;
import ir.obvevio.passenger.utils.BoldTextView;
import ir.obvevio.passenger.utils.BusEvent;
import ir.obvevio.passenger.utils.Components.CustomSwitch;
import ir.obvevio.passenger.utils.Components.ProgressDialog;
import ir.obvevio.passenger.utils.Components.RadialProgressView;
import ir.obvevio.passenger.utils.CustomAutoCompleteTextView;
import ir.obvevio.passenger.utils.CustomSeekBar;
import ir.obvevio.passenger.utils.DialogManager;
import ir.obvevio.passenger.utils.FavoriteAddress;
import ir.obvevio.passenger.utils.LoadingDialog;
import ir.obvevio.passenger.utils.NetworkChecker;
import ir.obvevio.passenger.utils.PlaceSearchAdapter;
import ir.obvevio.passenger.utils.SeekProgressListener;
import ir.obvevio.passenger.utils.TaxiFindCancelSeekBar;
import ir.obvevio.passenger.utils.TaxiInfo;
import ir.obvevio.passenger.utils.TopTravelPopup;
import ir.obvevio.passenger.utils.UninstallDialog;
import ir.obvevio.passenger.utils.UpdateEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends android.support.v7.app.AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener,
        com.google.android.gms.location.LocationListener, com.google.android.gms.maps.GoogleMap.OnCameraIdleListener, com.google.android.gms.maps.GoogleMap.OnCameraMoveCanceledListener,
        com.google.android.gms.maps.GoogleMap.OnCameraMoveListener, com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener, com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback,
        com.google.android.gms.maps.OnMapReadyCallback,
        CallbackRegistry.OnErrorListener,
        CallbackRegistry.OnEventListener, CallbackRegistry.OnCompleteListener {
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop. When it connects,
     * onConnected starts fused location updates, which then arrive in onLocationChanged.
     */
    com.google.android.gms.common.api.GoogleApiClient apiClient;
    LocationManager locationManager;
    /**
     * Created by initLocationRequest, which setupClickListeners calls during onCreate.
     * startLocationUpdates does nothing while this or apiClient is null.
     */
    LocationRequest locationRequest;
    /**
     * Stays null until onMapReady creates it. Handlers that can run before the map is ready check
     * it for null, or also check that its GoogleMap is non-null.
     */
    MapController mapManager;
    public SupportMapFragment mapFragment;
    /**
     * Holds the latest fix from the fused provider; it is replaced on every onLocationChanged
     * call.
     */
    Location lastLocation;
    /**
     * Placed when the pickup is confirmed in onRequestTravel. It is removed in clear_choose_level.
     */
    com.google.android.gms.maps.model.Marker sourceMarker;
    /**
     * Placed when the destination is confirmed in onRequestTravel. It is removed when stepping
     * back from mode 2 or on clear_choose_level.
     */
    com.google.android.gms.maps.model.Marker destinationMarker;
    /**
     * Shows the assigned driver's car. Each track_taxi event removes it and places a new marker,
     * so at most one exists at a time.
     */
    com.google.android.gms.maps.model.Marker taxiMarker;

    @BindView(R.id.drawer_icon)
    ImageView drawer_icon;
    @BindView(R.id.drawer_header)
    LinearLayout drawer_header;
    @BindView(R.id.drawer_user_img)
    ImageView drawer_user_img;
    @BindView(R.id.drawer_user_name)
    TextView drawer_user_name;
    @BindView(R.id.drawer_user_phone)
    BoldTextView drawer_user_phone;
    @BindView(R.id.address_popups)
    LinearLayout address_popups;
    @BindView(R.id.source_popup)
    RelativeLayout source_popup;
    @BindView(R.id.destination_popup)
    RelativeLayout destination_popup;
    @BindView(R.id.source_popup_search_btn)
    ImageView source_popup_search_btn;
    @BindView(R.id.destination_popup_search_btn)
    ImageView destination_popup_search_btn;
    @BindView(R.id.my_location_btn)
    RelativeLayout my_location_btn;
    @BindView(R.id.pick_up_loading_near_taxi_number_img)
    ImageView pick_up_loading_near_taxi_number_img;
    @BindView(R.id.pick_up_loading_near_taxi_number_txt)
    BoldTextView pick_up_loading_near_taxi_number_txt;
    @BindView(R.id.pick_up_loading_txt)
    BoldTextView pick_up_loading_txt;
    @BindView(R.id.pick_up_loading_near_taxi_number_loading)
    AVLoadingIndicatorView pick_up_loading_near_taxi_number_loading;
    @BindView(R.id.request_travel_popup)
    LinearLayout request_travel_popup;
    @BindView(R.id.request_travel_popup_discount_btn)
    RelativeLayout request_travel_popup_discount_btn;
    @BindView(R.id.request_travel_popup_discount_btn_txt)
    BoldTextView request_travel_popup_discount_btn_txt;
    @BindView(R.id.request_travel_popup_cost_txt)
    BoldTextView request_travel_popup_cost_txt;
    @BindView(R.id.request_travel_popup_wallet_lay)
    RelativeLayout request_travel_popup_wallet_lay;
    @BindView(R.id.request_travel_popup_wallet_txt)
    TextView request_travel_popup_wallet_txt;
    @BindView(R.id.request_travel_popup_wallet_title)
    BoldTextView request_travel_popup_wallet_title;

    @BindView(R.id.request_travel_popup_discounted_txt)
    BoldTextView request_travel_popup_discounted_txt;
    @BindView(R.id.request_travel_popup_request_btn)
    RelativeLayout request_travel_popup_request_btn;
    @BindView(R.id.request_travel_popup_choose_pay_type_btn)
    CustomSwitch request_travel_popup_choose_pay_type_btn;
    @BindView(R.id.request_travel_popup_more_btn)
    RelativeLayout request_travel_popup_more_btn;
    @BindView(R.id.source_destination_chooser)
    RelativeLayout source_destination_chooser;
    @BindView(R.id.source_destination_chooser_marker_img)
    ImageView source_destination_chooser_marker_img;
    @BindView(R.id.mf_source_address)
    BoldTextView mf_source_address;
    @BindView(R.id.mf_destination_address)
    BoldTextView mf_destination_address;
    @BindView(R.id.main_page_layout)
    RelativeLayout main_page_layout;
    /**
     * Non-null only while the trip panel is attached. showTaxiInfo builds the panel when this is
     * null, and removeTopTravelPopup sets it back to null.
     */
    TopTravelPopup topTravelPopup;
    @BindView(R.id.app_loading_light_img)
    ImageView app_loading_light_img;
    @BindView(R.id.app_start_loading_layout)
    RelativeLayout app_start_loading_layout;
    @BindView(R.id.app_start_loading_layout_try_lay)
    RelativeLayout app_start_loading_layout_try_lay;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.actionbar_cancel_btn)
    RelativeLayout actionbar_cancel_btn;
    @BindView(R.id.actionbar_cancel_btn_txt)
    BoldTextView actionbar_cancel_btn_txt;
    @BindView(R.id.actionbar_below_line)
    View actionbar_below_line;

    /**
     * Stays 0 until the first location fix arrives while the map exists, then becomes 1, so later
     * fixes no longer move the camera under the user.
     */
    int mapCentered = 0;
    int mapReady = 0;
    public DataManager dataManager;
    /**
     * Set just before the camera moves to a place picked from the favorites list. The following
     * onCameraIdle then keeps the picked address text instead of reverse-geocoding the map centre,
     * and resets this flag.
     */
    public boolean skipAddressRefresh = false;
    /**
     * Counts completed start-up steps. onResume and onMapLoaded each add one through
     * incrementLoadingStage. At 2 the saved travel is restored, and only from then on do onEvent
     * and onComplete act.
     */
    public int loadingStage = 0;
    /**
     * Remembers the travel state handled last by call_back_function, so a repeated report of the
     * same state is dropped. It is emptied whenever the flow resets or a state must be handled
     * again.
     */
    ItemQueue<String> callbackQueue;
    String travelId = "";
    /**
     * Markers for nearby taxis from the last showNearbyTaxis call. clearTaxiMarkers removes them
     * from the map but keeps the list.
     */
    ArrayList<com.google.android.gms.maps.model.Marker> taxiMarkers = null;

    /**
     * Set only when a search result is picked while choosing the pickup (addressMode 0). It is
     * passed to DiscountActivity and reset in clear_choose_level.
     */
    public String placeId = "";
    AppPreferences session;
    boolean popupPending = false;
    /**
     * Only onRequestTravel moves the mode forward. onBackPressed and onDrawerIconClick move it
     * from 2 back to 1, and clear_choose_level returns it to 0.
     */
    public int addressMode = 0; // 0: nothing is chosen yet, 1: source is chosen, 2: destination is chosen
    /**
     * Request parameters, all stored as strings. Pickup and customer coordinates plus the token
     * are written when the pickup is confirmed. The destination keys are rewritten on each camera
     * idle in mode 1 and again on confirmation. requestTravelCost, the map-fitting listener and
     * saveTravel read them.
     */
    HashMap<String, String> travelParams = new HashMap<>();
    PlaceSearchAdapter searchAdapter;
    /**
     * Both stay 0 until the first location fix. The my-location buttons read a zero latitude as
     * "no fix yet" and do not move the camera.
     */
    double customerLat = 0;
    double customerLng = 0;

    /**
     * Comes from DiscountActivity's result and is sent with saveTravel. It is emptied when the
     * flow resets or the destination is re-chosen.
     */
    String discountCode = "";
    ucabApplication app;
    Animation shakeAnim;
    Animation bottomArrowAnim;
    MainPageRequests mainPageRequests;
    ApiService apiService;
    String driverCarModel = "";
    /**
     * The fare from the latest server travel data, kept as decimal text. An empty string means no
     * ride data is known, and this blocks the comment screen. Elsewhere the text is parsed with
     * Integer.valueOf.
     */
    String cost = "";
    boolean isPaid = false;
    int discountAmount = 0;
    /**
     * Set to "wallet" or "cash" by the pay-type switch, and reset to "wallet" each time a
     * destination is confirmed. It is sent to saveTravel.
     */
    String selectedPayType;
    public TextView carCodeText;
    public TextView carBaseText;
    public RatingBar ratingBar;
    public RelativeLayout informBtn;
    int carCodeBase;
    String carCode = "";
    String driverName = "";
    String driverAvatar = "";
    String driverPhone;
    private BoldTextView findText;
    private TextView popupCostText;
    private RelativeLayout callDriverBtn;
    private BoldTextView payBtnText;
    private AutoCompleteTextView searchInput;
    private ListView searchListView;
    private RadialProgressView searchLoading;
    private RelativeLayout favoriteAddressBtn;
    private ImageView searchClearBtn;
    private BoldTextView notFoundText;
    private ImageView searchBackBtn;
    private RelativeLayout carTypeSeekBarLay;
    private BoldTextView stateText;
    private boolean mapLoaded = false;
    String remainingTime;
    /**
     * A non-empty value marks a payment that onResume must verify behind pendingDialog.
     * onPaymentDone and cancelPendingRequest empty it again.
     */
    public String pendingRequest = "";
    Animation slideUpAnim;
    Animation slideUpHideAnim;
    Animation slideDownAnim;
    public DialogManager dialogManager;
    public AlertHelper alertHelper;
    RelativeLayout carTypesSheet;
    private BoldTextView footerFindText;
    private TaxiFindCancelSeekBar cancelSeekBar;
    private BoldTextView cancelSeekBarText;

    private BoldTextView sourceAddressText;
    private BoldTextView destinationAddressText;
    private RelativeLayout cancelSeekBarLay;
    private LinearLayout belowAddressLay;
    private RelativeLayout popupMyLocationBtn;
    private ImageView findLightImg;
    private ImageView informBtnImg;
    private RelativeLayout payBtn;
    private BoldTextView trySeekBarText;
    private TaxiFindCancelSeekBar trySeekBar;
    private RelativeLayout trySeekBarLay;
    private ImageView bottomArrow;
    private RelativeLayout bottomAnimatedArrow;
    private TextView carModelText;
    private TextView driverNameText;
    private ImageView driverImg;
    /**
     * Set when the ride summary should be shown while the activity is not visible. onResume
     * consumes it and opens CommentActivity then.
     */
    private boolean pendingComment = false;
    /**
     * Back stack entry names whose fragment receives the back press in onBackPressed. Other
     * entries get no forwarding.
     */
    String[] drawerTabNames = {
            "support_item",
            "travel_list_item",
            "setting_item",
            "free_travel_item",
            "transaction_list",
            "edit_info",
    };
    RelativeLayout taxiFindLayout;
    /**
     * Kept so that the next destination confirmation can detach the previous layout listener
     * before it adds a new one.
     */
    ViewTreeObserver.OnGlobalLayoutListener requestPopupFitter;
    Picasso imageLoader;
    Animation rotateAnim;
    CustomSeekBar carTypeSeekBar;
    private BoldTextView carSheetBtnText;
    private RelativeLayout carSheetBtn;
    private BoldTextView taxiNumberText;
    private RelativeLayout taxiNumberLay;
    /**
     * While false, showLoadingScreen also asks for an update check.
     */
    public boolean socketStarted = false;
    /**
     * The undiscounted fare from setTravelCost. It is used for the discount screen, the wallet
     * dialog and saveTravel, and reset to 0 on clear.
     */
    int travelCost;
    private LoadingDialog pendingDialog;
    /**
     * One of "normal", "vip" or "lady". It is set from the car type seek bar, sent with saveTravel
     * and reset to "normal" on clear.
     */
    String carType = "normal";
    /**
     * The tracking link from the server travel data. It is appended to the share text, and stays
     * empty until travel data arrives.
     */
    private String shareLink = "";
    String paymentType;
    String dateTime;
    private ProgressDialog mLoadingDialog;
    private PaymentDialog paymentDialog;

    /**
     * Wires the main-screen controls once, from onCreate. It also builds the location request and
     * shows the map-centre chooser, so both exist before the first camera idle and before
     * apiClient connects.
     */
    private void setupClickListeners() {
        my_location_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLocationReady shows the location-settings dialog when GPS is off, so a tap
                // here can prompt instead of moving the camera.
                if (isLocationReady() && mapManager != null && mapManager.getGoogleMap() != null) {
                    if (customerLat != 0)
                        mapManager.moveCameraTo(new LatLng(customerLat, customerLng), 15);
                }
            }
        });
        actionbar_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action bar button does two jobs. Before the trip starts it asks to cancel
                // the ride; once the state is travel_started it shares the tracking link instead.
                // showTaxiInfo later replaces this listener with one bound to its own travel id.
                if (session.getTravelId() != null) {
                    if (!session.getTravelState().equalsIgnoreCase("travel_started")) {
                        cancelTaxiRequest(session.getTravelId());
                    } else {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "تاکسینو");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "سلام.\n" + "من با تاکسینو در حال سفر هستم. از طریق لینک زیر میتونی اطلاعات سفر و راننده ی من رو ببینی \n" + shareLink);
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری با"));
                    }
                }
            }
        });
        request_travel_popup_discount_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "..." placeholder means the fare or the wallet balance has not arrived yet.
                // The discount screen needs both, so the missing value is shaken instead of
                // opening the screen.
                if (request_travel_popup_cost_txt.getText().toString().equals("...")) {
                    request_travel_popup_cost_txt.startAnimation(shakeAnim);
                } else if (request_travel_popup_wallet_txt.getText().toString().equals("...")) {
                    request_travel_popup_wallet_txt.startAnimation(shakeAnim);
                } else {
                    Intent sendIntent = new Intent();
                    sendIntent.setClass(MainActivity.this, DiscountActivity.class);
                    sendIntent.putExtra("place_id", placeId);
                    sendIntent.putExtra("travel_cost", travelCost);
                    // Request code 2 is handled in onActivityResult, which shows the discounted
                    // price and stores the code.
                    startActivityForResult(sendIntent, 2);
                }
            }
        });
        request_travel_popup_wallet_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the payment dialog with the undiscounted fare.
                new PaymentDialog(MainActivity.this, travelCost, true, false).show();
            }
        });

        request_travel_popup_choose_pay_type_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means wallet and unchecked means cash. Turning wallet off disables only
                // the wallet row, so the discount button stays usable either way.
                if (isChecked) {
                    setPaymentEnabled(true);
                    selectedPayType = "wallet";
                } else {
                    setPaymentEnabled(false);
                    selectedPayType = "cash";
                }
            }
        });


        // Both address popups open the same search overlay. onPlaceSelected uses addressMode to
        // decide which address the chosen place fills.
        source_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchLayout();
            }
        });
        destination_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchLayout();
            }
        });

        // The request must exist before apiClient connects, because onConnected passes it to
        // startLocationUpdates.
        initLocationRequest();
        source_destination_chooser.setVisibility(View.VISIBLE);
        source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
        // The request button and the map-centre chooser share onRequestTravel, which advances the
        // flow according to addressMode.
        request_travel_popup_request_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRequestTravel();
            }
        });
        source_destination_chooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRequestTravel();
            }
        });
    }


    /**
     * Non-null only while the search overlay is attached. onBackPressed uses it to decide whether
     * back closes the search first.
     */
    LinearLayout searchLayout;

    /**
     * Inflates a new search overlay on each call, rebinds all search fields to it and adds it full
     * screen over main_page_layout. Results come back through showSearchResults, and a pick ends
     * in onPlaceSelected.
     */
    private void showSearchLayout() {

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        searchLayout = (LinearLayout) inflater.inflate(R.layout.search_layout, null);
        favoriteAddressBtn = (RelativeLayout) searchLayout.findViewById(R.id.serach_lay_choose_favorite_address_btn);
        searchLoading = (RadialProgressView) searchLayout.findViewById(R.id.search_autocomplete_loading);
        searchClearBtn = (ImageView) searchLayout.findViewById(R.id.search_autocomplete_clear_btn);
        searchBackBtn = (ImageView) searchLayout.findViewById(R.id.search_autocomplete_back_btn);
        searchInput = (CustomAutoCompleteTextView) searchLayout.findViewById(R.id.search_autocomplete);
        searchListView = (ListView) searchLayout.findViewById(R.id.search_autocomplete_listview);
        searchBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchClearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                searchListView.setAdapter(null);
            }
        });
        searchInput.setClickable(true);
        favoriteAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent drawerIntent = new Intent();
                // Request code 4. onActivityResult takes result code 4 as an address picked from
                // favorites and passes it on to onPlaceSelected.
                drawerIntent.putExtra("from_search", true);
                drawerIntent.setClass(MainActivity.this, DrawerActivity.class);
                drawerIntent.putExtra("replaced_fragment", "favorite_list");
                startActivityForResult(drawerIntent, 4);
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query. The request tagged
                // auto_complete_search is cancelled first, so that one search is in flight at a
                // time.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    setSearchLoading(true);
                    ucabApplication.getInstance().cancelRequest("auto_complete_search");
                    mainPageRequests.autoCompleteSearch(searchInput.getText().toString());

                    return true;
                }
                return false;
            }
        });
        searchInput.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.travel_list_title_color));
        searchInput.setHintTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.travel_list_title_color));
        searchInput.setDropDownBackgroundDrawable(null);
        // Filtering starts after a single typed character.
        searchInput.setThreshold(1);
        // The list starts empty. Each showSearchResults call replaces this adapter with one
        // holding the new results.
        searchAdapter = new PlaceSearchAdapter(MainActivity.this, R.layout.search_row, new ArrayList<FavoriteAddress>());
        searchListView.setAdapter(searchAdapter);
        searchInput.addTextChangedListener(new TextWatcher() {

            // Runs on every edit. The previous request is cancelled and a new one starts unless
            // the trimmed text is empty. For example, deleting the last character of "a" leaves
            // "", so the list is cleared and the spinner is hidden.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSearchLoading(true);
                ucabApplication.getInstance().cancelRequest("auto_complete_search");
                if (!s.toString().trim().equals(""))
                    mainPageRequests.autoCompleteSearch(s.toString());
                else {
                    searchListView.setAdapter(null);
                    setSearchLoading(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        searchInput.requestFocus();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        searchLayout.setLayoutParams(lp);

        // The overlay is added last, so it sits above the map and popups until removeSearchLayout
        // takes it away.
        main_page_layout.addView(searchLayout);
    }

    /**
     * Hooks the drawer icon, header and rows. Each row except top-up opens DrawerActivity on the
     * fragment named by its string.
     */
    private void setupDrawerItems() {
        drawer_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar is reloaded before the drawer opens, so a changed profile picture
                // shows.
                loadDrawerAvatar();
                openDrawer();
            }
        });
        drawer_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawerPage("show_user_info", false);
            }
        });
        RelativeLayout favoriteTab = (RelativeLayout) findViewById(R.id.favorite_relative);
        favoriteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawerPage("favorite_list", false);
            }
        });
        RelativeLayout tripTab = (RelativeLayout) findViewById(R.id.travles_list_relative);
        tripTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawerPage("travel_list_item", false);
            }
        });
        RelativeLayout supportTab = (RelativeLayout) findViewById(R.id.support_relative);
        supportTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawerPage("support_item", false);
            }
        });
        RelativeLayout freeTrip = (RelativeLayout) findViewById(R.id.free_travel_relative);
        freeTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawerPage("free_travel_item", false);
            }
        });
        RelativeLayout addCredit = (RelativeLayout) findViewById(R.id.add_credit_lay);
        addCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero amount: this dialog tops up credit rather than paying a fare.
                paymentDialog = new PaymentDialog(MainActivity.this, 0, false, true);
                paymentDialog.show();
            }
        });
    }

    /**
     * Stops the loading animation and hides both the start-up screen and its retry row.
     */
    private void hideLoading() {
        showAppLoading(false);
        app_start_loading_layout_try_lay.setVisibility(View.GONE);
        app_start_loading_layout.setVisibility(View.GONE);
    }

    /**
     * Returns true when the package named in the session's update info is installed. onResume then
     * launches UninstallDialog.
     */
    private boolean isAppInstalled() {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(session.getUpdatePackageName(), 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return app_installed;
    }

    /**
     * Looks up the fragment whose tag equals the top back stack entry's name. It needs at least
     * one entry, which the caller in onBackPressed checks first.
     */
    private Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
    }

    /**
     * Returns true only when Play services reports SUCCESS. Any other status, such as missing or
     * out of date, returns false.
     */
    private boolean isGooglePlayAvailable() {
        int result = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MainActivity.this);
        if (result == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inflates the driver-search overlay with two slide-to-act bars. The retry bar starts at 255
     * and acts when released below 5. The cancel bar starts at 0 and acts when released above 250.
     * A release anywhere else snaps the bar back to its start.
     */
    private void showTaxiFindLayout() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        taxiFindLayout = (RelativeLayout) inflater.inflate(R.layout.taxi_find_layout, null);
        notFoundText = (BoldTextView)
                taxiFindLayout.findViewById(R.id.taxi_find_lay_notfound_txt);
        footerFindText = (BoldTextView) taxiFindLayout.findViewById(R.id.taxi_find_lay_footer_find_txt);
        findText = (BoldTextView)
                taxiFindLayout.findViewById(R.id.taxi_find_lay_find_txt);
        findLightImg = (ImageView) taxiFindLayout.findViewById(R.id.taxi_find_lay_light_img);

        cancelSeekBarText = (BoldTextView) taxiFindLayout.findViewById(R.id.taxi_find_lay_cancel_seekbar_txt);
        cancelSeekBar = (TaxiFindCancelSeekBar) taxiFindLayout.findViewById(R.id.taxi_find_lay_cancel_seekbar_btn);
        cancelSeekBarLay = (RelativeLayout) taxiFindLayout.findViewById(R.id.taxi_find_lay_cancel_seekbar_btn_lay);

        trySeekBarText = (BoldTextView) taxiFindLayout.findViewById(R.id.taxi_find_lay_try_seekbar_txt);
        trySeekBar = (TaxiFindCancelSeekBar) taxiFindLayout.findViewById(R.id.taxi_find_lay_try_seekbar_btn);
        trySeekBarLay = (RelativeLayout) taxiFindLayout.findViewById(R.id.taxi_find_lay_try_seekbar_btn_lay);
        // The retry thumb starts at the right end, so dragging left lowers the progress.
        trySeekBar.setProgress(255);

        trySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fade the hint text out while the thumb is dragged away from its start
                float waveSize = 255 - progress;
                // Worked example: at progress 235, waveSize is 20 and crossingValue is 20×255/100
                // = 51, giving 71 and alpha 255−71 = 184. From about progress 183 downward the sum
                // reaches 255, so the text is fully transparent.
                float crossingValue = (float) (255 - progress) * (float) 255 / (float) 100;
                waveSize = waveSize + ((int) crossingValue);
                if (waveSize > 255) waveSize = 255;
                trySeekBarText.setTextColor(Color.argb(255 - (int) waveSize, 255, 255, 255));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // At 255 the thumb was never moved, so nothing happens. Any other release either
                // confirms (below 5) or only snaps back.
                if (seekBar.getProgress() < 255) {
                    if (seekBar.getProgress() < 5) {
                        mLoadingDialog.show();
                        // The ack runs on the socket thread. Dismissing the loading dialog and
                        // reacting to the result both go through EventBus, so onUiEvents handles
                        // them on the main thread.
                        mainPageRequests.getSocketHandler().sendConfirmTravel(new io.socket.client.Ack() {
                            @Override
                            public void call(Object... args) {
                                // The dialog is dismissed before the reply is checked, so it
                                // closes even when the reply is null or fails to parse.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("dismiss_loading", mLoadingDialog));
                                JSONObject data = (JSONObject) args[0];
                                try {
                                    if (data != null) {
                                        JSONObject result = ((JSONObject) args[0]).getJSONObject("result");
                                        if (result.getBoolean("result")) {
                                            // The server accepted the retry, so the overlay
                                            // returns to its searching look.
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("try_btn_operations"));
                                        } else {
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("server_error_dialog"));
                                        }
                                    }
                                } catch (JSONException e) {
                                }
                            }
                        });
                    }
                    seekBar.setProgress(255);
                }
            }
        });
        cancelSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fade the hint text out while the thumb is dragged away from its start
                float waveSize = progress;
                // Worked example: at progress 20 the sum is 20 + 51 = 71, giving alpha 184. From
                // progress 72 up the sum is at least 255, so the hint is fully hidden.
                float crossingValue = (float) progress * (float) 255 / (float) 100;
                waveSize = waveSize + ((int) crossingValue);
                if (waveSize > 255) waveSize = 255;
                cancelSeekBarText.setTextColor(Color.argb(255 - (int) waveSize, 255, 255, 255));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a release above 250 acts; any other positive release snaps back to 0.
                if (seekBar.getProgress() > 0) {
                    if (seekBar.getProgress() > 250) {
                        // When the retry bar shows, the search has already failed and this bar
                        // acts as "back": it only resets the flow locally. Otherwise it asks to
                        // cancel the ride on the server, which needs both network and the socket.
                        if (trySeekBarLay.getVisibility() == View.VISIBLE) {
                            clearChooseLevel();
                        } else {
                            NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                            if (networkChecker.isConnected() && ucabApplication.socketConnected)
                                dialogManager.showConfirmDialog(session.getTravelId());
                            else
                                showToast("لطفا از اتصال خود به اینترنت مطمئن شوید");
                        }
                    }
                    seekBar.setProgress(0);
                }
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        taxiFindLayout.setLayoutParams(lp);
        main_page_layout.addView(taxiFindLayout);
    }

    /**
     * Inflates the trip panel, binds its views and adds it bottom-aligned to main_page_layout. The
     * small arrow toggles the address section with slide animations, and a hint animation plays on
     * the arrow after the panel's layout animation ends.
     */
    private void showTopTravelPopup() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        topTravelPopup = (TopTravelPopup) inflater.inflate(R.layout.travel_popup_top_layout, null);
        carCodeText = (TextView) topTravelPopup.findViewById(R.id.top_travel_popup_car_code_txt);
        carBaseText = (TextView) topTravelPopup.findViewById(R.id.top_travel_popup_car_base_txt);
        ratingBar = (RatingBar) topTravelPopup.findViewById(R.id.top_travel_popup_stars);
        informBtn = (RelativeLayout) topTravelPopup.findViewById(R.id.top_travel_popup_inform_btn);
        callDriverBtn = (RelativeLayout) topTravelPopup.findViewById(R.id.top_travel_popup_call_btn);
        informBtnImg = (ImageView) topTravelPopup.findViewById(R.id.top_travel_popup_inform_btn_img);
        bottomArrow = (ImageView) topTravelPopup.findViewById(R.id.top_travel_popup_bottom_arrow);
        bottomAnimatedArrow = (RelativeLayout) topTravelPopup.findViewById(R.id.top_travel_popup_bottom_animed_arrow);
        payBtn = (RelativeLayout) topTravelPopup.findViewById(R.id.top_travel_popup_pay_btn);
        belowAddressLay = (LinearLayout) topTravelPopup.findViewById(R.id.top_travel_popup_below_address_lay);
        popupMyLocationBtn = (RelativeLayout) topTravelPopup.findViewById(R.id.top_travel_popup_my_location_btn);
        // Does the same as my_location_btn, which is hidden while this panel shows.
        popupMyLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLocationReady() && mapManager != null && mapManager.getGoogleMap() != null) {
                    if (customerLat != 0)
                        mapManager.moveCameraTo(new LatLng(customerLat, customerLng), 15);
                }
            }
        });
        topTravelPopup.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel may have been removed, or hidden by a camera move, by the time its
                // layout animation ends.
                if (topTravelPopup != null) {
                    if (topTravelPopup.getVisibility() == View.VISIBLE) {
                        if (bottomArrow.getAnimation() == null) {
                            // The arrow hint starts 2 seconds after the panel settles, and only
                            // while bottomArrow has no animation attached.
                            bottomAnimatedArrow.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bottomAnimatedArrow.startAnimation(bottomArrowAnim);
                                }
                            }, 2000);

                        }
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The section hides at the start of the slide-up, so it is already gone while the hide
        // animation runs.
        slideUpHideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                belowAddressLay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        slideDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // The section becomes visible only after the slide-down finishes.
            @Override
            public void onAnimationEnd(Animation animation) {
                belowAddressLay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility picks the animation, so each tap toggles the address
                // section.
                belowAddressLay.startAnimation(belowAddressLay.getVisibility() == View.VISIBLE ? slideUpHideAnim : slideDownAnim);
            }
        });
        driverImg = (ImageView) topTravelPopup.findViewById(R.id.top_travel_popup_driver_img);
        payBtnText = (BoldTextView) topTravelPopup.findViewById(R.id.top_travel_popup_pay_btn_txt);
        sourceAddressText = (BoldTextView) topTravelPopup.findViewById(R.id.top_travel_popup_source_address);
        destinationAddressText = (BoldTextView) topTravelPopup.findViewById(R.id.top_travel_popup_destination_address);
        popupCostText = (BoldTextView) topTravelPopup.findViewById(R.id.top_travel_popup_cost_txt);
        stateText = (BoldTextView) topTravelPopup.findViewById(R.id.top_travel_popup_state_txt);
        driverNameText = (BoldTextView) topTravelPopup.findViewById(R.id.top_travel_popup_driver_name);
        carModelText = (BoldTextView) topTravelPopup.findViewById(R.id.top_travel_popup_driver_car_model);


        // The bar only displays the driver's rate and takes no input.
        ratingBar.setEnabled(false);
        informBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing works only once the trip has started. showTaxiInfo also disables this
                // button in the taxi_confirmed state.
                if (session.getTravelState() != null) {
                    if (session.getTravelState().equalsIgnoreCase("travel_started")) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "تاکسینو");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "سلام.\n" + "من با تاکسینو در حال سفر هستم. از طریق لینک زیر میتونی اطلاعات سفر و راننده ی من رو ببینی \n" + shareLink);
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "خبر دادن با"));
                    }
                }
            }
        });


        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        topTravelPopup.setLayoutParams(lp);
        topTravelPopup.setGravity(Gravity.BOTTOM);
        // When next laid out, the address popups slide down and the trip panel slides up.
        address_popups.setLayoutAnimation(new LayoutAnimationController(slideDownAnim));
        topTravelPopup.setLayoutAnimation(new LayoutAnimationController(slideUpAnim));
        main_page_layout.addView(topTravelPopup);
    }

    /**
     * Without Play services no map is requested, so mapManager stays null and onMapLoaded never
     * runs. Otherwise the map loads asynchronously and onMapReady receives it.
     */
    private void initMap() {
        if (!isGooglePlayAvailable()) {
            dialogManager.clearDialogs();
        } else {
            locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }
    }

    /**
     * The first call inflates the car type sheet and adds it; later calls only show the type bar
     * and taxi count again, except in mode 1. removeCarTypeSheet sets the field back to null, so
     * the next call inflates a fresh sheet.
     */
    private void showCarTypeSheet() {
        if (carTypesSheet == null) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            carTypesSheet = (RelativeLayout) inflater.inflate(R.layout.car_types_bottomsheet, null);
            carSheetBtn = (RelativeLayout) carTypesSheet.findViewById(R.id.choose_car_dialog_choose_source_destination_btn);
            carSheetBtnText = (BoldTextView) carTypesSheet.findViewById(R.id.choose_car_dialog_choose_source_destination_btn_txt);
            taxiNumberText = (BoldTextView) carTypesSheet.findViewById(R.id.choose_car_dialog_taxi_number_txt);
            taxiNumberLay = (RelativeLayout) carTypesSheet.findViewById(R.id.choose_car_dialog_taxi_number_lay);
            carTypeSeekBarLay = (RelativeLayout) carTypesSheet.findViewById(R.id.choose_car_dialog_seekbar_lay);
            // Past mode 0 the sheet's button leads to choosing the destination.
            if (addressMode > 0) {
                carSheetBtnText.setText("انتخاب مقصد");
            }
            carTypeSeekBar = (CustomSeekBar) carTypesSheet.findViewById(R.id.choose_car_dialog_seekbar);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            carTypesSheet.setLayoutParams(lp);
            carTypesSheet.setLayoutAnimation(new LayoutAnimationController(slideUpAnim));
            carTypeSeekBar.setOnClickSeekBarListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps a tap to a type by progress. For example, 10 gives normal, 40 gives vip
                    // and 80 gives lady.
                    if (carTypeSeekBar.getProgress() < 25) {
                        carType = "normal";
                    } else if (carTypeSeekBar.getProgress() > 25 && carTypeSeekBar.getProgress() < 75) {
                        carType = "vip";
                    } else {
                        carType = "lady";
                    }
                }
            });
            carSheetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRequestTravel();
                }
            });
            carTypeSeekBar.setOnSeekBarProgressChangedListener(new SeekProgressListener() {
                @Override
                public void onProgressChanged(int progress) {
                    // Progress 0 selects normal, 50 selects vip and any other value selects lady.
                    // Each change clears the taxi markers and reloads nearby taxis of that type
                    // around the camera target.
                    if (progress == 0) {
                        carType = "normal";
                        clearTaxiMarkers();
                        mainPageRequests.loadAroundTaxis(String.valueOf(mapManager.getCameraTarget().latitude), String.valueOf(mapManager.getCameraTarget().longitude), "normal");
                    } else if (progress == 50) {
                        carType = "vip";
                        clearTaxiMarkers();
                        mainPageRequests.loadAroundTaxis(String.valueOf(mapManager.getCameraTarget().latitude), String.valueOf(mapManager.getCameraTarget().longitude), "vip");
                    } else {
                        carType = "lady";
                        clearTaxiMarkers();
                        mainPageRequests.loadAroundTaxis(String.valueOf(mapManager.getCameraTarget().latitude), String.valueOf(mapManager.getCameraTarget().longitude), "lady");
                    }
                }
            });

            // Once the pickup is chosen the type is fixed, so the type bar and taxi count are
            // hidden.
            if (addressMode == 1) {
                carTypeSeekBar.setVisibility(View.GONE);
                taxiNumberLay.setVisibility(View.GONE);

            }

            main_page_layout.addView(carTypesSheet);
        } else {

            if (carTypesSheet != null && addressMode != 1) {
                carTypeSeekBar.setVisibility(View.VISIBLE);
                taxiNumberLay.setVisibility(View.VISIBLE);

            }


        }
    }

    private void showRequestPopup() {
        request_travel_popup.setVisibility(View.VISIBLE);
    }

    /**
     * Cancelling needs a live socket. Without one, only a toast asks the user to check the
     * connection.
     */
    private void cancelTaxiRequest(String travelId) {
        if (ucabApplication.socketConnected)
            dialogManager.showConfirmDialog(travelId);
        else {
            showToast("لطفا از اتصال خود به اینترنت مطمئن شوید");
        }
    }

    /**
     * Enabling restores the discount button and the wallet row. Disabling touches only the wallet
     * row and title, so the discount button stays enabled for cash.
     */
    private void setPaymentEnabled(boolean value) {
        if (value) {
            request_travel_popup_discount_btn.setEnabled(true);
            request_travel_popup_wallet_lay.setEnabled(true);
            request_travel_popup_wallet_txt.setEnabled(true);
            request_travel_popup_discount_btn_txt.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.black));
            request_travel_popup_wallet_title.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.black));


        } else {
            request_travel_popup_wallet_lay.setEnabled(false);
            request_travel_popup_wallet_txt.setEnabled(false);
            request_travel_popup_wallet_title.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.travel_list_title_color));
        }
    }

    /**
     * Location updates arrive in onLocationChanged. onResume and onConnected call this; onPause
     * stops the updates again.
     */
    protected void startLocationUpdates() {
        if (apiClient != null && locationRequest != null)
            com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
    }

    /**
     * The driver dropped the ride and the search restarts. The bus event rebuilds the search
     * overlay on the main thread.
     */
    public void onTaxiPutOff() {
        session.setTravelState("put_off_searching");
        org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("taxi_put_off_travel"));
    }

    /**
     * Marks that the customer confirmed. The bus event shows the searching overlay.
     */
    public void onCustomerConfirmed() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("customer_confirmed"));
        session.setTravelState("customer_confirmed");
    }

    /**
     * The ride is over: the session's travel id and state are cleared before the flow resets, so
     * handlers run afterwards see no active ride.
     */
    public void onFinishedOperations() {
        session.setTravelId(null);
        session.setTravelState(null);
        org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("finished_operations"));
        clearChooseLevel();
    }

    /**
     * clearChooseLevel posts its reset first. The session fields are also cleared here directly,
     * so later checks see no ride even before the reset runs.
     */
    public void onTaxiCanceled() {
        clearChooseLevel();
        session.setTravelId(null);
        session.setTravelState(null);
        org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("taxi_canceled_travel"));
    }

    /**
     * Handles the support_canceled state. Like the other end states, it resets the flow and clears
     * the session ride.
     */
    public void onTaxiOffline() {
        clearChooseLevel();
        session.setTravelId(null);
        session.setTravelState(null);
        org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("taxi_get_offline"));
    }

    /**
     * Called after the server confirms a customer cancellation, and for the customer_canceled
     * state.
     */
    public void onCustomerCanceled() {
        session.setTravelId(null);
        session.setTravelState(null);
        clearChooseLevel();
        org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("customer_canceled_operations"));
    }



    /**
     * Setting the field to null is how the other methods tell that the driver-search overlay is
     * gone.
     */
    public void removeFindLayout() {
        main_page_layout.removeView(taxiFindLayout);
        taxiFindLayout = null;
    }

    public void removeSearchLayout() {
        main_page_layout.removeView(searchLayout);
        searchLayout = null;
    }

    /**
     * Removes the tracked panel, and any other view still carrying the panel's id, then sets the
     * field to null so the next showTaxiInfo builds a fresh one.
     */
    public void removeTopTravelPopup() {
        if (topTravelPopup != null) {
            // The focus listener and the arrow animation are cleared before removal.
            topTravelPopup.setOnWindowFocusListener(null);
            bottomAnimatedArrow.clearAnimation();
            main_page_layout.removeView(topTravelPopup);
        }
        if (main_page_layout.findViewById(R.id.top_travel_popup) != null)
            main_page_layout.removeView(main_page_layout.findViewById(R.id.top_travel_popup));

        topTravelPopup = null;
    }

    /**
     * Like removeTopTravelPopup: it also removes any leftover view with the sheet's id, so the
     * next showCarTypeSheet inflates a new one.
     */
    public void removeCarTypeSheet() {
        if (carTypesSheet != null)
            main_page_layout.removeView(carTypesSheet);
        if (main_page_layout.findViewById(R.id.car_type_dialog) != null)
            main_page_layout.removeView(main_page_layout.findViewById(R.id.car_type_dialog));
        carTypesSheet = null;
    }

    /**
     * A fatal callback unregisters from EventBus and the registry before finishing the activity,
     * so no more events reach it.
     */
    @Override
    public void onError() {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        CallbackRegistry.getInstance().setErrorListener(null);
        CallbackRegistry.getInstance().setCompleteListener(null);
        MainActivity.this.finish();
    }

    /**
     * Dismisses the start-up screen only when the network is up, start-up has finished (stage 2),
     * no ride is active and the activity is still registered.
     */
    @Override
    public void onComplete() {
        if (ucabApplication.getInstance().getNetworkChecker().isConnected() && loadingStage == 2
                && session.getTravelId() == null && org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("dismiss_apploading_on_socket_connected"));
        }
    }

    /**
     * Shows the ride summary once. When the activity is hidden the summary waits in pendingComment
     * for onResume; when visible it needs a known cost. For example, cost "12000" with a discount
     * of 2000 gives a total_cost of "10000". Request code 3 leads to onActivityResult.
     */
    public void showCommentIfNeeded() {
        if (!ucabApplication.commentShown) {
            if (!ucabApplication.activityVisible) {
                pendingComment = true;
            } else {
                if (!cost.equalsIgnoreCase("")) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("removeTaxiTrackMarker"));
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("driver_name", driverName);
                    intent.putExtra("driver_car_model", driverCarModel);
                    intent.putExtra("car_base", carCodeBase);
                    intent.putExtra("car_code", carCode);
                    intent.putExtra("cost", cost);
                    intent.putExtra("is_paid", isPaid);
                    intent.putExtra("discount_amount", discountAmount);
                    intent.putExtra("date_time", dateTime);
                    intent.putExtra("pay_type", paymentType);
                    intent.putExtra("total_cost", "" + (Integer.valueOf(cost) - Integer.valueOf(discountAmount)));
                    intent.putExtra("driver_avatar", driverAvatar);
                    intent.setClass(this, CommentActivity.class);
                    startActivityForResult(intent, 3);
                }
            }
        }
    }

    /**
     * Returns true when GPS is on. Otherwise it shows the location dialog and returns false.
     */
    public boolean isLocationReady() {
        if (!mapManager.isGpsEnabled()) {
            dialogManager.showLocationDialog();
        } else {
            return true;
        }
        return false;
    }

    public MainPageRequests getMainPageRequests() {
        return mainPageRequests;
    }

    @Override
    public void onConnectionSuspended(int status) {

    }

    /**
     * 0 selects the pickup field; any other value selects the destination field.
     */
    public void setAddressText(int source, String value) {
        if (source == 0) {
            mf_source_address.setText(value);
        } else {
            mf_destination_address.setText(value);
        }
    }

    /**
     * Stores the fix and centres the map once, at zoom 14. While a ride waits for its driver (any
     * state except travel_started and put_off_searching), each fix also asks the server for the
     * taxi's position, which arrives as a track_taxi event.
     */
    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        customerLat = location.getLatitude();
        customerLng = location.getLongitude();
        LatLng customerLatLng = new LatLng(customerLat, customerLng);
        if (mapCentered == 0) {
            if (mapManager != null) {
                if (mapManager.getGoogleMap() != null) {
                    mapManager.moveCameraTo(customerLatLng, 14);
                    mapCentered = 1;
                }
            }
        }

        if (session.getTravelState() != null) {
            if (!session.getTravelState().equalsIgnoreCase("travel_started")) {
                if (!session.getTravelState().equalsIgnoreCase("put_off_searching")) {
                    mainPageRequests.getSocketHandler().sendTrackTaxi(new io.socket.client.Ack() {
                        @Override
                        public void call(Object... args) {
                            JSONObject data = (JSONObject) args[0];
                            if (data != null) {
                                try {
                                    // Only a true result carries taxi_location. JSON errors are
                                    // ignored, so a bad reply leaves the taxi marker as it was.
                                    if (((JSONObject) args[0]).getBoolean("result")) {
                                        JSONObject taxiLocation = ((JSONObject) args[0]).getJSONObject("taxi_location");
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("track_taxi", taxiLocation));
                                    }
                                } catch (JSONException e) {
                                }

                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * The loading spinner is hidden first in both cases. When taxis are found, a new marker list
     * is built with one car marker per entry, read from its location_lat and location_lan fields,
     * and both count labels show the list size.
     */
    public void showNearbyTaxis(boolean found, com.google.gson.JsonArray list) {
        showPickupLoading(false);
        if (found) {
            taxiMarkers = null;
            taxiMarkers = new ArrayList<>();
            pick_up_loading_near_taxi_number_txt.setText("" + list.size());
            if (carTypesSheet != null) {
                if (taxiNumberText != null) {
                    taxiNumberText.setText(list.size() + " تاکسینو موجود");
                }
            }
            for (int i = 0; i < list.size(); i++) {
                taxiMarkers.add(mapManager.addMarker(new LatLng(list.get(i).getAsJsonObject().get("location_lat").getAsDouble(), list.get(i).getAsJsonObject().get("location_lan").getAsDouble()), R.drawable.ic_car));
            }
        } else {
            // "0" is also the value onRequestTravel checks before it lets the pickup be confirmed.
            pick_up_loading_near_taxi_number_txt.setText("0");
            if (carTypesSheet != null) {
                if (taxiNumberText != null) {
                    taxiNumberText.setText("0 تاکسینو موجود");
                }
            }
        }
    }

    /**
     * Builds one FavoriteAddress per result from place_name, the two loc entries and _id. If
     * parsing throws JsonParseException, the entry is still added, as null.
     */
    public void showSearchResults(com.google.gson.JsonArray list) {
        ArrayList<FavoriteAddress> searchArray = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            FavoriteAddress favoriteAddress = null;
            try {
                favoriteAddress = new FavoriteAddress(((JsonObject) list.get(i)).get("place_name").getAsString(),
                        ((JsonObject) list.get(i)).getAsJsonArray("loc").get(1).getAsDouble(),
                        ((JsonObject) list.get(i)).getAsJsonArray("loc").get(0).getAsDouble(),
                        ((JsonObject) list.get(i)).get("_id").getAsString());
            } catch (com.google.gson.JsonParseException e) {
                e.printStackTrace();
            }

            searchArray.add(favoriteAddress);
        }
        // A new adapter replaces the old one, and the spinner is hidden once the list is set.
        searchAdapter = new PlaceSearchAdapter(this, R.layout.search_row, searchArray);
        searchListView.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        setSearchLoading(false);
    }

    /**
     * Only this method creates mapManager. Camera listeners and the loaded callback are presumably
     * set up by MapController, since this class never registers them itself.
     */
    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        mapReady = 1;
        mapManager = new MapController(this, googleMap, getResources());
    }

    /**
     * Builds the trip panel the first time it is called for a ride. On every call it re-applies
     * the pay button for the current state. The displayed fare is cost minus discount: cost
     * "15000" with discount 3000 shows 12000.
     */
    public void showTaxiInfo(final TaxiInfo taxiInfo) {
        my_location_btn.setVisibility(View.GONE);
        if (taxiFindLayout != null) {
            removeFindLayout();
        }
        actionbar_cancel_btn.setVisibility(View.VISIBLE);
        if (topTravelPopup == null) {
            showTopTravelPopup();
            popupPending = false;
            bottomAnimatedArrow.setVisibility(View.GONE);
            bottomAnimatedArrow.setVisibility(View.VISIBLE);
            ratingBar.setProgress(taxiInfo.rate);
            carBaseText.setText("" + carCodeBase);
            carCodeText.setText(carCode);
            sourceAddressText.setText(taxiInfo.sourcePlace);
            destinationAddressText.setText(taxiInfo.destinationPlace);

            // The padding keeps markers clear of the top bar and the bottom panel while fitBounds
            // frames the pickup and destination.
            mapManager.setMapPadding(0, 110, 0, 160);
            mapManager.addMarker(new LatLng(taxiInfo.sourceLat, taxiInfo.sourceLng), R.drawable.ub__pin_pickup);
            mapManager.addMarker(new LatLng(taxiInfo.destinationLat, taxiInfo.destinationLng), R.drawable.ub__pin_destination);
            mapManager.setZoomControlsEnabled(true);
            mapManager.fitBounds(new LatLng(taxiInfo.sourceLat, taxiInfo.sourceLng), new LatLng(taxiInfo.destinationLat, taxiInfo.destinationLng));
            paymentType = taxiInfo.paymentType;
            carModelText.setText(taxiInfo.carModel);
            driverNameText.setText(driverName);

            popupCostText.setText((Integer.valueOf(taxiInfo.cost) - (taxiInfo.discountAmount)) + " تومان");

            travelId = taxiInfo.travelId;
            mf_source_address.setText(taxiInfo.sourcePlace);
            mf_destination_address.setText(taxiInfo.destinationPlace);
        }
        // For cash rides the pay button is hidden. The state checks below may show it again.
        if (!paymentType.equalsIgnoreCase("wallet")) {
            payBtn.setVisibility(View.GONE);
        }
        if (session.getTravelState() != null) {
            // In taxi_confirmed, sharing is off. A wallet that covers the net fare gets a pay-wait
            // dialog. Otherwise a top-up dialog opens for the whole net fare: with a wallet of
            // 8000, cost 10000 and discount 1000, 8000 < 9000, so top-up asks for 9000.
            if (session.getTravelState().equalsIgnoreCase("taxi_confirmed")) {
                informBtnImg.setEnabled(false);
                informBtn.setEnabled(false);
                payBtn.setVisibility(View.VISIBLE);
                if (paymentType.equalsIgnoreCase("wallet")) {
                    if (session.getWallet() >= Integer.valueOf(taxiInfo.cost) - taxiInfo.discountAmount) {
                        payBtnText.setText("پرداخت");
                        payBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogManager.showPaymentWaitDialog();
                            }
                        });
                    } else {
                        payBtnText.setText("افزایش اعتبار");
                        payBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                paymentDialog = new PaymentDialog(MainActivity.this,
                                        Integer.valueOf(taxiInfo.cost) - (taxiInfo.discountAmount), true, false);
                                paymentDialog.show();
                            }
                        });
                    }
                } else {
                    payBtn.setVisibility(View.GONE);
                }
            } else if (session.getTravelState().equalsIgnoreCase("travel_started")) {
                // In travel_started, sharing is on. An unpaid wallet ride with enough balance pays
                // over the socket, one with too little balance opens top-up, and a paid ride shows
                // its receipt.
                informBtnImg.setEnabled(true);
                informBtn.setEnabled(true);
                payBtn.setVisibility(View.VISIBLE);
                if (paymentType.equalsIgnoreCase("wallet")) {
                    if (!taxiInfo.isPaid) {
                        if (session.getWallet() >= Integer.valueOf(taxiInfo.cost) - taxiInfo.discountAmount) {
                            payBtnText.setText("پرداخت");

                            payBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With no socket connection the tap does nothing.
                                    if (ucabApplication.socketConnected) {
                                        mainPageRequests.getSocketHandler().sendPayCost(new io.socket.client.Ack() {
                                            @Override
                                            public void call(Object... args) {
                                                // The ack comes on the socket's thread: the views change on the main thread.
                                                runOnUiThread(new Runnable() {
                                                    public void run() {
                                                // A refused payment (result false) keeps the pay button.
                                                if (((JSONObject) args[0]).optBoolean("result")) {
                                                payBtnText.setText("رسید پرداخت");
                                                payBtn.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialogManager.showReceiptDialog(taxiInfo.cost + " تومان", taxiInfo.discountAmount + " تومان", (Integer.valueOf(taxiInfo.cost) - (Integer.valueOf(taxiInfo.discountAmount))) + " تومان", "پرداخت شده");
                                                    }
                                                });
                                                }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            payBtnText.setText("افزایش موجودی");
                            payBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    paymentDialog = new PaymentDialog(MainActivity.this, Integer.valueOf(taxiInfo.cost) - (taxiInfo.discountAmount), true, false);
                                    paymentDialog.show();
                                }
                            });
                        }
                    } else {
                        payBtnText.setText("رسید پرداخت");
                        payBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogManager.showReceiptDialog(taxiInfo.cost + " تومان", taxiInfo.discountAmount + " تومان", (Integer.valueOf(taxiInfo.cost) - (Integer.valueOf(taxiInfo.discountAmount))) + " تومان", "پرداخت شده");
                            }
                        });
                    }
                } else {
                    payBtn.setVisibility(View.GONE);
                }
            }
        }
        // driverImg is bound in showTopTravelPopup, so it stays null until the panel has been
        // built once.
        if (driverImg != null) {
            imageLoader.load(ucabApplication.imageBaseUrl + "/" + taxiInfo.driverAvatar).fit().centerCrop().config(Bitmap.Config.RGB_565).placeholder(R.drawable.customer).into(driverImg);
        }

        // Replaces the listener from setupClickListeners, so cancelling uses this ride's id
        // instead of reading it from the session.
        actionbar_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!session.getTravelState().equalsIgnoreCase("travel_started")) {
                    cancelTaxiRequest(taxiInfo.travelId);
                } else {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "تاکسینو");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "سلام.\n" + "من با تاکسینو در حال سفر هستم. از طریق لینک زیر میتونی اطلاعات سفر و راننده ی من رو ببینی \n" + shareLink);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "خبر دادن با"));
                }
            }
        });

        callDriverBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // A number without a leading zero gets one added; for example, "123" is dialled as
                // "0123".
                String phoneToCall = taxiInfo.driverPhone.trim().substring(0, 1).equals("0") ? taxiInfo.driverPhone : "0" + taxiInfo.driverPhone;
                intent.setData(Uri.parse("tel:" + phoneToCall));
                startActivity(intent);

            }
        });

        // Hides the selection chooser, the request popup and the address popups while the trip
        // panel shows.
        source_destination_chooser.setVisibility(View.GONE);
        source_destination_chooser_marker_img.setVisibility(View.GONE);
        request_travel_popup.setVisibility(View.GONE);
        source_popup.setVisibility(View.VISIBLE);
        destination_popup.setVisibility(View.VISIBLE);
        address_popups.setVisibility(View.GONE);
    }

    /**
     * Reuses a previously downloaded package only when its size and hash match the values stored
     * in the session. Otherwise any old file is deleted and a new download starts. Without network
     * only a toast appears.
     */
    public void startApkDownload(String url) {
        if (ucabApplication.getInstance().getNetworkChecker().isConnected()) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/rahtak/apk/app.apk");
            // An earlier download is offered again only while it holds the bytes that were downloaded.
            if (file.exists() && (String.valueOf(file.length()).equals(session.getUpdateSize())) && ApkDownloader.hashOf(file).equals(session.getUpdateHash())) {
                Uri path = Uri.parse("file://" + file.getAbsolutePath());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setDataAndType(path, "application/vnd.android.package-archive");
                startActivity(intent);
            } else {
                if (file.exists()) {
                    file.delete();
                }
                new ApkDownloader(this, "app.apk").execute(new String[]{url});
            }
        } else {
            showToast("دستگاه به اینترنت متصل نمی باشد");
        }
    }

    /**
     * Hides the keyboard, clears and removes the search overlay and moves the camera to the place
     * at zoom 12. Mode 0 fills the pickup address and placeId, and mode 1 fills the destination.
     * The camera move then ends in onCameraIdle, which reverse-geocodes again unless
     * skipAddressRefresh is set.
     */
    public void onPlaceSelected(String address, double latitude, double longitude, String placeId) {
        if (MainActivity.this.getCurrentFocus() != null)
            ((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(MainActivity.this.getCurrentFocus().getWindowToken(), 0);
        searchInput.setText("");
        searchListView.setAdapter(null);
        setSearchLoading(true);
        removeSearchLayout();
        mapManager.moveCameraTo(new LatLng(latitude, longitude), 12);
        if (addressMode == 0) {
            this.placeId = placeId;
            mf_source_address.setText(address);
        } else if (addressMode == 1) {
            mf_destination_address.setText(address);
        }

    }

    /**
     * Server ride events are ignored until start-up reaches stage 2. They then go to onAsyncEvents
     * as call_back_function on a background thread.
     */
    @Override
    public void onEvent(String type, JSONObject travel_detail, JSONObject driverData) {
        if (loadingStage == 2)
            org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateEvent("call_back_function", type, travel_detail, driverData));
    }

    /**
     * The drawer is closed before the page opens. Only the favorites page receives
     * from_search=false, which marks that it was not opened from the search box.
     */
    public void openDrawerPage(String name, boolean addtoBackstack) {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
        Intent sendIntent = new Intent();
        if (name.equalsIgnoreCase("favorite_list")) {
            sendIntent.putExtra("from_search", false);
        }
        sendIntent.setClass(this, DrawerActivity.class);
        sendIntent.putExtra("replaced_fragment", name);
        sendIntent.putExtra("addtobackstack", addtoBackstack);
        startActivity(sendIntent);
    }

    /**
     * Hides the overlays while the map is dragged and cancels the nearby-taxi request. In mode 1
     * with no ride it also cancels the fare and address requests and sets the destination to
     * "...", which onRequestTravel refuses until onCameraIdle fills it again.
     */
    @Override
    public void onCameraMoveStarted(int reason) {
        if (topTravelPopup != null) {
            topTravelPopup.setVisibility(View.GONE);
        }
        // && binds tighter than ||, so the popups hide when a ride exists, or when the popups
        // exist and the mode is not 2.
        if (session.getTravelId() != null || address_popups != null && addressMode != 2) {
            address_popups.setVisibility(View.GONE);
        }
        if (addressMode != 2 && source_destination_chooser != null)
            source_destination_chooser.setVisibility(View.GONE);
        clearTaxiMarkers();
        mainPageRequests.cancelRequest("get_Around_taxies");
        if (addressMode == 1) {
            if (session.getTravelId() == null) {
                mainPageRequests.cancelRequest("costreq");
                mainPageRequests.cancelRequest("centermarkeraddress");
                mf_destination_address.setText("...");
            }
        }
    }

    @Override
    public void onCameraMove() {

    }

    /**
     * The chooser is re-enabled first, because onRequestTravel disables it while saveTravel is
     * pending. Type 0 shows the message in a dialog, 1 a network error dialog, 3 a snackbar; other
     * types only re-enable.
     */
    public void onErrorResponse(int type, String message) {
        source_destination_chooser.setEnabled(true);
        if (type == 0) {
            dialogManager.showErrorDialog(message);
        } else if (type == 1) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("server_error_dialog"));
        } else if (type == 3) {
            showSnackbar("خطا در برقراری اتصال.لطفا مجددا تلاش فرمایید");
        }
    }

    /**
     * Going through EventBus lets callers on any thread show a toast; onUiEvents makes it on the
     * main thread.
     */
    public void showToast(String message) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("show_toast", message));
    }

    /**
     * The alert is shown only when the activity is in the background; otherwise the trip panel
     * shows the change.
     */
    public void onTaxiConfirmed(String type, JSONObject travelDetail, JSONObject driverData) {
        session.setTravelState("taxi_confirmed");
        org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("taxi_confirmed_operations"));
        if (!ucabApplication.activityVisible) {
            alertHelper.show("تاکسی یافت شد", "تاکسی در راه رسیدن به مکان مورد نظر شماست");
        }
    }

    /**
     * The frame animation is started in a posted runnable, after the drawable is attached to the
     * view; any failure to start is ignored.
     */
    public void showAppLoading(boolean show) {
        if (show) {
            app_loading_light_img.setImageDrawable((AnimationDrawable) android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.frame_anim));
            app_loading_light_img.post(new Runnable() {
                public void run() {
                    try {
                        ((AnimationDrawable) app_loading_light_img.getDrawable()).start();
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            app_loading_light_img.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.red));
        }
    }

    @Override
    public void onCameraMoveCanceled() {

    }

    public void setWalletBalance(int balance) {
        request_travel_popup_wallet_txt.setText(balance + " تومان");
        session.setWallet(balance);
    }

    /**
     * Reports for an older ride id are ignored.
     */
    public void onTaxiNotFoundFor(String travelId) {
        if (travelId.equalsIgnoreCase(session.getTravelId()))
            org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("taxi_not_found"));
    }

    public void onTravelStarted(String type, JSONObject travelDetail, JSONObject driverData) {
        session.setTravelState("travel_started");
        org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("travel_started_operations"));
        if (!ucabApplication.activityVisible) {
            alertHelper.show("سفر شروع شد", "با آرزوی سفری خوش برای شما");
        }
    }

    /**
     * A locked drawer cannot be swiped open during the choosing steps or a ride.
     */
    public void lockDrawer(boolean acceptLock) {
        if (acceptLock) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Counts one start-up step. With network, the socket and Play services all available, it
     * checks GPS; without network or socket it shows the retry row and stops the animation.
     */
    @Override
    public void onMapLoaded() {
        if (mapManager.getGoogleMap() != null) {
            mapLoaded = true;
            incrementLoadingStage();
            if (ucabApplication.getInstance().getNetworkChecker().isConnected() && ucabApplication.socketConnected) {
                if (isGooglePlayAvailable()) {
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    isLocationReady();
                }
            } else {
                app_start_loading_layout_try_lay.setVisibility(View.VISIBLE);
                showAppLoading(false);
            }
        }
    }

    /**
     * After a top-up is verified, it stores the balance and asks the server for the current ride.
     * The dedupe queue is cleared first, so the same state is processed again and the pay button
     * reflects the new balance.
     */
    public void onPaymentDone(int balance) {
        ucabApplication.getInstance().showMessage("کاربر عزیز، افزایش اعتبار شما با موفقیت انجام شد.", this);
        session.setWallet(balance);
        pendingDialog.dismiss();
        pendingRequest = "";
        mainPageRequests.getSocketHandler().sendAppOpen(new io.socket.client.Ack() {
            @Override
            public void call(Object... args) {
                JSONObject data = (JSONObject) args[0];
                if (data != null) {
                    try {
                        JSONObject travel_data = ((JSONObject) args[0]).getJSONObject("travel_data");
                        JSONObject driver_data = ((JSONObject) args[0]).getJSONObject("taxi_data");
                        String travelState = travel_data.getString("state");
                        callbackQueue.items.clear();
                        onEvent(travelState, travel_data, driver_data);
                    } catch (JSONException e) {
                    }

                }
            }
        });
    }

    /**
     * The cancel ack carries a plain Boolean. On true the flow resets through onCustomerCanceled;
     * on false only a toast appears.
     */
    public void cancelPendingTravel(String id) {

        mLoadingDialog.show();

        mainPageRequests.getSocketHandler().sendCancelTravel(id, new io.socket.client.Ack() {
            @Override
            public void call(Object... args) {
                boolean result = (Boolean) args[0];
                if (result) {
                    mLoadingDialog.dismiss();
                    onCustomerCanceled();
                } else {
                    showToast("خطایی رخ داده است");
                    mLoadingDialog.dismiss();
                }

            }
        });
    }

    /**
     * Shows the spinner in place of the taxi-count icon. When loading ends the icon returns and
     * starts rotating.
     */
    public void showPickupLoading(boolean show) {
        if (show) {
            if (pick_up_loading_near_taxi_number_img.getAnimation() != null) {
                pick_up_loading_near_taxi_number_img.clearAnimation();
            }
            pick_up_loading_near_taxi_number_img.setVisibility(View.INVISIBLE);
            pick_up_loading_near_taxi_number_loading.smoothToShow();
        } else {
            pick_up_loading_near_taxi_number_img.setVisibility(View.VISIBLE);
            start_rotate_anim(pick_up_loading_near_taxi_number_img);
            pick_up_loading_near_taxi_number_loading.smoothToHide();
        }
    }

    /**
     * Shows the overlays again and refreshes data for the new map centre. Mode 0 reverse-geocodes
     * the pickup and reloads nearby taxis of carType. Mode 1 reverse-geocodes the destination and
     * writes the centre into travelParams as the destination.
     */
    @Override
    public void onCameraIdle() {
        if (topTravelPopup != null) {
            topTravelPopup.setVisibility(View.VISIBLE);
        }
        if (address_popups != null && session.getTravelId() == null) {
            address_popups.setVisibility(View.VISIBLE);
        }
        if (source_destination_chooser != null && session.getTravelId() == null && addressMode != 2) {
            source_destination_chooser.setVisibility(View.VISIBLE);
        }
        if (source_destination_chooser_marker_img != null && session.getTravelId() == null && addressMode != 2) {
            source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
        }
        clearTaxiMarkers();
        // A place picked from favorites already set the address text, so this one idle skips the
        // lookup and resets the flag.
        if (!skipAddressRefresh) {
            if (session.getTravelId() == null) {
                if (addressMode == 0) {
                    mf_source_address.setText("جستجو...");
                    if (mapManager != null) {
                        if (mapManager.getGoogleMap() != null) {
                            // Clearing the map in mode 0 removes markers left from an earlier
                            // selection.
                            mapManager.clearMap();
                            mainPageRequests.loadCenterMarkerAddress(0, String.valueOf(mapManager.getCameraTarget().latitude), String.valueOf(mapManager.getCameraTarget().longitude));
                        }
                    }
                } else if (addressMode == 1) {
                    mf_destination_address.setText("جستجو...");
                    if (mapManager != null) {
                        if (mapManager.getGoogleMap() != null) {
                            mainPageRequests.loadCenterMarkerAddress(1, String.valueOf(mapManager.getCameraTarget().latitude), String.valueOf(mapManager.getCameraTarget().longitude));
                        }
                    }
                }
            }
        } else {
            skipAddressRefresh = false;
        }
        if (session.getTravelId() == null) {
            if (addressMode == 0) {
                if (mapManager.getGoogleMap() != null) {
                    clearTaxiMarkers();
                    mainPageRequests.loadAroundTaxis(String.valueOf(mapManager.getCameraTarget().latitude), String.valueOf(mapManager.getCameraTarget().longitude), carType);
                }
            } else if (addressMode == 1) {
                if (mapManager.getGoogleMap() != null) {
                    clearTaxiMarkers();
                    travelParams.remove("destination_lat");
                    travelParams.remove("destination_lan");
                    travelParams.put("customer_id", session.getId());
                    travelParams.put("token", session.getToken());
                    travelParams.put("destination_lat", String.valueOf(mapManager.getCameraTarget().latitude));
                    travelParams.put("destination_lan", String.valueOf(mapManager.getCameraTarget().longitude));
                }
            }
        }
    }

    /**
     * Acts only when the new balance is higher than the stored one. During a started ride it then
     * tries to pay the fare over the socket and turns the pay button into a receipt on success. A
     * lower or equal balance is just stored.
     */
    public void onPaymentCharged(int balance) {
        if (balance > session.getWallet()) {
            session.setWallet(balance);
            ucabApplication.getInstance().showMessage("کاربر عزیز، افزایش اعتبار شما با موفقیت انجام شد.", this);
            if (session.getTravelState() != null) {
                if (session.getTravelState().equalsIgnoreCase("travel_started")) {
                    if (session.getTravelId() != null) {
                        if (ucabApplication.socketConnected) {
                            mainPageRequests.getSocketHandler().sendPayCost(new io.socket.client.Ack() {
                                @Override
                                public void call(Object... args) {
                                    // The ack comes on the socket's thread: the message and the views change on the main thread.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                    try {
                                        if (((JSONObject) args[0]).getBoolean("result")) {
                                            Log.e("pay_cost_on_resume", "ok");
                                            ucabApplication.getInstance().showMessage("کاربر عزیز، پرداخت شما با موفقیت انجام شد.", MainActivity.this);
                                            if (topTravelPopup != null) {
                                                payBtnText.setText("رسید پرداخت");
                                                payBtn.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        dialogManager.showReceiptDialog(cost + " تومان", discountAmount + " تومان", (Integer.valueOf(cost) - (Integer.valueOf(discountAmount))) + " تومان", "پرداخت شده");
                                                    }
                                                });
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            }
        } else {
            session.setWallet(balance);
        }
    }

    public void showSnackbar(String message) {
        ucabApplication.getInstance().showMessage(message, this);
    }

    /**
     * true shows the searching animation with only the cancel bar. false shows the not-found text
     * with both bars, and the cancel bar is relabelled to "back" so it only resets the flow.
     */
    public void setTaxiSearching(boolean searching) {
        if (searching) {
            cancelSeekBarLay.setVisibility(View.VISIBLE);
            trySeekBarLay.setVisibility(View.GONE);
            findText.setVisibility(View.VISIBLE);
            notFoundText.setVisibility(View.GONE);
            footerFindText.setVisibility(View.VISIBLE);
            findLightImg.setImageDrawable((AnimationDrawable) android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.frame_anim));
            findLightImg.post(new Runnable() {
                public void run() {
                    try {
                        ((AnimationDrawable) findLightImg.getDrawable()).start();
                    } catch (Exception e) {
                    }
                }
            });
            cancelSeekBarText.setText("برای لغو سفر به سمت راست بکشید");
        } else {
            findText.setVisibility(View.GONE);
            notFoundText.setVisibility(View.VISIBLE);
            footerFindText.setVisibility(View.GONE);
            findLightImg.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.red));
            cancelSeekBarLay.setVisibility(View.VISIBLE);
            trySeekBarLay.setVisibility(View.VISIBLE);
            cancelSeekBarText.setText("بازگشت");
        }
    }

    /**
     * Replacing the "..." placeholder is what lets the discount button and onRequestTravel mode 2
     * go ahead.
     */
    public void setTravelCost(int travel_cost) {
        this.travelCost = travel_cost;
        request_travel_popup_cost_txt.setText("" + (travel_cost));
    }

    /**
     * Storing the id marks a ride as active for every session check. The bus event then opens the
     * driver-search overlay.
     */
    public void setConfirmedTravelId(String travel_id) {
        travelId = travel_id;
        session.setTravelId(travelId);
        org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("customer_confirm_travel"));
    }

    /**
     * The clear button appears only when loading has ended and the box holds text.
     */
    public void setSearchLoading(boolean status) {
        if (status) {
            searchLoading.setVisibility(View.VISIBLE);
            searchClearBtn.setVisibility(View.INVISIBLE);
        } else {
            searchLoading.setVisibility(View.GONE);
            if (!searchInput.getText().toString().equalsIgnoreCase("")) {
                searchClearBtn.setVisibility(View.VISIBLE);

            } else {
                searchClearBtn.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Advances the booking by one step. Mode 0 needs a resolved pickup and at least one nearby
     * taxi. Mode 1 needs a resolved destination and asks for the fare and wallet. Mode 2 needs the
     * fare and submits the ride. Before the map loads only a snackbar appears.
     */
    public void onRequestTravel() {
        if (mapLoaded) {
            if (addressMode == 0) {
                // The searching and out-of-area texts mean the pickup address is not usable yet.
                if (!mf_source_address.getText().toString().equals("جستجو...") && !mf_source_address.getText().toString().equals("خارج از محدوده")) {
                    // "0" nearby taxis blocks the pickup; the count is shaken instead.
                    if (pick_up_loading_near_taxi_number_txt.getText().toString().equals("0")) {
                        pick_up_loading_near_taxi_number_txt.startAnimation(shakeAnim);
                        pick_up_loading_txt.startAnimation(shakeAnim);
                        if (carTypesSheet != null) {
                            if (taxiNumberText != null) {
                                taxiNumberText.startAnimation(shakeAnim);
                            }
                        }
                    } else {
                        if (carTypesSheet != null) {
                            carTypeSeekBar.setVisibility(View.GONE);
                            taxiNumberLay.setVisibility(View.GONE);
                        }
                        source_popup.setEnabled(false);
                        destination_popup.setEnabled(true);
                        mf_destination_address.setText("...");
                        pick_up_loading_txt.setText("انتخاب مقصد");
                        drawer_icon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
                        // During selection the drawer icon becomes a back arrow, and
                        // onDrawerIconClick steps back instead of opening the drawer.
                        drawer_icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onDrawerIconClick();
                            }
                        });
                        lockDrawer(true);
                        // Parameters from any earlier selection are dropped before the new pickup
                        // is written.
                        travelParams.clear();
                        addressMode = 1;
                        if (carSheetBtnText != null) {
                            carSheetBtnText.setText("انتخاب مقصد");
                        }
                        // The pickup is the map centre at the moment of confirmation.
                        sourceMarker = mapManager.addMarker(mapManager.getCameraTarget(), R.drawable.ub__pin_pickup);
                        travelParams.put("source_lat", String.valueOf(mapManager.getCameraTarget().latitude));
                        travelParams.put("source_lan", String.valueOf(mapManager.getCameraTarget().longitude));
                        travelParams.put("customer_lat", String.valueOf(customerLat));
                        travelParams.put("customer_lan", String.valueOf(customerLng));
                        travelParams.put("token", session.getToken());
                        source_destination_chooser_marker_img.setImageResource(R.drawable.ub__pin_destination);
                        source_destination_chooser.setVisibility(View.VISIBLE);
                        source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
                        destination_popup.setVisibility(View.VISIBLE);
                        destination_popup_search_btn.setVisibility(View.VISIBLE);
                        mapManager.animateCamera(0, -150);
                    }
                } else {
                    mf_source_address.startAnimation(shakeAnim);
                }
            } else if (addressMode == 1) {
                // Taxi markers are cleared before the checks, so they go even when the destination
                // is not accepted.
                clearTaxiMarkers();
                if (!mf_destination_address.getText().toString().equals("جستجو...") && !mf_destination_address.getText().toString().equals("...") && !mf_destination_address.getText().toString().equals("خارج از محدوده")) {
                    if ((mapManager != null) && (mapManager.getGoogleMap() != null)) {
                        mapManager.getGoogleMap().stopAnimation();
                    }
                    removeCarTypeSheet();
                    showRequestPopup();
                    source_popup.setEnabled(false);
                    destination_popup.setEnabled(false);
                    // The placeholder stays until setTravelCost runs, and the mode 2 check refuses
                    // to submit while it shows.
                    request_travel_popup_cost_txt.setText("...");
                    // The fare request uses the destination that onCameraIdle stored; the lines
                    // below write the same camera target again.
                    mainPageRequests.requestTravelCost(travelParams);
                    addressMode = 2;
                    destinationMarker = mapManager.addMarker(mapManager.getCameraTarget(), R.drawable.ub__pin_destination);
                    travelParams.put("destination_lat", String.valueOf(mapManager.getCameraTarget().latitude));
                    travelParams.put("destination_lan", String.valueOf(mapManager.getCameraTarget().longitude));
                    source_destination_chooser.setVisibility(View.GONE);
                    source_destination_chooser_marker_img.setVisibility(View.GONE);
                    request_travel_popup_cost_txt.setPaintFlags(request_travel_popup_cost_txt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    request_travel_popup_discounted_txt.setText("");
                    // Each confirmation starts from wallet payment, and the switch is checked to
                    // match.
                    selectedPayType = "wallet";
                    setPaymentEnabled(true);
                    request_travel_popup_choose_pay_type_btn.setChecked(true);
                    mainPageRequests.requestWallet(2);
                    // One listener refits the map: the one of an earlier confirmation goes.
                    request_travel_popup.getViewTreeObserver().removeGlobalOnLayoutListener(requestPopupFitter);
                    request_travel_popup.getViewTreeObserver().addOnGlobalLayoutListener(requestPopupFitter = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The map is refitted to pickup and destination only while both the
                            // request popup and the address popups are visible.
                            if (request_travel_popup.getVisibility() == View.VISIBLE) {
                                if (address_popups.getVisibility() == View.VISIBLE)
                                    mapManager.fitBounds(new LatLng(Double.parseDouble(travelParams.get("source_lat")),
                                            Double.parseDouble(travelParams.get("source_lan"))),
                                            new LatLng(Double.parseDouble(travelParams.get("destination_lat")),
                                                    Double.parseDouble(travelParams.get("destination_lan"))));
                            }
                        }
                    });

                    request_travel_popup.setVisibility(View.VISIBLE);
                    mapManager.setZoomControlsEnabled(false);
                } else {
                    mf_destination_address.startAnimation(shakeAnim);
                }
            } else if (addressMode == 2) {
                source_popup.setEnabled(false);
                destination_popup.setEnabled(false);
                // The fare and the destination must both be valid before the ride is saved.
                if (mf_destination_address.getText().toString().equals("خارج از محدوده")) {
                    mf_destination_address.startAnimation(shakeAnim);
                } else if (request_travel_popup_cost_txt.getText().toString().equals("...")) {
                    request_travel_popup_cost_txt.startAnimation(shakeAnim);
                } else {
                    NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                    if (networkChecker.isConnected() && ucabApplication.socketConnected) {
                        // The chooser stays disabled until onErrorResponse or a flow reset enables
                        // it again, so a second tap cannot submit the ride twice.
                        source_destination_chooser.setEnabled(false);
                        mainPageRequests.saveTravel(session.getId(), travelParams.get("source_lat"), travelParams.get("source_lan"), travelParams.get("destination_lat"), travelParams.get("destination_lan"), travelParams.get("customer_lat"), travelParams.get("customer_lan"), String.valueOf(travelCost), selectedPayType, discountCode, carType);
                    } else {
                        source_destination_chooser.setEnabled(true);
                        showSnackbar("خطا در برقراری اتصال.لطفا مجددا تلاش نمایید");
                    }
                }
            }
        } else {
            showSnackbar("لطفا منتظر بمانید تا نقشه بارگزاری شود");
        }
    }

    /**
     * Shows the start-up screen with its animation. Without network or socket it switches at once
     * to the retry row.
     */
    public void showLoadingScreen() {
        if (!socketStarted)
            mainPageRequests.checkForUpdate();
        app_start_loading_layout_try_lay.setVisibility(View.GONE);
        showAppLoading(true);
        app_start_loading_layout.setVisibility(View.VISIBLE);
        if (!ucabApplication.getInstance().getNetworkChecker().isConnected() || !ucabApplication.socketConnected) {
            app_start_loading_layout_try_lay.setVisibility(View.VISIBLE);
            showAppLoading(false);
        }
    }

    public void resetDrawerIcon() {
        drawer_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDrawerIconClick();
            }
        });
    }

    /**
     * Asks for a fix at most every 20 seconds with balanced power accuracy.
     */
    protected void initLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(20000L);
        locationRequest.setFastestInterval(20000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    /**
     * Only the step that lands exactly on 2 posts the update, so it fires once per activity
     * instance.
     */
    public void incrementLoadingStage() {
        loadingStage = loadingStage + 1;
        if (loadingStage == 2) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateEvent("Loading_fragment_update_state"));
        }
    }

    /**
     * Request code 2 applies a discount. For example, travelCost 10000 with discount 2500 shows
     * 7500 and strikes through the original. Other results are matched by result code: 3 resets
     * the flow, and 4 carries a place picked from favorites.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                int discountVal = data.getIntExtra("discount_value", 0);
                discountCode = data.getStringExtra("discount_code");
                request_travel_popup_discounted_txt.setText(String.valueOf(travelCost - discountVal));
                request_travel_popup_discounted_txt.setVisibility(View.VISIBLE);
                request_travel_popup_cost_txt.setPaintFlags(request_travel_popup_cost_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        } else if (resultCode == 3) {
            clearChooseLevel();
        } else if (resultCode == 4) {
            skipAddressRefresh = true;
            onPlaceSelected(data.getStringExtra("address"), data.getDoubleExtra("place_lat", 0), data.getDoubleExtra("place_lan", 0), data.getStringExtra("place_id"));
        }
    }

    /**
     * Runs on an EventBus background thread. Any view change here must be handed to the main
     * thread.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAsyncEvents(UpdateEvent event) {
        switch (event.name) {
            case "Loading_fragment_update_state":
                // With a saved ride and network, the ride is fetched again and replayed through
                // onEvent. Without network the retry row shows. With network but no ride, the
                // start-up screen is simply dismissed.
                if (session.getTravelId() != null && ucabApplication.getInstance().getNetworkChecker().isConnected()) {
                    mainPageRequests.getSocketHandler().sendAppOpen(new io.socket.client.Ack() {
                        @Override
                        public void call(Object... args) {
                            JSONObject data = (JSONObject) args[0];
                            if (data != null) {
                                try {
                                    JSONObject travel_data = ((JSONObject) args[0]).getJSONObject("travel_data");
                                    JSONObject driver_data = ((JSONObject) args[0]).getJSONObject("taxi_data");
                                    String travelState = travel_data.getString("state");
                                    onEvent(travelState, travel_data, driver_data);
                                } catch (JSONException e) {
                                }

                            }
                        }
                    });
                } else if (!ucabApplication.getInstance().getNetworkChecker().isConnected()) {
                    // This subscriber runs on a background thread: the views change on the main thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                    app_start_loading_layout_try_lay.setVisibility(View.VISIBLE);
                    showAppLoading(false);
                        }
                    });
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("dismiss_apploading_on_socket_connected"));
                }
                break;
            case "call_back_function":

                try {
                    // skip a state that was already handled; events come on several threads
                    synchronized (callbackQueue.items) {
                    // Worked example: with ["taxi_founded"] stored, another taxi_founded leaves
                    // the switch here. A taxi_confirmed replaces the entry, giving
                    // ["taxi_confirmed"].
                    if (callbackQueue.hasItems() && callbackQueue.size() != 0) {
                        if (callbackQueue.contains(event.state))
                            break;
                        callbackQueue.items.clear();
                        callbackQueue.add(event.state);
                    } else {
                        callbackQueue.add(event.state);
                    }
                    }
                    // Before any state is handled, the booking controls are hidden on the main
                    // thread.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("inTravelPrimaryOperation"));
                    int rate = 0;
                    Log.e("data::", event.travelData.toString());
                    cost = String.valueOf(event.travelData.getInt("cost"));
                    // Driver fields are read only for states that come with a driver. For the
                    // other states they keep their previous values.
                    if (!event.state.equalsIgnoreCase("taxi_not_found") && !event.state.equalsIgnoreCase("none") && !event.state.equalsIgnoreCase("support_canceled")) {
                        driverCarModel = event.driverData.getString("model") + " " + event.driverData.getString("car_color");
                        carCode = event.driverData.getString("car_code");
                        carCodeBase = event.driverData.getInt("car_code_base");
                        driverName = event.driverData.getString("driver_name");
                        driverPhone = event.driverData.getString("driver_phone_number");
                        driverAvatar = event.driverData.getString("driver_avatar");
                        rate = event.driverData.getInt("rate");
                        remainingTime = String.valueOf(event.travelData.getInt("remaning_time"));
                    }
                    shareLink = event.travelData.getString("share_link");
                    double source_lat = event.travelData.getDouble("source_lat");
                    double source_lng = event.travelData.getDouble("source_lan");
                    double destination_lng = event.travelData.getDouble("destination_lan");
                    double destination_lat = event.travelData.getDouble("destination_lat");
                    String source_place = event.travelData.getString("source_place");
                    String destination_place = event.travelData.getString("destination_place");
                    paymentType = event.travelData.getString("payment_type");
                    isPaid = event.travelData.getBoolean("is_paid");
                    dateTime = event.travelData.getString("readable_date") + " ساعت " + event.travelData.getString("time");
                    discountAmount = event.travelData.getInt("discount_amount");
                    String id = event.travelData.getString("_id");
                    // The state and id are saved before dispatch, so the handlers below read the
                    // new ride from the session.
                    session.setTravelState(event.state);
                    session = new AppPreferences(this);
                    session.setTravelId(id);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("dismiss_apploading_on_socket_connected"));
                    if (event.state.equals("customer_confirmed")) {
                        onCustomerConfirmed();
                    } else if (event.state.equals("taxi_founded")) {

                        travelId = session.getTravelId();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("taxi_founded"));
                    } else if (event.state.equals("taxi_confirmed")) {
                        // On the main thread the trip panel is built here directly. On any other
                        // thread the same TaxiInfo is posted so that onUiEvents builds it.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            updateDrawerIcon();
                            resetDrawerIcon();
                            lockDrawer(true);
                            showTaxiInfo(new TaxiInfo(discountAmount,
                                    isPaid, cost, remainingTime, id, driverCarModel, driverName, driverPhone, source_lat, source_lng, destination_lat, destination_lng, paymentType, source_place, destination_place, driverAvatar, carCode, carCodeBase, rate));
                        } else {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("taxi_confirmed", new TaxiInfo(discountAmount,
                                    isPaid, cost, remainingTime, id, driverCarModel, driverName, driverPhone, source_lat, source_lng, destination_lat, destination_lng, paymentType, source_place, destination_place, driverAvatar, carCode, carCodeBase, rate)));
                        }
                        onTaxiConfirmed(event.state, event.travelData, event.driverData);
                    } else if (event.state.equals("travel_started")) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {

                            // The tracked taxi marker is removed once the trip starts.
                            if (taxiMarker != null) {
                                taxiMarker.remove();
                            }
                            updateDrawerIcon();
                            resetDrawerIcon();
                            lockDrawer(true);
                            showTaxiInfo(new TaxiInfo(discountAmount,
                                    isPaid, cost, remainingTime, id, driverCarModel, driverName, driverPhone, source_lat, source_lng, destination_lat, destination_lng, paymentType, source_place, destination_place, driverAvatar, carCode, carCodeBase, rate));
                            if (topTravelPopup != null) {
                                if (isPaid) {
                                    payBtn.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("travel_started", new TaxiInfo(discountAmount,
                                    isPaid, cost, remainingTime, id, driverCarModel, driverName, driverPhone, source_lat, source_lng, destination_lat, destination_lng, paymentType, source_place, destination_place, driverAvatar, carCode, carCodeBase, rate)));
                        }
                        onTravelStarted(event.state, event.travelData, event.driverData);
                    } else if (event.state.equals("finish_commented")) {
                        onFinishedOperations();
                    } else if (event.state.equals("put_off_searching")) {
                        onTaxiPutOff();
                    } else if (event.state.equals("taxi_canceled")) {
                        onTaxiCanceled();
                    } else if (event.state.equals("support_canceled")) {
                        onTaxiOffline();
                    } else if (event.state.equals("customer_canceled")) {
                        onCustomerCanceled();
                    } else if (event.state.equals("taxi_not_found") || event.state.equals("none")) {
                        clearChooseLevel();
                    } else if (event.state.equals("finished")) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("removeTaxiTrackMarker"));
                        if (!ucabApplication.commentShown) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.putExtra("driver_name", driverName);
                            intent.putExtra("driver_car_model", driverCarModel);
                            intent.putExtra("car_base", carCodeBase);
                            intent.putExtra("car_code", carCode);
                            intent.putExtra("cost", cost);
                            intent.putExtra("is_paid", isPaid);
                            intent.putExtra("discount_amount", discountAmount);
                            intent.putExtra("date_time", dateTime);
                            intent.putExtra("pay_type", paymentType);
                            intent.putExtra("total_cost", "" + (Integer.valueOf(cost) - Integer.valueOf(discountAmount)));
                            intent.putExtra("driver_avatar", driverAvatar);
                            intent.setClass(this, CommentActivity.class);
                            startActivityForResult(intent, 3);
                        }
                    }
                } catch (JSONException e) {
                }
                break;
        }
    }

    /**
     * Back handling in order: close the drawer, then close search, then step back one booking
     * mode. With no step left it goes to the home screen, and with fragments on the back stack it
     * forwards the press to the top tab.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE) {
                    if (MainActivity.this.getCurrentFocus() != null)
                        ((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(MainActivity.this.getCurrentFocus().getWindowToken(), 0);
                    searchInput.setText("");
                    searchListView.setAdapter(null);
                    setSearchLoading(false);
                    removeSearchLayout();
                } else {
                    if (addressMode != 0) //state 0 = nothing is selected
                    {
                        // Stepping back is allowed only while no driver-search overlay and no
                        // saved ride exist; otherwise back leaves to the home screen.
                        if (taxiFindLayout == null && session.getTravelId() == null) {
                            switch (addressMode) {
                                case 1: //state 1 = source is selected
                                    if (carSheetBtnText != null) {
                                        carSheetBtnText.setText("انتخاب مبدا");
                                    }
                                    clearChooseLevel();
                                    break;
                                // Returning to mode 1 drops the destination marker and coordinates
                                // and shows the car sheet again.
                                case 2: //state 2 is when destination is selected
                                    destination_popup.setEnabled(true);
                                    pick_up_loading_txt.setText("انتخاب مقصد");
                                    if (carSheetBtnText != null) {
                                        carSheetBtnText.setText("انتخاب مقصد");
                                    }
                                    mapManager.setMapPadding(0, 110, 0, 160);
                                    request_travel_popup.setVisibility(View.GONE);
                                    if (destinationMarker != null) {
                                        destinationMarker.remove();
                                    }
                                    travelParams.remove("destination_lat");
                                    travelParams.remove("destination_lan");
                                    source_destination_chooser_marker_img.setImageResource(R.drawable.ub__pin_destination);
                                    source_destination_chooser.setVisibility(View.VISIBLE);
                                    source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
                                    destination_popup_search_btn.setVisibility(View.VISIBLE);
                                    addressMode = 1;
                                    showCarTypeSheet();
                                    lockDrawer(true);
                                    mapManager.setZoomControlsEnabled(true);
                                    break;
                            }
                        } else {
                            goHome();
                        }
                    } else {
                        goHome();
                    }
                }
            } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // The press is forwarded only when the top entry is one of drawerTabNames; any
                // other entry leaves back without effect.
                for (int i = 0; i < drawerTabNames.length; i++) {
                    if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName().equals(drawerTabNames[i])) {
                        BaseFragment fragment = ((BaseFragment) getCurrentFragment());
                        fragment.onBackPressed();
                    }
                }
            } else {
                goHome();
            }
        }
    }

    /**
     * The order matters: views are bound before anything touches them, and component.inject runs
     * before showLoadingScreen and startSocketListening. Those calls use mainPageRequests, a field
     * this class never assigns itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        carType = "normal";
        callbackQueue = new ItemQueue<>();
        ButterKnife.bind(this);
        MainComponent component = DaggerMainComponent.builder()
                .mainModule(new MainModule(this))
                .applicationComponent(ucabApplication.from(this).appComponent)
                .build();
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideup);
        slideUpHideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_anim);
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        component.inject(this);
        dialogManager = new DialogManager(this);
        CallbackRegistry.getInstance().setErrorListener(this);
        CallbackRegistry.getInstance().setCompleteListener(this);
        alertHelper = new AlertHelper(this);
        app = (ucabApplication) ucabApplication.appContext();
        shakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake);
        bottomArrowAnim = AnimationUtils.loadAnimation(this, R.anim.bottom_arrow_shake);
        actionbar_below_line.setVisibility(View.GONE);
        searchAdapter = new PlaceSearchAdapter(MainActivity.this, R.layout.search_row, new ArrayList<FavoriteAddress>());
        setupClickListeners();
        apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(this)
                .addApi(com.google.android.gms.location.LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        initMap();
        // The event listener is registered before the socket starts listening, so early events
        // reach onEvent; those arriving before stage 2 are dropped.
        CallbackRegistry.getInstance().setEventListener(this);
        pendingDialog = new LoadingDialog(this);
        mLoadingDialog = new ProgressDialog(this, 0).cancelable(false);
        showLoadingScreen();
        loadDrawerAvatar();
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                loadDrawerAvatar();
                mainPageRequests.requestWallet(1);
                drawer_user_name.setText(session.getName());
                drawer_user_phone.setText(session.getPhoneNumberEnteredForCode());

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        setupDrawerItems();
        mainPageRequests.startSocketListening();
    }

    /**
     * Unregisters from EventBus and clears the application's visibility and liveness flags.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        ucabApplication.clearActivityVisible();
        ucabApplication.clearMainActivityAlive();
        ucabApplication.clearMainActivityShowing();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every item closes the drawer; no item opens a page.
        item.setChecked(true);
        //Closing drawer on item click
        mDrawerLayout.closeDrawers();
        item.getItemId();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    /**
     * Location updates stop while hidden. The flags tell other handlers that the screen is in the
     * background but the activity is still alive.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (apiClient.isConnected()) {
            stopLocationUpdates();
        }
        ucabApplication.clearActivityVisible();
        ucabApplication.setMainActivityAlive();
    }

    protected void stopLocationUpdates() {
        if (apiClient != null)
            com.google.android.gms.location.LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The '#' is URI-encoded because a raw '#' would start a fragment and be cut
                    // from the dialled number.
                    String ussdCode = "*788*97*654321" + Uri.encode("#");
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ussdCode)));
                }
                return;
            }
        }
    }

    /**
     * Re-checks the install, counts a start-up step, restarts location updates, opens a deferred
     * summary, marks the screen visible, refreshes the wallet and verifies a pending payment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isAppInstalled()) {
            startActivity(new Intent(getApplicationContext(), UninstallDialog.class));
        }
        // Together with onMapLoaded this makes two steps. The first resume gives 1 and the map
        // load gives 2, in either order; later resumes do not count again.
        if (loadingStage != 2)
            incrementLoadingStage();
        if (apiClient.isConnected()) {
            startLocationUpdates();
        }
        if (pendingComment) {
            pendingComment = false;

            if (!ucabApplication.commentShown) {
                if (!cost.equalsIgnoreCase("")) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("removeTaxiTrackMarker"));
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("driver_name", driverName);
                    intent.putExtra("driver_car_model", driverCarModel);
                    intent.putExtra("car_base", carCodeBase);
                    intent.putExtra("car_code", carCode);
                    intent.putExtra("cost", cost);
                    intent.putExtra("is_paid", isPaid);
                    intent.putExtra("discount_amount", discountAmount);
                    intent.putExtra("date_time", dateTime);
                    intent.putExtra("pay_type", paymentType);
                    intent.putExtra("total_cost", "" + (Integer.valueOf(cost) - Integer.valueOf(discountAmount)));
                    intent.putExtra("driver_avatar", driverAvatar);
                    intent.setClass(this, CommentActivity.class);
                    startActivityForResult(intent, 3);
                }
            }

        }
        ucabApplication.setActivityVisible();
        ucabApplication.setMainActivityAlive();
        ucabApplication.setMainActivityShowing();
        mainPageRequests.requestWallet(1);
        // A payment started in another screen is checked here. onPaymentDone or
        // cancelPendingRequest ends the wait.
        if (!pendingRequest.equals("")) {
            pendingDialog.show();
            mainPageRequests.verifyPayment(pendingRequest);
        }

    }

    /**
     * Registering in onStart and unregistering only in onError or onDestroy keeps events flowing
     * while the activity is stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (apiClient != null) {
            apiClient.connect();
        }

        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(MainActivity.this);
        }
    }

    /**
     * Disconnecting stops location updates and dropping the map requests avoids replies for a
     * screen that is no longer shown.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (apiClient != null) {
            apiClient.disconnect();
        }
        mainPageRequests.cancelRequest("get_Around_taxies");
        mainPageRequests.cancelRequest("costreq");
        mainPageRequests.cancelRequest("centermarkeraddress");
    }

    /**
     * Main-thread side of the bus: every view change posted from sockets or background events is
     * applied here.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onUiEvents(BusEvent event) {

        switch (event.action) {
            case "dismiss_apploading":
                hideLoading();
                break;
            case "dismiss_apploading_on_socket_connected":
                // The car sheet appears only when there is no ride, no existing sheet and the user
                // is not at the fare step.
                if (session.getTravelId() == null && carTypesSheet == null) {
                    if (addressMode != 2) {
                        showCarTypeSheet();
                    }
                }
                if (mapManager != null) {
                    if (mapManager.getGoogleMap() != null) {
                        mapManager.animateCamera(0, -5);
                    }
                }
                hideLoading();
                break;
            case "customer_confirm_travel":
                showTaxiFindLayout();
                setTaxiSearching(true);
                break;
            case "try_btn_operations":
                setTaxiSearching(true);
                break;
            case "server_error_dialog":
                dialogManager.showNetworkErrorDialog();
                break;
            case "inTravelPrimaryOperation":
                hideRequestViews();
                break;
            case "show_toast":
                Toast.makeText(this, event.message, Toast.LENGTH_LONG).show();
                break;
            case "taxi_arrived":
                dialogManager.showMessageDialog("تاکسینو شما رسید لطفا برای سوار شدن تشریف ببرید");
                break;
            case "taxi_get_offline":
            case "support_canceled_travel":
                if (topTravelPopup != null) {
                    removeTopTravelPopup();
                }
                break;
            case "taxi_put_off_travel":
                if (topTravelPopup != null) {
                    removeTopTravelPopup();
                }
                if (taxiFindLayout == null) {
                    showTaxiFindLayout();
                }
                setTaxiSearching(true);
                // The search panel is reused with a message saying that the driver dropped the
                // ride.
                findText.setText("راننده سفر را لغو کرد. در حال یافتن راننده جدید");
                if (!ucabApplication.activityVisible) {
                    alertHelper.show("راننده سفر را لغو کرد", "تاکسی در راه رسیدن به مکان مورد نظر شماست");
                }
                break;
            case "taxi_not_found":
                setTaxiSearching(false);
                // Emptying the queue lets the same state be processed again after a retry.
                if (callbackQueue != null) {
                    callbackQueue.items.clear();
                }
                if (!ucabApplication.activityVisible) {
                    alertHelper.show("تاکسی یافت نشد", "تاکسی یافت نشد چند لحظه دیگر تلاش نمایید");
                }
                break;
            case "taxi_canceled_travel":
                if (topTravelPopup != null) {
                    removeTopTravelPopup();
                }
                break;
            case "travel_is_paid":
                payBtn.setVisibility(View.GONE);
                break;
            case "customer_confirmed":
            case "taxi_founded":
                if (taxiFindLayout == null) {
                    showTaxiFindLayout();
                }
                setTaxiSearching(true);
                break;
            case "taxi_confirmed":
                updateDrawerIcon();
                resetDrawerIcon();
                lockDrawer(true);
                showTaxiInfo(event.taxiInfo);
                break;
            case "removeTaxiTrackMarker":
                // Clearing the map also removes the pickup and destination markers of the ride.
                if (taxiMarker != null && mapManager != null && mapManager.getGoogleMap() != null) {
                    taxiMarker.remove();
                    mapManager.clearMap();
                }
                if (topTravelPopup != null) {
                    removeTopTravelPopup();
                }
                break;
            case "travel_started":
                drawer_icon.setVisibility(View.GONE);
                actionbar_cancel_btn_txt.setText("");
                if (taxiMarker != null) {
                    taxiMarker.remove();
                }
                updateDrawerIcon();
                resetDrawerIcon();
                lockDrawer(true);
                showTaxiInfo(event.taxiInfo);
                break;
            case "taxi_confirmed_operations":
                stateText.setText("تاکسی\nدر راه");
                break;
            case "travel_started_operations":
                drawer_icon.setVisibility(View.GONE);
                stateText.setText("در حال\nسفر");
                stateText.setBackgroundResource(R.drawable.started_state_bg);

                actionbar_cancel_btn.setVisibility(View.GONE);
                break;
            case "finished_operations":
                if (!ucabApplication.mainActivityAlive) {
                    alertHelper.show("پایان سفر", "سفر شما با موفقیت پایان یافت");
                }
                if (taxiMarker != null) {
                    taxiMarker.remove();
                }
                if (topTravelPopup != null) {
                    removeTopTravelPopup();
                }
                break;
            case "customer_canceled_operations":
                if (topTravelPopup != null) {
                    removeTopTravelPopup();
                }
                break;
            case "track_taxi":
                try {
                    String lat = event.data.getString("location_lat");
                    String lng = event.data.getString("location_lan");
                    // remaining_time is shown on two lines with its unit below the number.
                    String remTime = String.valueOf(event.data.getInt("remaining_time")) + "\n دقیقه";
                    if (stateText != null) {
                        stateText.setText(remTime);
                    }
                    // The old taxi marker is removed before the new one is placed, so only one
                    // taxi shows.
                    if (taxiMarker != null) {
                        taxiMarker.remove();
                        taxiMarker = null;
                    }
                    taxiMarker = mapManager.addMarker(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)), R.drawable.ic_car);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "dismiss_loading":
                event.dialog.dismiss();
                break;
            // Full reset to mode 0. It clears payment, discount and ride fields, removes all
            // markers and ride overlays, clears the session ride, unlocks the drawer and reloads
            // the centre address and nearby taxis. Many views are touched here, so the reset runs
            // on the main thread.
            case "clear_choose_level":
                isPaid = false;
                discountCode = "";
                selectedPayType = "wallet";

                travelId = "";
                my_location_btn.setVisibility(View.VISIBLE);
                drawer_icon.setVisibility(View.VISIBLE);
                carType = "normal";
                shareLink = "";
                actionbar_cancel_btn.setVisibility(View.GONE);
                actionbar_cancel_btn_txt.setText("لغو سفر");
                address_popups.setVisibility(View.VISIBLE);
                source_popup.setEnabled(true);
                source_popup.setVisibility(View.VISIBLE);
                destination_popup.setEnabled(true);
                callbackQueue.items.clear();
                source_destination_chooser.setEnabled(true);
                placeId = "";
                if (sourceMarker != null) {
                    sourceMarker.remove();
                }
                if (destinationMarker != null) {
                    destinationMarker.remove();
                }
                if (taxiMarker != null) {
                    taxiMarker.remove();
                }
                if (travelParams != null) {
                    travelParams.clear();
                }
                if (mapManager != null) {
                    if (mapManager.getGoogleMap() != null) {
                        mapManager.setMapPadding(0, 110, 0, 160);
                        mapManager.clearMap();
                    }
                }
                setPaymentEnabled(true);
                session.setTravelId(null);
                session.setTravelState(null);
                session.setTravelId(null);
                if (taxiFindLayout != null)
                    removeFindLayout();
                if (topTravelPopup != null) {
                    removeTopTravelPopup();
                }

                source_destination_chooser_marker_img.setImageResource(R.drawable.ub__pin_pickup);
                source_destination_chooser.setVisibility(View.VISIBLE);
                source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
                request_travel_popup.setVisibility(View.GONE);
                pick_up_loading_txt.setText("انتخاب مبدا");
                destination_popup.setVisibility(View.GONE);
                destination_popup_search_btn.setVisibility(View.GONE);
                source_popup.setVisibility(View.VISIBLE);

                addressMode = 0;
                discountAmount = 0;
                travelCost = 0;
                cost = "";
                request_travel_popup_cost_txt.setPaintFlags(request_travel_popup_cost_txt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                request_travel_popup_discounted_txt.setText("");
                request_travel_popup_discounted_txt.setVisibility(View.GONE);
                lockDrawer(false);
                drawer_icon.setImageResource(R.drawable.ic_menu_white_24dp);
                mapManager.setZoomControlsEnabled(true);
                mf_source_address.setText("جستجو...");
                if (mainPageRequests != null) {
                    mainPageRequests.loadCenterMarkerAddress(0, String.valueOf(mapManager.getCameraTarget().latitude), String.valueOf(mapManager.getCameraTarget().longitude));
                    mainPageRequests.loadAroundTaxis(String.valueOf(mapManager.getCameraTarget().latitude), String.valueOf(mapManager.getCameraTarget().longitude), carType);
                }
                // The summary may show again for the next ride.
                ucabApplication.commentShown = false;
                showCarTypeSheet();
                break;
        }
    }

    /**
     * Sends the task to the home screen instead of finishing, so the activity and its socket stay
     * alive.
     */
    public void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.RIGHT);
        mainPageRequests.requestWallet(1);

    }

    public void cancelPendingRequest() {
        pendingRequest = "";
        pendingDialog.dismiss();
    }

    public void dismissPending() {
        pendingDialog.dismiss();
    }

    /**
     * Any exception thrown while launching is caught, so a failed launch leaves the screen
     * unchanged.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }

    /**
     * The animation is loaded once and shared. A view that already has an animation keeps it.
     */
    public void start_rotate_anim(View view) {
        if (rotateAnim == null) {
            rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        }

        if (view.getAnimation() == null) {
            view.startAnimation(rotateAnim);
        }
    }

    /**
     * Nothing is loaded when the stored picture name is blank.
     */
    public void loadDrawerAvatar() {
        if (!session.getUserPic().trim().equals("")) {
            imageLoader.load(ucabApplication.imageBaseUrl + "/" + session.getUserPic()).fit().centerCrop().config(Bitmap.Config.RGB_565).placeholder(R.drawable.customer).into(drawer_user_img);
        }
    }

    /**
     * Posts the reset instead of doing it, so callers on any thread can use it. When called on the
     * main thread, EventBus runs the MAIN handler immediately.
     */
    public void clearChooseLevel() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new BusEvent("clear_choose_level"));
    }

    public void hideRequestViews() {
        source_destination_chooser.setVisibility(View.GONE);
        source_destination_chooser_marker_img.setVisibility(View.GONE);
        destination_popup.setVisibility(View.GONE);
        source_popup.setVisibility(View.GONE);
    }

    /**
     * Removes every taxi marker from the map but keeps the list, so calling it twice removes the
     * same markers again.
     */
    public void clearTaxiMarkers() {
        if (taxiMarkers != null) {
            for (int iter = 0; iter < taxiMarkers.size(); iter++) {
                taxiMarkers.get(iter).remove();
            }
        }
    }

    /**
     * During a ride the drawer icon is hidden and the drawer locked; otherwise the menu icon
     * returns.
     */
    public void updateDrawerIcon() {
        if (session.getTravelId() != null) {
            lockDrawer(true);
            drawer_icon.setVisibility(View.GONE);
        } else {
            drawer_icon.setImageResource(R.drawable.ic_menu_white_24dp);
            drawer_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no driver-search overlay: an active ride asks to cancel, mode 1 resets to 0, mode 2
     * returns to 1 and stores the current centre as the destination, and mode 0 opens the drawer.
     * While the search overlay shows, taps do nothing.
     */
    public void onDrawerIconClick() {
        if (taxiFindLayout == null) {
            if (session.getTravelId() != null) {
                cancelTaxiRequest(session.getTravelId());
            } else {
                switch (addressMode) {
                    case 1: //state 1 = source is selected
                        if (carSheetBtnText != null) {
                            carSheetBtnText.setText("انتخاب مبدا");
                        }
                        clearChooseLevel();
                        break;
                    case 2: //state 2 is when destination is selected
                        destination_popup.setEnabled(true);
                        pick_up_loading_txt.setText("انتخاب مقصد");
                        if (carSheetBtnText != null) {
                            carSheetBtnText.setText("انتخاب مقصد");
                        }
                        source_destination_chooser.setEnabled(true);
                        mapManager.setMapPadding(0, 110, 0, 160);
                        request_travel_popup.setVisibility(View.GONE);
                        if (destinationMarker != null) {

                            destinationMarker.remove();
                        }
                        travelParams.remove("destination_lat");
                        travelParams.remove("destination_lan");
                        source_destination_chooser_marker_img.setImageResource(R.drawable.ub__pin_destination);
                        source_destination_chooser.setVisibility(View.VISIBLE);
                        source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
                        addressMode = 1;
                        showCarTypeSheet();
                        discountCode = "";
                        lockDrawer(true);
                        mapManager.setZoomControlsEnabled(true);
                        travelParams.put("customer_id", session.getId());
                        travelParams.put("token", session.getToken());
                        travelParams.put("destination_lat", String.valueOf(mapManager.getCameraTarget().latitude));
                        travelParams.put("destination_lan", String.valueOf(mapManager.getCameraTarget().longitude));
                        break;
                    default://normal state and addressMode==0
                        openDrawer();
                        break;
                }

            }
        }
    }

    /**
     * Backed by a synchronized list, so each single call is thread-safe. call_back_function also
     * locks the list itself to make its check-then-add a single step.
     */
    class ItemQueue<T> {
        private List<T> items = Collections.synchronizedList(new LinkedList<T>());

        public void clear() {
            items.clear();
        }

        public boolean contains(T item) {
            return items.contains(item);
        }

        public void add(T item) {
            items.add(item);
        }

        public boolean hasItems() {
            return !items.isEmpty();
        }

        public int size() {
            return items.size();
        }

    }

}
