/*
 * Builds a CommentPresenter from providers of the activity, the API service and the session store.
 * The component passes it the memoized activity provider and the providers backed by AppComponent,
 * and the members injector calls get once per injection.
 */
package ir.obvevio.passenger.Comment;

import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.api.ApiService;

public final class CommentPresenterFactory implements dagger.internal.Factory<CommentPresenter> {

    private final javax.inject.Provider<CommentActivity> activityProvider;
    private final javax.inject.Provider<ApiService> apiServiceProvider;
    private final javax.inject.Provider<AppPreferences> sessionProvider;

    public CommentPresenterFactory(javax.inject.Provider<CommentActivity> activityProvider,
                                   javax.inject.Provider<ApiService> apiServiceProvider,
                                   javax.inject.Provider<AppPreferences> sessionProvider) {
        // The asserts take effect only with assertions enabled; otherwise a null provider surfaces
        // as a NullPointerException in createPresenter.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    public static dagger.internal.Factory<CommentPresenter> create(javax.inject.Provider<CommentActivity> activityProvider,
                                                   javax.inject.Provider<ApiService> apiServiceProvider,
                                                   javax.inject.Provider<AppPreferences> sessionProvider) {
        return new CommentPresenterFactory(activityProvider, apiServiceProvider, sessionProvider);
    }

    @Override
    public CommentPresenter get() {
        return createPresenter();
    }

    public CommentPresenter createPresenter() {
        // Each call resolves all three providers at that moment and returns a new presenter. The
        // activity is the same instance every time because its provider is memoized.
        return new CommentPresenter(activityProvider.get(), apiServiceProvider.get(), sessionProvider.get());
    }
}
