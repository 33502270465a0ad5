/*
 * Shows the signed-in user's profile and wallet, and offers top-up, transaction history and
 * logout. onAttach stores the host DrawerActivity and injects picasso, session and the presenter,
 * so both are ready before onCreateView. onCreateView binds views, loads the avatar, fills in the
 * wallet text, and either starts the profile load or leaves a tappable offline layout for
 * retrying. A successful load copies the reply into fields and into userInfoBundle, which the
 * action bar's edit button passes to EditProfileFragment. Logout repeats SettingFragment's
 * sequence, and onDestroyView cancels the profile request before unbinding views.
 */
package ir.obvevio.passenger.setting.UserInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.google.gson.JsonObject;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.api.Logger;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.callbacks.CallbackRegistry;
import ir.obvevio.passenger.intro.Intro;
import ir.obvevio.passenger.payment.PaymentDialog;
import ir.obvevio.passenger.setting.editprofile.EditProfileFragment;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.transactions.TransactionListFragment;
import ir.obvevio.passenger.utils.BaseFragment;
import ir.obvevio.passenger.utils.BoldTextView;
import ir.obvevio.passenger.utils.Components.ProgressDialog;
import ir.obvevio.passenger.utils.Components.RadialProgressView;

public class ShowUserInfoFragment extends BaseFragment {

    //region vars
    @BindView(R.id.user_info_name)
    BoldTextView user_info_name;
    @BindView(R.id.user_info_avatar)
    ImageView user_info_avatar;
    @BindView(R.id.user_info_phone_txt)
    BoldTextView user_info_phone_txt;
    @BindView(R.id.user_info_email_txt)
    BoldTextView user_info_email_txt;
    @BindView(R.id.user_info_cash_credit_value_txt)
    BoldTextView user_info_cash_credit_value_txt;
    @BindView(R.id.user_info_cash_credit_btn)
    RelativeLayout user_info_cash_credit_btn;
    @BindView(R.id.user_info_cash_transactions_btn)
    RelativeLayout user_info_cash_transactions_btn;
    @BindView(R.id.user_info_exit_btn)
    RelativeLayout user_info_exit_btn;
    @BindView(R.id.content_layout)
    RelativeLayout content_layout;


    private RelativeLayout networkLayout;
    private RadialProgressView loadingView;

    /**
     * These three fields are package-private so ShowUserInfoFragment_MembersInjector can fill them
     * during onAttach, which makes them non-null by onCreateView.
     */
    Picasso picasso;
    AppPreferences session;
    UserInfoPresenter userInfoPresenter;

    private Unbinder unbinder;
    DrawerActivity drawerActivity;
    /**
     * Stays null until a profile load succeeds; the edit button passes whatever it holds at tap
     * time.
     */
    Bundle userInfoBundle;

    /**
     * These start empty and are overwritten only by a successful profile reply.
     */
    private String firstName = "";
    private String familyName = "";
    private String placeholder  = "";
    private String email = "";
    private String emergencyPhone = "";
    private String birthday = "";
    private String bloodGroup = "";
    private String sex = "";

    /**
     * The same event names as in SettingFragment; logout trims the listeners for each one.
     */
    String[] taxiEventNames = {"taxi_arrived","taxi_get_offline","support_canceled_travel","taxi_put_off_travel","taxi_not_found",
            "taxi_canceled_travel","travel_finished","taxi_confirmed","travel_started","travel_is_paid","taxi_tracking_activate"};

    //endregion
    //region Network

