/*
 * Dagger module tied to one TransactionListFragment: it keeps the fragment given to its
 * constructor and combines it with injected api and preferences into a TransactionsHolder.
 */
package ir.obvevio.passenger.transactions;

import dagger.Module;
import dagger.Provides;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

@Module
public class TransactionsModule {
    private final TransactionListFragment target;

    public TransactionsModule(TransactionListFragment target) {
        this.target = target;
    }

    /**
     * HolderProvider calls this on every get(), so each call returns a new holder that shares the
     * same fragment.
     */
    @Provides
    TransactionsHolder createHolder(ApiService api, AppPreferences preferences) {
        return new TransactionsHolder(target, api, preferences);
    }
}
