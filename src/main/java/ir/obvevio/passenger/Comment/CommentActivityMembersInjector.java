package ir.obvevio.passenger.Comment;

import com.b.a.t;

import ir.obvevio.passenger.storage.AppPreferences;

public final class CommentActivityMembersInjector implements a.a.a_2<CommentActivity> {

    private final javax.a.a_2<AppPreferences> sessionProvider;
    private final javax.a.a_2<CommentPresenter> presenterProvider;
    private final javax.a.a_2<t> picassoProvider;

    public CommentActivityMembersInjector(javax.a.a_2<AppPreferences> sessionProvider,
                                          javax.a.a_2<CommentPresenter> presenterProvider,
                                          javax.a.a_2<t> picassoProvider) {
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert picassoProvider != null;
        this.picassoProvider = picassoProvider;
    }

    public static a.a.a_2<CommentActivity> create(javax.a.a_2<AppPreferences> sessionProvider,
                                                  javax.a.a_2<CommentPresenter> presenterProvider,
                                                  javax.a.a_2<t> picassoProvider) {
        return new CommentActivityMembersInjector(sessionProvider, presenterProvider,
                picassoProvider);
    }

    /**
     * Throws NullPointerException for a null instance before any provider is asked. Each provider
     * is then asked once, so every injection gets whatever the providers return at that moment.
     */
    @Override
    public void a(CommentActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.sessionStore = sessionProvider.a();
        instance.presenter = presenterProvider.a();
        instance.picasso = picassoProvider.a();
    }

}
