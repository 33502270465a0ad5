/*
 * Builds the settings screen: one row opens the profile editor inside the hosting DrawerActivity,
 * and another runs logout after a confirmation dialog. Logout wipes stored preferences, starts
 * Intro in a new cleared task, signals an error through CallbackRegistry, trims the socket
 * listeners for each name in taxiEventNames down to the first one, and then finishes the current
 * activity. On each resume it shows the shared action bar, cancels pending requests under three
 * tags, sets the title and hides the action bar's edit-profile button, which ShowUserInfoFragment
 * makes visible.
 */
package ir.obvevio.passenger.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.callbacks.CallbackRegistry;
import ir.obvevio.passenger.intro.Intro;
import ir.obvevio.passenger.setting.editprofile.EditProfileFragment;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.BaseFragment;
import ir.obvevio.passenger.utils.Components.ProgressDialog;

public class SettingFragment extends BaseFragment {

    private RelativeLayout changeInfoLayout;
    private RelativeLayout logoutLayout;

    /**
     * Socket event names whose listeners are trimmed on logout; ShowUserInfoFragment keeps an
     * identical list, so a change here needs the same change there.
     */
    String[] taxiEventNames = {"taxi_arrived","taxi_get_offline","support_canceled_travel","taxi_put_off_travel","taxi_not_found",
            "taxi_canceled_travel","travel_finished","taxi_confirmed","travel_started","travel_is_paid","taxi_tracking_activate"};

    @Override
    public void refreshContent() {
        super.refreshContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        View view =  inflater.inflate(R.layout.setting_layout,parent,false);

        // An empty listener still makes the root view clickable, so taps on it are consumed here
        // rather than reaching views behind the fragment.
        view.findViewById(R.id.setting_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Both lookups are cast directly; if the layout lacks either id, the setOnClickListener
        // calls below throw NullPointerException.
        changeInfoLayout = (RelativeLayout) view.findViewById(R.id.set_rel_changeinfo);
        logoutLayout = (RelativeLayout) view.findViewById(R.id.set_logout_btn);

        // The cast requires the host to be a DrawerActivity. Null is passed as the bundle, so the
        // editor opened from here gets no prefilled profile data, unlike the path from
        // ShowUserInfoFragment.
        changeInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DrawerActivity) getActivity()).showFragment(new EditProfileFragment(),"edit_info",true,null);
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on every tap and declared final so the cancel listener
                // below can dismiss this same instance.
                final ProgressDialog progressDialog = new ProgressDialog(getContext(),"خروج","آیا مطمئن هستید؟","بله","انصراف");
                progressDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Preferences are cleared before Intro starts, so Intro finds no stored
                        // session.
                        AppPreferences preferences = new AppPreferences(getActivity());
                        preferences.clear();
                        Intent intent = new Intent();
                        // NEW_TASK with CLEAR_TOP starts Intro in a fresh task, and the host
                        // activity is still finished explicitly at the end.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent.setClass(getActivity(), Intro.class));
                        CallbackRegistry callbackRegistry = CallbackRegistry.getInstance();
                        callbackRegistry.notifyError();

                        // keep only the first listener registered for each event
                        for (int i = 0 ; i < taxiEventNames.length ; i ++ ) {
                            ucabApplication.getInstance().getSocket().listeners(taxiEventNames[i]);
                            // isFirst flips on the first listener returned, and every later
                            // listener for the same name is removed with off; for example, three
                            // listeners on travel_finished leave only the first.
                            Boolean isFirst = false;
                            for (io.socket.emitter.Emitter.Listener listener : ucabApplication.getInstance().getSocket().listeners(taxiEventNames[i])) {
                                if (!isFirst) {
                                    isFirst = true;
                                } else {
                                    ucabApplication.getInstance().getSocket().off(taxiEventNames[i] , listener);
                                }
                            }
                        }
                        // Finishing closes the host activity, so no step placed after this should
                        // rely on getActivity().
                        getActivity().finish();
                    }
                });
                progressDialog.setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only dismisses the dialog; no stored state is touched.
                        progressDialog.dismiss();
                    }
                });
                progressDialog.show();
            }
        });

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // These lookups search the host activity's layout, so onResume needs an attached activity
        // containing actionbar_rel_content and ab_edit_profile_btn; a missing view throws
        // NullPointerException.
        View parent  = getActivity().findViewById(R.id.actionbar_rel_content);
        parent.setVisibility(View.VISIBLE);

        // Cancels any pending requests queued under these three tags before the settings screen
        // takes over.
        ucabApplication.getInstance().cancelRequest("get_Around_taxies");
        ucabApplication.getInstance().cancelRequest("costreq");
        ucabApplication.getInstance().cancelRequest("centermarkeraddress");
        ((DrawerActivity) getActivity()).setTitleText("تنظیمات");
        // Hidden here because ShowUserInfoFragment.setupActionBar makes this shared button visible
        // and gives it its own click listener.
        RelativeLayout editProfile = (RelativeLayout) ((DrawerActivity) getActivity()).findViewById(R.id.ab_edit_profile_btn);
        editProfile.setVisibility(View.GONE);



    }


}
