/*
 * Fills an existing DrawerActivity's session and presenter fields from the two providers given at
 * creation. Each injectMembers call asks each provider once, session first, and rejects a null
 * activity with a NullPointerException.
 */
package ir.obvevio.passenger.Drawer;

import dagger.MembersInjector;
import ir.obvevio.passenger.storage.AppPreferences;
import javax.inject.Provider;

public final class DrawerActivity_MembersInjector implements MembersInjector<DrawerActivity> {

    private final Provider<AppPreferences> sessionProvider;

    private final Provider<DrawerPresenter> presenterProvider;

    public DrawerActivity_MembersInjector(Provider<AppPreferences> sessionProvider, Provider<DrawerPresenter> presenterProvider) {
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<DrawerActivity> create(Provider<AppPreferences> sessionProvider, Provider<DrawerPresenter> presenterProvider) {

        return new DrawerActivity_MembersInjector(sessionProvider, presenterProvider);
    }

    @Override
    public void injectMembers(DrawerActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // Session is assigned before presenter, and each get may build a new object, as the
        // presenter factory does.
        instance.session = this.sessionProvider.get();
        instance.presenter = this.presenterProvider.get();
    }
}
