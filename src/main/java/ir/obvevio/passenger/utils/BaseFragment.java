package ir.obvevio.passenger.utils;

import android.support.v4.app.Fragment;

/**
 * Base of the pages shown by Intro and DrawerActivity. The host calls onBackPressed when Back is
 * pressed on the page and refresh when the page becomes the shown one again; pages override the
 * hooks they need.
 */
public class BaseFragment extends Fragment {

    /**
     * Back on this page; by default leaves it through goBack.
     */
    public void onBackPressed() {
        goBack();
    }

    /**
     * Leaves the page. Pages that pop their host's back stack override it.
     */
    public void goBack() {
    }

    /**
     * Releases what the page holds when it closes.
     */
    public void onClose() {
    }

    /**
     * The page is shown again: reloads its content, then its action bar.
     */
    public void refresh() {
        refreshContent();
        setupActionBar();
    }

    public void refreshContent() {
    }

    public void setupActionBar() {
    }
}
