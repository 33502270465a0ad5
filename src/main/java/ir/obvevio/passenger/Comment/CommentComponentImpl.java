/*
 * Wires CommentActivity's dependencies. The builder takes a CommentModule and the app-wide
 * AppComponent, initialize chains providers from them, and inject hands the activity to a
 * CommentActivityMembersInjector. AppPreferences, ApiService and Picasso come from AppComponent
 * through small adapter providers. The activity comes from the module, and CommentPresenterFactory
 * builds CommentPresenter from the activity, the API service and the preferences. The adapters
 * read AppComponent only when get is called, so nothing is fetched until inject runs.
 */
package ir.obvevio.passenger.Comment;

import com.squareup.picasso.Picasso;

import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.api.ApiService;

public final class CommentComponentImpl implements CommentComponent {
    private javax.inject.Provider<AppPreferences> sessionProviderField;
    private javax.inject.Provider<CommentActivity> activityProviderField;
    private javax.inject.Provider<ApiService> apiServiceProviderField;
    private javax.inject.Provider<CommentPresenter> presenterProviderField;
    private javax.inject.Provider<Picasso> picassoProviderField;
    private dagger.MembersInjector<CommentActivity> membersInjector;

    private CommentComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: the session, activity and API providers must exist before the presenter
     * factory is created from them, and the presenter and Picasso providers must exist before the
     * members injector.
     */
    private void initialize(final Builder builder) {

        this.sessionProviderField = new SessionProvider(builder.appComponent);

        // DoubleCheck keeps the result of the first get, so every consumer sees the same activity
        // instance. The presenter provider is not wrapped, so each get builds a new
        // CommentPresenter.
        this.activityProviderField = dagger.internal.DoubleCheck.provider(CommentActivityFactory.create(builder.module));

        this.apiServiceProviderField = new ApiServiceProvider(builder.appComponent);

        this.presenterProviderField =
                CommentPresenterFactory.create(
                        activityProviderField, apiServiceProviderField, sessionProviderField);

        this.picassoProviderField = new PicassoProvider(builder.appComponent);

        this.membersInjector =
                CommentActivityMembersInjector.create(
                        sessionProviderField, presenterProviderField, picassoProviderField);
    }

    @Override
    public void inject(CommentActivity activity) {
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private CommentModule module;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Both module and appComponent are required. For example, calling build() without
         * appComponent(...) raises IllegalStateException naming AppComponent before any provider
         * exists.
         */
        public CommentComponent build() {
            if (module == null) {
                throw new IllegalStateException(CommentModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new CommentComponentImpl(this);
        }

        public Builder module(CommentModule module) {
            // checkNotNull rejects a null argument with NullPointerException when it is set, so
            // build only has to test for values that were never set.
            this.module = dagger.internal.Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    private static class ApiServiceProvider implements javax.inject.Provider<ApiService> {
        private final AppComponent appComponent;

        ApiServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ApiService get() {
            // A null from AppComponent becomes a NullPointerException with this message at the
            // moment the injector or the presenter factory asks for it.
            return dagger.internal.Preconditions.checkNotNull(
                    appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class PicassoProvider implements javax.inject.Provider<Picasso> {
        private final AppComponent appComponent;

        PicassoProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Picasso get() {
            return dagger.internal.Preconditions.checkNotNull(
                    appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class SessionProvider implements javax.inject.Provider<AppPreferences> {
        private final AppComponent appComponent;

        SessionProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppPreferences get() {
            return dagger.internal.Preconditions.checkNotNull(
                    appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
