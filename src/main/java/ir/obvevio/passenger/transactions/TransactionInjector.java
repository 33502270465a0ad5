/*
 * Single-method contract for filling a TransactionListFragment's injected fields.
 */
package ir.obvevio.passenger.transactions;

public interface TransactionInjector {
    void inject(TransactionListFragment fragment);
}
