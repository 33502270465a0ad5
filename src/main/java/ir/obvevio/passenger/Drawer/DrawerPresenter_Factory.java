/*
 * Builds a new DrawerPresenter on each get from the activity, ApiService and AppPreferences
 * providers, asking each provider once per call in that order. DaggerDrawerComponent creates it
 * through the static create method and passes it to the members injector.
 */
package ir.obvevio.passenger.Drawer;

import dagger.internal.Factory;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;
import javax.inject.Provider;

public final class DrawerPresenter_Factory implements Factory<DrawerPresenter> {
    private final Provider<DrawerActivity> activityProvider;
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<AppPreferences> sessionProvider;

    public DrawerPresenter_Factory(Provider<DrawerActivity> activityProvider, Provider<ApiService> apiServiceProvider, Provider<AppPreferences> sessionProvider) {
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public DrawerPresenter get() {
        return createPresenter();
    }
    public static Factory<DrawerPresenter> create(
            Provider<DrawerActivity> activityProvider, Provider<ApiService> apiServiceProvider, Provider<AppPreferences> sessionProvider ) {
         return new DrawerPresenter_Factory(activityProvider,apiServiceProvider,  sessionProvider);
    }

    /**
     * Nothing is cached here; presenters share one activity only because of the DoubleCheck
     * wrapper on the activity provider.
     */
    public DrawerPresenter createPresenter(){

        return new DrawerPresenter(
                this.activityProvider.get(), this.apiServiceProvider.get(),  this.sessionProvider.get());
    }
}