    private void setupNetworkView(View view) {
        // When a network is available, the offline layout is hidden and loading starts at once;
        // otherwise nothing loads until a tap on networkLayout finds a network. loadingView must
        // already be assigned, which onCreateView does before calling this.
        networkLayout = (RelativeLayout) view.findViewById(R.id.relative_network);
        if (ucabApplication.getInstance().getNetworkChecker().isNetworkAvailable()) {
            networkLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            loadUserInfo();
        }
        networkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while still offline does nothing, so the layout stays in place for another
                // try.
                if (ucabApplication.getInstance().getNetworkChecker().isNetworkAvailable()) {
                    networkLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadUserInfo();
                }
            }
        });
    }

    private void loadUserInfo() {
        // Checked again so that a call made while offline shows the retry layout and a
        // no-connection message instead of sending a request.
        if (ucabApplication.getInstance().getNetworkChecker().isNetworkAvailable()) {
            userInfoPresenter.loadUserInfo(new Logger() {
                @Override
                public void logMessage(String message) {
                    // Failure path: any message from the presenter swaps the loader for the retry
                    // layout and shows a fixed error text.
                    showNetworkLayout();
                    ucabApplication.getInstance().showMessage("خطایی رخ داده است", getActivity());
                }

                @Override
                public void logObjects(Object... objects) {
                    loadingView.setVisibility(View.GONE);
                    // objects[0] must be a JsonObject holding every key read below; if a key is
                    // absent, get returns null and getAsString throws NullPointerException, and a
                    // JSON null value also makes getAsString throw.
                    JsonObject response = (JsonObject) objects[0];
                    // A fresh bundle is built on each load, keyed with the reply's own field
                    // names, so the editor receives the latest values.
                    userInfoBundle = new Bundle();
                    firstName = response.get("name").getAsString();
                    userInfoBundle.putString("name", firstName);
                    familyName = response.get("family").getAsString();
                    userInfoBundle.putString("family", familyName);
                    email = response.get("email").getAsString();
                    userInfoBundle.putString("email", email);
                    sex = response.get("sex").getAsString();
                    userInfoBundle.putString("sex",sex);
                    bloodGroup = response.get("blood_group").getAsString();
                    userInfoBundle.putString("blood_group",bloodGroup);
                    birthday = response.get("birthday").getAsString();
                    userInfoBundle.putString("birthday",birthday);
                    emergencyPhone = response.get("emergency_phone_number").getAsString();
                    userInfoBundle.putString("emergency_phone_number" , emergencyPhone);
                    // For example, name X and family Y display as "X Y".
                    user_info_name.setText(firstName + " " + familyName);
                    user_info_email_txt.setText(email);
                    // The phone view shows emergency_phone_number; blank or whitespace-only values
                    // display as empty text.
                    if (emergencyPhone != null && !emergencyPhone.trim().equals("")) {
                        user_info_phone_txt.setText(emergencyPhone);
                    } else {
                        user_info_phone_txt.setText("");
                    }

                    // The content is made visible only after all fields above have been set.
                    content_layout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            showNetworkLayout();
            ucabApplication.getInstance().showMessage(getResources().getString(R.string.err_internet_no_connection), getActivity());
        }

    }

    @Override
    public void refreshContent() {
        super.refreshContent();
    }

    /**
     * Swaps the loader for the retry layout; both views are assigned in onCreateView, so this
     * cannot run earlier.
     */
    void showNetworkLayout() {
        loadingView.setVisibility(View.GONE);
        networkLayout.setVisibility(View.VISIBLE);
    }

    //endregion
    //region actionBar
    @Override
    public void setupActionBar() {
        super.setupActionBar();
        // drawerActivity is set in onAttach; this guard covers any call made before attach.
        if (drawerActivity != null) {
            // This button belongs to the activity's shared action bar, and SettingFragment hides
            // it again on resume.
            RelativeLayout editProfile = (RelativeLayout) drawerActivity.findViewById(R.id.ab_edit_profile_btn);
            editProfile.setVisibility(View.VISIBLE);
            editProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes userInfoBundle as it stands at tap time, so a tap before the profile
                    // loads sends null.
                    drawerActivity.showFragment(new EditProfileFragment(), "edit_info", true, userInfoBundle);
                }
            });
            drawerActivity.setTitleText("حساب کاربری");

            // The wallet view is null before binding and after unbind, hence the guard; a stored
            // wallet of 5000 displays as "5000 تومان".
            if (user_info_cash_credit_value_txt != null)
                user_info_cash_credit_value_txt.setText(ucabApplication.getInstance().getPreferences().getWallet() + " تومان");
        }
    }
    //endregion

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so the wallet view is already bound when
        // setupActionBar updates it.
        setupActionBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if any other activity type hosts this fragment.
        this.drawerActivity = (DrawerActivity) activity;
        // Injecting here, before onCreateView, is what makes session and picasso usable there; the
        // module hands this fragment to the presenter.
        DaggerUserInfoComponent.builder()
                .fragmentModule(new ShowUserInfoModule(this))
                .appComponent(ucabApplication.from(activity).appComponent)
                .build()
                .inject(this);

    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_info_cash_credit_btn:
                PaymentDialog paymentDialog = new PaymentDialog(drawerActivity, 0, false, false);
                paymentDialog.show();
                break;
            case R.id.user_info_cash_transactions_btn:
                drawerActivity.showFragment(new TransactionListFragment(), "transaction_list", true, null);
                break;
            case R.id.user_info_exit_btn:
                // Same confirmation and logout sequence as SettingFragment's logout row: clear
                // preferences, start Intro, signal CallbackRegistry, trim listeners, finish.
                final ProgressDialog progressDialog = new ProgressDialog(getContext(),"خروج","آیا مطمئن هستید؟","بله","انصراف");
                progressDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppPreferences preferences = new AppPreferences(getActivity());
                        preferences.clear();
                        Intent intent = new Intent();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent.setClass(getActivity(), Intro.class));
                        CallbackRegistry callbackRegistry = CallbackRegistry.getInstance();
                        callbackRegistry.notifyError();

                        // keep only the first listener registered for each event
                        for (int i = 0 ; i < taxiEventNames.length ; i ++ ) {
                            ucabApplication.getInstance().getSocket().listeners(taxiEventNames[i]);
                            // Every listener after the first for each event name is removed; for
                            // example, two listeners on taxi_arrived leave one.
                            Boolean isFirst = false;
                            for (io.socket.emitter.Emitter.Listener listener : ucabApplication.getInstance().getSocket().listeners(taxiEventNames[i])) {
                                if (!isFirst) {
                                    isFirst = true;
                                } else {
                                    ucabApplication.getInstance().getSocket().off(taxiEventNames[i] , listener);
                                }
                            }
                        }
                        // Finishing the host activity ends this fragment as well.
                        getActivity().finish();
                    }
                });
                progressDialog.setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        progressDialog.dismiss();
                    }
                });
                progressDialog.show();

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_user_info, container, false);

        // Binding has to come before any bound field is used below; the unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        // Assigned before setupNetworkView, which toggles this view.
        loadingView = (RadialProgressView) view.findViewById(R.id.ei_loding);

        String imagePath = session.getUserPic();
        // An empty stored path skips loading and leaves the layout's own image; otherwise the URL
        // is serverUrl + "/" + path, so the path a.jpg becomes serverUrl/a.jpg. The customer
        // drawable serves as placeholder, and RGB_565 uses two bytes per pixel instead of four.
        if (!imagePath.equals("")) {
            picasso.load(ucabApplication.serverUrl + "/" + imagePath)
                    .placeholder(R.drawable.customer).fit().centerCrop().config(Bitmap.Config.RGB_565)
                    .into(user_info_avatar);
        }
        user_info_cash_credit_value_txt.setText(ucabApplication.getInstance().getPreferences().getWallet() + " تومان");
        setupNetworkView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A profile reply after this would fill the unbound views; a new view loads it again.
        ucabApplication.getInstance().cancelRequest("get_user_info");
        // Clears bound fields and button listeners; a second call would throw
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
