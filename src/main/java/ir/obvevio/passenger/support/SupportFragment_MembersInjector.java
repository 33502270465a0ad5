package ir.obvevio.passenger.support;

import ir.obvevio.passenger.storage.AppPreferences;

/**
 * Fills SupportFragment's session and presenter fields. These fields cannot be private, because
 * this class writes them directly.
 */
public final class SupportFragment_MembersInjector implements a.a_2<SupportFragment> {
    private final javax.a.a_2<AppPreferences> sessionProvider;
    private final javax.a.a_2<SupportPresenter> presenterProvider;

    public SupportFragment_MembersInjector(javax.a.a_2<AppPreferences> sessionProvider, javax.a.a_2<SupportPresenter> presenterProvider) {
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static a.a_2<SupportFragment> create(javax.a.a_2<AppPreferences> sessionProvider, javax.a.a_2<SupportPresenter> presenterProvider) {
        return new SupportFragment_MembersInjector(sessionProvider, presenterProvider);
    }

    @Override
    public void a(SupportFragment instance) {

        // A null instance is rejected up front, before any field is written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.session = sessionProvider.a();
        // Each injection gets a new presenter, because the factory does not cache.
        instance.presenter = presenterProvider.a();
    }
}
