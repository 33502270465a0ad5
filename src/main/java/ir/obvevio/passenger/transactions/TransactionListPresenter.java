/*
 * Loads one page of the customer's transactions as soon as it is constructed. It sends the
 * customer id, token, page and page size through the fragment's api, and appends the results to
 * the adapter on the main thread. An empty page tells the adapter that no more items exist, and a
 * failure is reported back to the fragment.
 */
package ir.obvevio.passenger.transactions;

import ir.obvevio.passenger.utils.RequestHandle;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TransactionListPresenter {

    private TransactionListFragment view;
    private TransactionAdapter adapter;
    private String perPage;
    private String page;
    /**
     * Keeps the request handle under a tag.
     */
    RequestManager requestManager = new RequestManager();

    /**
     * Loading starts in the constructor, so the fragment's preferences and api must be injected
     * before the presenter is created; a new presenter is needed for each page.
     */
    public TransactionListPresenter(TransactionListFragment view, TransactionAdapter adapter, String perPage, String page) {
        this.view = view;
        this.adapter = adapter;
        this.perPage = perPage;
        this.page = page;
        loadTransactions();
    }

    private void loadTransactions() {
        Map<String, String> parametersMap = new HashMap<String, String>();
        parametersMap.put("customer_id", view.preferences.getId());
        parametersMap.put("page", page);
        parametersMap.put("per_page", perPage);
        parametersMap.put("token", view.preferences.getToken());
        // The network call runs on the io scheduler, and results arrive on the Android main
        // thread, where the adapter and views can be touched.
        RequestHandle request = view.api.getTransactions(parametersMap)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(new ResponseObserver<TransactionListResponse>() {
                    @Override
                    public void onNext(TransactionListResponse result) {
                        ArrayList<TransactionListResponse.Transaction> transactionsList = result.getTransactions();
                        // A page with zero transactions marks the end of the list; the loop below
                        // then adds nothing.
                        if (transactionsList.size() == 0) { //no more items
                            adapter.showNoMoreTransactions();
                        }
                        for (TransactionListResponse.Transaction transaction : transactionsList) {
                            adapter.addItem(transaction);
                        }
                        // The fragment's adapter is notified and its list decoration added after
                        // each page, including an empty one.
                        view.adapter.notifyDataSetChanged();
                        view.addDecoration();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failed page stops the spinner and lets the user pull again; only a
                        // failed first page brings back the network layout.
                        view.onLoadFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // The handle is stored under "transaction_list_req" in this presenter's own
        // RequestManager.
        requestManager.add("transaction_list_req", request);
    }

}
