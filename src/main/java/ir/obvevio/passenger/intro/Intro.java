package ir.obvevio.passenger.intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ir.obvevio.passenger.MainPage.MainActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.register.InitialAppPageFragment.InitialAppPageFragment;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.BaseFragment;

/**
 * Entry activity. It skips straight to MainActivity when a token is stored, and otherwise shows
 * the initial page.
 */
public class Intro extends FragmentActivity {
    private Intent intent;

    /**
     * The tag decides the back stack and the animation set. It is compared ignoring case, so any
     * casing of "initial_app_fragment" skips transaction.addToBackStack(tag).
     */
    public void showFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The initial page is not put on the back stack.
        if (tag.equalsIgnoreCase("initial_app_fragment")) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        }else {
            transaction.addToBackStack(tag);
            transaction.setCustomAnimations(R.anim.enter_from_top, R.anim.exit_to_bottom, R.anim.enter_from_bottom, R.anim.exit_to_top);
        }
        transaction.replace(R.id.il_fragment_container, fragment, tag);
        transaction.commit();
    }

    public void popBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        // Back handling goes to the visible fragment only while getBackStackEntryCount() reports a
        // count above zero. At zero the activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                // Every fragment placed in il_fragment_container must extend BaseFragment, or this
                // cast throws ClassCastException.
                BaseFragment activeFragment = (BaseFragment) fragmentManager.findFragmentById(R.id.il_fragment_container);
                activeFragment.onBackPressed();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_layout);
        intent = getIntent();
        AppPreferences preferences = new AppPreferences(getApplicationContext());
        // Any non-null token counts as signed in. finish() keeps Intro from staying under
        // MainActivity.
        if (preferences.getToken() != null) {
            startActivity(new Intent(Intro.this , MainActivity.class));
            finish();
        } else {
            showFragment(new InitialAppPageFragment(), "initial_app_fragment");
        }

    }
}
