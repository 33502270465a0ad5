/*
 * Hosts one of several drawer screens as fragments in R.id.content_frame, picking the first one
 * from the replaced_fragment intent extra. On creation it builds a DaggerDrawerComponent to
 * receive its AppPreferences and DrawerPresenter. It then uses the presenter to reload the wallet
 * on each resume and to verify a pending payment whose id is kept in pendingTransactionId. The
 * presenter reports back through updateBalance and the payment callbacks, which dismiss the
 * loading dialog and, on success, refresh the shown BaseFragment. Back presses go to the top
 * BaseFragment for known tags, and a back stack listener refreshes whichever BaseFragment becomes
 * visible.
 */
package ir.obvevio.passenger.Drawer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.aboutus.AboutUsFragment;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.favorites.list.FavoriteListFragment;
import ir.obvevio.passenger.payment.SharePromotionFragment;
import ir.obvevio.passenger.setting.SettingFragment;
import ir.obvevio.passenger.setting.UserInfo.ShowUserInfoFragment;
import ir.obvevio.passenger.setting.editprofile.EditProfileFragment;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.support.SupportFragment;
import ir.obvevio.passenger.transactions.TransactionListFragment;
import ir.obvevio.passenger.travellist.TravelListFragment;
import ir.obvevio.passenger.utils.BaseFragment;
import ir.obvevio.passenger.utils.LoadingDialog;

public class DrawerActivity extends AppCompatActivity {

    io.socket.client.Socket socket;
    ImageView drawerIcon;
    TextView titleView;
    AppPreferences session;

    DrawerPresenter presenter;
    private Fragment currentFragment;
    private LoadingDialog loadingDialog;
    /**
     * Created during field initialization with this activity, before onCreate runs.
     */
    private NavigationHelper navigationHelper = new NavigationHelper(this);
    /**
     * An empty string means no payment awaits verification; onResume checks it and
     * onPaymentSuccess resets it.
     */
    public String pendingTransactionId = "";

