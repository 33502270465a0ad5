/*
 * Inflates a fixed about-us layout and, on every resume, sets the host's title text; the cast
 * requires the fragment to be hosted by DrawerActivity.
 */
package ir.obvevio.passenger.aboutus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.utils.BaseFragment;

/**
 * "About us" screen: a short text about the app.
 */
public class AboutUsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        return inflater.inflate(R.layout.about_us_layout, parent, false);
    }

    @Override
    public void onResume() {
        // The title is set here rather than in onCreateView, so it is set again whenever the page
        // comes back to the front.
        super.onResume();
        ((DrawerActivity) getActivity()).setTitleText("درباره ما");
    }
}
