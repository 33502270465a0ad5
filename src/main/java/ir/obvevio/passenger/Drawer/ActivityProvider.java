/*
 * Supplies the activity held by an ActivityModule as a Factory, and fails with a
 * NullPointerException if the module returns null.
 */
package ir.obvevio.passenger.Drawer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityProvider implements Factory<DrawerActivity> {
    private final ActivityModule module;


    public ActivityProvider(ActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public DrawerActivity get() {  return provideActivity();  }

    public static Factory<DrawerActivity> create(ActivityModule module) {
        return new ActivityProvider(module);
    }

    /**
     * Reads the module on each call, and DaggerDrawerComponent wraps this factory in DoubleCheck
     * so that the first result is reused.
     */
    public DrawerActivity provideActivity() {
        return Preconditions.checkNotNull(
                module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
