/*
 * Dagger factory for TransactionsHolder: each get() asks the module for a new holder built from
 * the current ApiService and AppPreferences supplied by its providers. It keeps no cache, so
 * repeated calls build separate holders.
 */
package ir.obvevio.passenger.transactions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;
import javax.inject.Provider;

public final class HolderProvider implements Factory<TransactionsHolder> {
    private final TransactionsModule module;
    private final Provider<ApiService> apiProvider;
    private final Provider<AppPreferences> preferencesProvider;

    public HolderProvider(TransactionsModule module,
                          Provider<ApiService> apiProvider, Provider<AppPreferences> preferencesProvider) {
        // These asserts run only when assertions are enabled, so null arguments may otherwise go
        // unnoticed until get() is called.
        assert module != null;
        this.module = module;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    public static Factory<TransactionsHolder> create(TransactionsModule module,
                                                     Provider<ApiService> apiProvider, Provider<AppPreferences> preferencesProvider) {
        return new HolderProvider(module, apiProvider, preferencesProvider);
    }

    @Override
    public TransactionsHolder get() {
        return provideHolder();
    }

    /**
     * checkNotNull throws a NullPointerException with the given message if module.createHolder
     * returns null, so callers never receive a null holder.
     */
    public TransactionsHolder provideHolder() {
        return Preconditions.checkNotNull(
                module.createHolder(apiProvider.get(), preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
