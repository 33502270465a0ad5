/*
 * Assigns a SupportFragment's session and presenter fields from the two providers it was created
 * with. injectMembers rejects a null fragment with NullPointerException and then calls each
 * provider once. Wired to the plain presenter factory, every injection therefore creates a new
 * presenter.
 */
package ir.obvevio.passenger.support;

import ir.obvevio.passenger.storage.AppPreferences;

public final class SupportFragment_MembersInjector implements dagger.MembersInjector<SupportFragment> {
    private final javax.inject.Provider<AppPreferences> sessionProvider;
    private final javax.inject.Provider<SupportPresenter> presenterProvider;

    public SupportFragment_MembersInjector(javax.inject.Provider<AppPreferences> sessionProvider, javax.inject.Provider<SupportPresenter> presenterProvider) {
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static dagger.MembersInjector<SupportFragment> create(javax.inject.Provider<AppPreferences> sessionProvider, javax.inject.Provider<SupportPresenter> presenterProvider) {
        return new SupportFragment_MembersInjector(sessionProvider, presenterProvider);
    }

    @Override
    public void injectMembers(SupportFragment instance) {

        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Session is assigned before presenter; whether get() returns a fresh object or a shared
        // one depends on the provider passed in.
        instance.session = sessionProvider.get();
        instance.presenter = presenterProvider.get();
    }
}
