package ir.obvevio.passenger.Drawer;

/**
 * Moves between the screens hosted in DrawerActivity's content frame.
 */
public class NavigationHelper {

    private final DrawerActivity activity;

    public NavigationHelper(DrawerActivity activity) {
        this.activity = activity;
    }

    /**
     * Leaves the screen on top of the back stack.
     */
    public void goBack() {
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Redraws the action bar items after a screen changed them.
     */
    public void refreshItems() {
        activity.supportInvalidateOptionsMenu();
    }
}
