/*
 * Groups the transaction fragment with the ApiService and AppPreferences that Dagger supplies, so
 * they can be injected as one object.
 */
package ir.obvevio.passenger.transactions;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.storage.AppPreferences;

public class TransactionsHolder {
    TransactionListFragment target;
    ApiService api;
    AppPreferences preferences;

    public TransactionsHolder(TransactionListFragment target, ApiService api, AppPreferences preferences) {
        this.target = target;
        this.api = api;
        this.preferences = preferences;
    }
}
