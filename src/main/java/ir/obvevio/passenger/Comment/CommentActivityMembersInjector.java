/*
 * Fills the activity's sessionStore, presenter and picasso fields from three providers.
 * CommentComponentImpl.inject calls injectMembers once, from CommentActivity.onCreate. Each call
 * asks every provider again, so a second injection would replace the presenter with a newly built
 * one.
 */
package ir.obvevio.passenger.Comment;

import com.squareup.picasso.Picasso;

import ir.obvevio.passenger.storage.AppPreferences;

public final class CommentActivityMembersInjector implements dagger.MembersInjector<CommentActivity> {

    private final javax.inject.Provider<AppPreferences> sessionProvider;
    private final javax.inject.Provider<CommentPresenter> presenterProvider;
    private final javax.inject.Provider<Picasso> picassoProvider;

    public CommentActivityMembersInjector(javax.inject.Provider<AppPreferences> sessionProvider,
                                          javax.inject.Provider<CommentPresenter> presenterProvider,
                                          javax.inject.Provider<Picasso> picassoProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider
        // fails later, inside injectMembers.
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert picassoProvider != null;
        this.picassoProvider = picassoProvider;
    }

    public static dagger.MembersInjector<CommentActivity> create(javax.inject.Provider<AppPreferences> sessionProvider,
                                                  javax.inject.Provider<CommentPresenter> presenterProvider,
                                                  javax.inject.Provider<Picasso> picassoProvider) {
        return new CommentActivityMembersInjector(sessionProvider, presenterProvider,
                picassoProvider);
    }

    @Override
    public void injectMembers(CommentActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields are assigned directly, so they must stay non-private and in this package.
        instance.sessionStore = sessionProvider.get();
        instance.presenter = presenterProvider.get();
        instance.picasso = picassoProvider.get();
    }

}
