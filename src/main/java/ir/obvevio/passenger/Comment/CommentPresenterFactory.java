package ir.obvevio.passenger.Comment;

import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.api.ApiService;

/**
 * Builds a new CommentPresenter on every call. It pulls the activity, ApiService and
 * AppPreferences from their providers at call time, not at construction.
 */
public final class CommentPresenterFactory implements a.a.b_2<CommentPresenter> {

    private final javax.a.a_2<CommentActivity> activityProvider;
    private final javax.a.a_2<ApiService> apiServiceProvider;
    private final javax.a.a_2<AppPreferences> sessionProvider;

    /**
     * The arguments come in the order activity, api service, session, which is also the order
     * CommentPresenter's constructor takes them.
     */
    public CommentPresenterFactory(javax.a.a_2<CommentActivity> activityProvider,
                                   javax.a.a_2<ApiService> apiServiceProvider,
                                   javax.a.a_2<AppPreferences> sessionProvider) {
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    public static a.a.b_2<CommentPresenter> create(javax.a.a_2<CommentActivity> activityProvider,
                                                   javax.a.a_2<ApiService> apiServiceProvider,
                                                   javax.a.a_2<AppPreferences> sessionProvider) {
        return new CommentPresenterFactory(activityProvider, apiServiceProvider, sessionProvider);
    }

    @Override
    public CommentPresenter a() {
        return createPresenter();
    }

    public CommentPresenter createPresenter() {
        return new CommentPresenter(activityProvider.a(), apiServiceProvider.a(), sessionProvider.a());
    }
}
