/*
 * Shows the first screen with a login button and a register button. On a tap it asks the hosting
 * Intro activity to show LoginFragment or RegisterPhoneNumberFragment under a fixed tag. onAttach
 * keeps the host, onCreateView inflates the layout and binds both buttons and their clicks, and
 * onDestroyView releases those bindings.
 */
package ir.obvevio.passenger.register.InitialAppPageFragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.intro.Intro;
import ir.obvevio.passenger.register.LoginFragment.LoginFragment;
import ir.obvevio.passenger.register.RegisterFragment.RegisterPhoneNumberFragment;
import ir.obvevio.passenger.utils.BaseFragment;

@SuppressWarnings("ALL")
public class InitialAppPageFragment extends BaseFragment {
    @BindView(R.id.intro_login_btn)
    RelativeLayout intro_login_btn;

    @BindView(R.id.intro_register_btn)
    RelativeLayout intro_register_btn;

    private Unbinder unbinder;
    private View rootView;
    Intro intro;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than Intro.
        intro = (Intro) activity;
    }
    /**
     * Reached through the listeners that InitialAppPageFragment_ViewBinding installs; each tap
     * creates a new fragment instance to show.
     */
    @OnClick({R.id.intro_login_btn, R.id.intro_register_btn})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.intro_register_btn:
                intro.showFragment(new RegisterPhoneNumberFragment() ,"register_fragment");
                break;

            case R.id.intro_login_btn:
                intro.showFragment(new LoginFragment() ,"login_fragment");
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.intro_first_layout,container,false);
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the button fields and removes their listeners. It relies on
        // onCreateView having run first to set unbinder.
        unbinder.unbind();
    }
}