    /**
     * Tags whose fragment receives the back press when it is at the top of the back stack; for
     * tags not listed here, such as favorite_list, the loop in onBackPressed does nothing.
     */
    String[] fragmentKeys = new String[]{"support_item","travel_list_item","setting_item","free_travel_item","transaction_list","edit_info", "travel_info"};
    String replacedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_activity_layout);

        // Injection must finish before session or presenter are used, and onResume, which calls
        // the presenter, always runs after onCreate.
        DaggerDrawerComponent.builder()
                .drawerModule(new ActivityModule(this))
                .appComponent(ucabApplication.from(this).appComponent)
                .build()
                .inject(this);

        drawerIcon = (ImageView) findViewById(R.id.ab_drawer_icon);
        drawerIcon.setImageResource(R.drawable.ic_arrow_forward_white_24dp);
        drawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Tag of the first screen, read both by the switch below and by onBackPressed.
        replacedFragment = getIntent().getStringExtra("replaced_fragment");
        loadingDialog = new LoadingDialog(this);
        socket = ((ucabApplication) ucabApplication.appContext()).getSocket();

        titleView =(TextView) findViewById(R.id.ab_title);
        // setStatusBarColor exists only from API 21, hence the version guard, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the color to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // change the status bar color
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary_1));
        }

        // Each known tag shows its fragment without a back stack entry, except transaction_list,
        // which takes addtobackstack from the intent and defaults to false; a tag that matches no
        // case shows nothing.
        switch (replacedFragment){
            case "travel_list_item":
                showFragment(new TravelListFragment(), "travel_list_item",false, null);
                break;
            case "setting_item":
                showFragment(new SettingFragment(),"setting_item",false, null);
                break;
            case "support_item":
                showFragment(new SupportFragment(), "support_item",false, null);
                break;
            case "aboutus_item":
                showFragment(new AboutUsFragment(), "aboutus_item",false, null);
                break;
            case "free_travel_item":
                showFragment(new SharePromotionFragment(), "free_travel_item",false, null);
                break;
            case "transaction_list":
                showFragment(new TransactionListFragment(), "transaction_list",getIntent().getBooleanExtra("addtobackstack",false), null);
                break;
            case "edit_info":
                showFragment(new EditProfileFragment(), "edit_info",false, null);
                break;
            case "favorite_list":
                // Passes the caller's from_search flag through to FavoriteListFragment as its
                // argument.
                Bundle bundle = new Bundle();
                Log.e("ffff",""+getIntent().getExtras().getBoolean("from_search"));
                bundle.putBoolean("from_search", getIntent().getExtras().getBoolean("from_search"));
                showFragment(new FavoriteListFragment(), "favorite_list",false, bundle);
                break;
            case "show_user_info":
                showFragment(new ShowUserInfoFragment(), "show_user_info",false, null);
                break;

    }
        // After any back stack change, the fragment now in content_frame is cast to BaseFragment
        // and refreshed, so every fragment shown there must extend BaseFragment.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {

                if (getSupportFragmentManager() != null){

                    BaseFragment currentFragment =
                            (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);


                    currentFragment.refresh();
                }
            }
        });
}

    /**
     * Records newFragment as currentFragment before committing, so onActivityResult and
     * onBackPressed see it at once even though commit is applied later. setCustomAnimations takes
     * enter, exit, popEnter and popExit in that order, so the slide directions reverse when an
     * entry is popped.
     */
    public void showFragment(android.support.v4.app.Fragment newFragment, String fragmentTag, boolean addToBackStack, Bundle parameters) {
        currentFragment=newFragment;
        if (parameters!=null) newFragment.setArguments(parameters);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        // travel_info is shown on top of the current fragment instead of replacing it
        if (fragmentTag.equalsIgnoreCase("travel_info"))
            fragmentTransaction.add(R.id.content_frame, newFragment, fragmentTag);
        else
            fragmentTransaction.replace(R.id.content_frame,newFragment, fragmentTag);

                // The back stack entry is named after the tag, which topFragment and onBackPressed
                // rely on to find the fragment again.
                if (addToBackStack) fragmentTransaction.addToBackStack(fragmentTag);
        fragmentTransaction.commit();
    }

    public void setTitleText(String title){
        titleView.setText(title);
    }

    public DrawerPresenter getPresenter() {
        return presenter;
    }

    public NavigationHelper getNavigationHelper() {
        return navigationHelper;
    }

    /**
     * Writes the balance straight to the application's preferences and is called from the
     * presenter's wallet request.
     */
    public void updateBalance(int newBalance) {
        ucabApplication.getInstance().getPreferences().setWallet(newBalance);
    }

    public void callBaseOnBackPressed(){
        super.onBackPressed();
    }
    /**
     * Called by DrawerPresenter.verifyPayment on a true result: shows a message, stores the new
     * balance, hides the loading dialog and clears pendingTransactionId so the next onResume does
     * not verify again.
     */
    public void onPaymentSuccess(int newBalance) {
        ucabApplication.getInstance().showMessage("کاربر عزیز، پرداخت شما با موفقیت انجام شد.",DrawerActivity.this);
        session.setWallet(newBalance);
        loadingDialog.dismiss();
        pendingTransactionId = "";

        if (getSupportFragmentManager() != null){

            BaseFragment currentFragment =
                    (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
            currentFragment.refresh();
        }
    }

    public void onPaymentCancelled() {
        loadingDialog.dismiss();
    }

    public void onPaymentError() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded by hand, first to the edit_info fragment if it exists and then to
        // currentFragment when its tag is favorite_list. The lookup by tag reaches the edit_info
        // fragment even when it is not the current one.
        EditProfileFragment fragment = (EditProfileFragment) getSupportFragmentManager().findFragmentByTag("edit_info");
        if (fragment != null)
            fragment.onActivityResult(requestCode, resultCode, data);
        if (currentFragment.getTag().equalsIgnoreCase("favorite_list"))
            currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the stored wallet balance is reloaded each time the activity
        // comes back.
        presenter.loadWalletBalance();
        // A non-empty id means a payment started earlier still awaits verification, and the dialog
        // stays up until one of the payment callbacks dismisses it.
        if (!pendingTransactionId.equals("")) {
            loadingDialog.show();
            presenter.verifyPayment(pendingTransactionId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Finds the fragment whose tag equals the name of the newest back stack entry, which works
     * because showFragment names entries after tags. Callers need a non-empty stack, since an
     * empty one asks for entry -1.
     */
    private Fragment topFragment(){
        FragmentManager fm = getSupportFragmentManager();
        int entryCount = fm.getBackStackEntryCount();
        return fm.findFragmentByTag(fm.getBackStackEntryAt(entryCount-1).getName());
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack, the support screen handles back itself, and any other first
        // screen falls through to the default behavior, which finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (replacedFragment.equalsIgnoreCase("support_item")){
                ((BaseFragment) currentFragment).onBackPressed();
            } else {
                super.onBackPressed();
            }
        } else {
            // Compares the newest entry's name with each known key and, on a match, lets the top
            // fragment handle the press; when no key matches, nothing happens.
            if (getSupportFragmentManager().getBackStackEntryCount()>0){
                    // the known screens on top of the back stack handle the back press themselves
                    for (int i=0;i<fragmentKeys.length;i++){
                        if (getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()-1).getName().equals(fragmentKeys[i]))
                            ((BaseFragment) topFragment()).onBackPressed();
                    }

            }else{
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permission[], int[] grantResults) {
        // Request code 0 is the only one handled: once the permission is granted it opens the
        // dialer with a USSD code, and # is encoded because it is reserved in a URI.
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String ussd = "*788*97*654321";
                    ussd += Uri.encode("#");
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ussd));
                    startActivity(intent);
                }
                break;
        }
    }
}
