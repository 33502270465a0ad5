package ir.obvevio.passenger.support;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Each get() call builds a new SupportPresenter from the three providers. Nothing is cached here.
 */
public final class SupportPresenter_Factory implements dagger.internal.Factory<SupportPresenter> {
    private final javax.inject.Provider<SupportFragment> fragmentProvider;
    private final javax.inject.Provider<ApiService> apiProvider;
    private final javax.inject.Provider<AppPreferences> sessionProvider;

    public SupportPresenter_Factory(javax.inject.Provider<SupportFragment> fragmentProvider, javax.inject.Provider<ApiService> apiProvider, javax.inject.Provider<AppPreferences> sessionProvider) {

        // Assertions run only when enabled. Without them a null provider fails later, in get().
        assert fragmentProvider != null;
        this.fragmentProvider = fragmentProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    public static dagger.internal.Factory<SupportPresenter> create(javax.inject.Provider<SupportFragment> fragmentProvider, javax.inject.Provider<ApiService> apiProvider, javax.inject.Provider<AppPreferences> sessionProvider) {
        return new SupportPresenter_Factory(fragmentProvider, apiProvider, sessionProvider);
    }

    @Override
    public SupportPresenter get() {
        // Argument order must match the constructor: fragment, then API, then preferences.
        return new SupportPresenter(fragmentProvider.get(), apiProvider.get(), sessionProvider.get());
    }
}
