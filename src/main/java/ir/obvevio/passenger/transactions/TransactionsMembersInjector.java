package ir.obvevio.passenger.transactions;

import dagger.MembersInjector;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;
import javax.inject.Provider;

/**
 * Fills the three injected fields of a TransactionListFragment.
 */
public final class TransactionsMembersInjector implements MembersInjector<TransactionListFragment> {
    /**
     * Each provider is read once per injectMembers call.
     */
    private final Provider<AppPreferences> preferencesProvider;
    private final Provider<ApiService> apiProvider;
    private final Provider<TransactionsHolder> holderProvider;

    public TransactionsMembersInjector(Provider<AppPreferences> preferencesProvider,
                                       Provider<ApiService> apiProvider, Provider<TransactionsHolder> holderProvider) {
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert holderProvider != null;
        this.holderProvider = holderProvider;
    }

    public static MembersInjector<TransactionListFragment> create(Provider<AppPreferences> preferencesProvider,
                                                                  Provider<ApiService> apiProvider, Provider<TransactionsHolder> holderProvider) {
        return new TransactionsMembersInjector(preferencesProvider, apiProvider, holderProvider);
    }

    /**
     * Rejects null with a NullPointerException, then sets preferences, api and holder in that
     * order from their providers.
     */
    @Override
    public void injectMembers(TransactionListFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.preferences = preferencesProvider.get();
        instance.api = apiProvider.get();
        instance.holder = holderProvider.get();
    }
}
