package ir.obvevio.passenger.transactions;

import dagger.MembersInjector;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;
import javax.inject.Provider;

/**
 * Fills the three injected fields of a TransactionListFragment. Go by the declared types:
 * apiProvider supplies AppPreferences and dataProvider supplies ApiService.
 */
public final class TransactionsMembersInjector implements MembersInjector<TransactionListFragment> {
    private final Provider<AppPreferences> apiProvider;
    private final Provider<ApiService> dataProvider;
    private final Provider<TransactionsHolder> holderProvider;

    public TransactionsMembersInjector(Provider<AppPreferences> apiProvider,
                                       Provider<ApiService> dataProvider, Provider<TransactionsHolder> holderProvider) {
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert dataProvider != null;
        this.dataProvider = dataProvider;
        assert holderProvider != null;
        this.holderProvider = holderProvider;
    }

    public static MembersInjector<TransactionListFragment> create(Provider<AppPreferences> apiProvider,
                                                                  Provider<ApiService> dataProvider, Provider<TransactionsHolder> holderProvider) {
        return new TransactionsMembersInjector(apiProvider, dataProvider, holderProvider);
    }

    @Override
    public void injectMembers(TransactionListFragment instance) {
        // A null fragment is rejected with NullPointerException before any provider is asked for a
        // value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Every injection calls get() on each provider. Nothing is cached here, so scoping is up
        // to the providers.
        instance.preferences = apiProvider.get();
        instance.api = dataProvider.get();
        instance.presenter = holderProvider.get();
    }
}
