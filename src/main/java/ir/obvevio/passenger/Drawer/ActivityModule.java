/*
 * Holds the DrawerActivity that the drawer component hands out wherever a DrawerActivity is
 * required.
 */
package ir.obvevio.passenger.Drawer;

public class ActivityModule {

    private final DrawerActivity activity;

    public ActivityModule(DrawerActivity activity) {
        this.activity = activity;
    }

    public DrawerActivity getActivity() {
        return activity;
    }
}
