package ir.obvevio.passenger.transactions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;
import javax.inject.Provider;

/**
 * Builds a TransactionsHolder through the module on every get(). This class keeps no instance
 * between calls.
 */
public final class HolderProvider implements Factory<TransactionsHolder> {
    private final TransactionsModule module;
    private final Provider<ApiService> dataProvider;
    private final Provider<AppPreferences> apiProvider;

    public HolderProvider(TransactionsModule module,
                          Provider<ApiService> dataProvider, Provider<AppPreferences> apiProvider) {
        assert module != null;
        this.module = module;
        assert dataProvider != null;
        this.dataProvider = dataProvider;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    public static Factory<TransactionsHolder> create(TransactionsModule module,
                                                     Provider<ApiService> dataProvider, Provider<AppPreferences> apiProvider) {
        return new HolderProvider(module, dataProvider, apiProvider);
    }

    @Override
    public TransactionsHolder get() {
        return provideHolder();
    }

    public TransactionsHolder provideHolder() {
        // Arguments are passed as ApiService and then AppPreferences, matching createHolder's
        // parameter order. A null from createHolder is turned into a NullPointerException with
        // this message.
        return Preconditions.checkNotNull(
                module.createHolder(dataProvider.get(), apiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
