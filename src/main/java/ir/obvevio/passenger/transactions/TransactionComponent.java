/*
 * Component that injects preferences, the API service and a transactions holder into the
 * transaction list fragment. The builder needs both a TransactionsModule and an AppComponent. Its
 * setters reject null at once, and build throws IllegalStateException if either value was never
 * set. Preferences and the API are fetched from the app component on every get. The holder
 * provider is wrapped in DoubleCheck, so it creates one holder per component and reuses it. inject
 * hands all three values to the fragment.
 */
package ir.obvevio.passenger.transactions;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.AppComponent;
import ir.obvevio.passenger.storage.AppPreferences;

import javax.inject.Provider;

/**
 * Dagger component for {@link TransactionListFragment}.
 * <p>
 * The code here does not enforce that this is a singleton. It is up to users of this component to
 * ensure that {@link #builder()} is only called once.
 */
public final class TransactionComponent implements TransactionInjector {
    private Provider<AppPreferences> preferencesProvider;
    private Provider<ApiService> apiProvider;
    private Provider<TransactionsHolder> holderProvider;
    private MembersInjector<TransactionListFragment> fragmentInjector;

    private TransactionComponent(Builder builder) {
        // The constructor is private and called only from build with a non-null builder; assert
        // runs only when assertions are enabled.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.preferencesProvider = new PreferencesProvider(builder.appComponent);
        this.apiProvider = new ApiProvider(builder.appComponent);
        // Built after apiProvider and preferencesProvider because it takes both. DoubleCheck
        // caches the first holder, so every get on this component returns that same instance.
        this.holderProvider = dagger.internal.DoubleCheck.provider(HolderProvider.create(builder.transactionModule, apiProvider, preferencesProvider));

        this.fragmentInjector = TransactionsMembersInjector.create(
                preferencesProvider,
                apiProvider,
                holderProvider
        );
    }

    @Override
    public void inject(TransactionListFragment fragment) {
        // Fills preferences, api and holder on the fragment from the providers built in
        // initialize.
        fragmentInjector.injectMembers(fragment);
    }

    public static final class Builder {
        private TransactionsModule transactionModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * set up app component
         */
        public Builder setAppComponent(AppComponent appComponent) {
            // A null component is rejected here rather than at build time.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * set up transaction module
         */
        public Builder setTransactionModule(TransactionsModule module) {
            // checkNotNull throws NullPointerException right away, so a null module never reaches
            // build.
            this.transactionModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * The two setters may be called in either order, because both checks happen here.
         */
        public TransactionInjector build() {
            if (transactionModule == null) {
                throw new IllegalStateException(TransactionsModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new TransactionComponent(this);
        }
    }

    /**
     * Asks the app component on every get and caches nothing. A null result throws
     * NullPointerException with the given message.
     */
    private static class PreferencesProvider implements Provider<AppPreferences> {
        private final AppComponent appComponent;

        PreferencesProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppPreferences get() {
            return createPreferences();
        }

        public AppPreferences createPreferences(){
            return Preconditions.checkNotNull(appComponent.getPreferences(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Works like PreferencesProvider, asking the app component for the API service on each get.
     */
    private static class ApiProvider implements Provider<ApiService> {
        private final AppComponent appComponent;

        ApiProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ApiService get() {
            return createApi();
        }

        public ApiService createApi(){
            return Preconditions.checkNotNull(appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
