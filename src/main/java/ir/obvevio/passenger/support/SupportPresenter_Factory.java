package ir.obvevio.passenger.support;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Each a() call builds a new SupportPresenter from the three providers. Nothing is cached here.
 */
public final class SupportPresenter_Factory implements a.a.b_2<SupportPresenter> {
    private final javax.a.a_2<SupportFragment> fragmentProvider;
    private final javax.a.a_2<ApiService> apiProvider;
    private final javax.a.a_2<AppPreferences> sessionProvider;

    public SupportPresenter_Factory(javax.a.a_2<SupportFragment> fragmentProvider, javax.a.a_2<ApiService> apiProvider, javax.a.a_2<AppPreferences> sessionProvider) {

        // Assertions run only when enabled. Without them a null provider fails later, in a().
        assert fragmentProvider != null;
        this.fragmentProvider = fragmentProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    public static a.a.b_2<SupportPresenter> create(javax.a.a_2<SupportFragment> fragmentProvider, javax.a.a_2<ApiService> apiProvider, javax.a.a_2<AppPreferences> sessionProvider) {
        return new SupportPresenter_Factory(fragmentProvider, apiProvider, sessionProvider);
    }

    @Override
    public SupportPresenter a() {
        // Argument order must match the constructor: fragment, then API, then preferences.
        return new SupportPresenter(fragmentProvider.a(), apiProvider.a(), sessionProvider.a());
    }
}
