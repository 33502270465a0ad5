package ir.obvevio.passenger.Comment;

import com.b.a.t;

import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.api.ApiService;

/**
 * Wires CommentActivity's injected fields. Session, ApiService and picasso come from the
 * AppComponent, and the activity comes from the CommentModule.
 */
public final class CommentComponentImpl implements CommentComponent {
    private javax.a.a_2<AppPreferences> sessionProviderField;
    private javax.a.a_2<CommentActivity> activityProviderField;
    private javax.a.a_2<ApiService> apiServiceProviderField;
    private javax.a.a_2<CommentPresenter> presenterProviderField;
    private javax.a.a_2<t> picassoProviderField;
    private a.a.a_2<CommentActivity> membersInjector;

    private CommentComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here. The activity, ApiService and session providers must exist before
     * CommentPresenterFactory.create receives them, and the presenter provider must exist before
     * the members injector is created.
     */
    private void initialize(final Builder builder) {

        this.sessionProviderField = new SessionProvider(builder.appComponent);

        this.activityProviderField = a.a.a_2.a(CommentActivityFactory.create(builder.module));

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
        membersInjector.a(activity);
    }

    public static final class Builder {
        private CommentModule module;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Both module and appComponent must be set first. Otherwise an IllegalStateException names
         * the missing type.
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
            this.module = a.a.c_2.a(module);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = a.a.c_2.a(appComponent);
            return this;
        }
    }

    /**
     * This and the next two providers ask the AppComponent again on every call instead of keeping
     * a result, so each call sees the AppComponent's current value.
     */
    private static class ApiServiceProvider implements javax.a.a_2<ApiService> {
        private final AppComponent appComponent;

        ApiServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ApiService a() {
            return a.a.c_2.a(
                    appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class PicassoProvider implements javax.a.a_2<t> {
        private final AppComponent appComponent;

        PicassoProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public t a() {
            return a.a.c_2.a(
                    appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class SessionProvider implements javax.a.a_2<AppPreferences> {
        private final AppComponent appComponent;

        SessionProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppPreferences a() {
            return a.a.c_2.a(
                    appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
