/*
 * Issues the drawer screen's wallet and payment requests through ApiService and reports the
 * results to DrawerActivity or to a PaymentDialog. Each request sends the customer id and token
 * from AppPreferences, runs on the RxJava io scheduler and delivers on the Android main thread.
 * Its handle is stored in the RequestManager under a fixed key. The observer's onNext casts each
 * response to the expected model and hands it to a local onResponse.
 */
package ir.obvevio.passenger.Drawer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.model.PaymentResponse;
import ir.obvevio.passenger.model.WalletResponse;
import ir.obvevio.passenger.payment.PaymentDialog;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.RequestHandle;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

public class DrawerPresenter {
    /**
     * Keeps the handles of the requests made, keyed by request name.
     */
    RequestManager subscriptions = new RequestManager();
    DrawerActivity activity;
    public ApiService apiService;
    AppPreferences session;

    DrawerPresenter(DrawerActivity drawerActivity, ApiService apiService,
                    AppPreferences session){
        this.activity = drawerActivity;
        this.apiService = apiService;
        this.session = session;
    }

    public void loadWalletBalance() {
        Map<String, String> params = new HashMap<>();
        // Id and token are read at call time, so a changed login is picked up on the next request.
        params.put("customer_id",session.getId());
        params.put("token", session.getToken());
        RequestHandle walletRequestHandle =
                apiService.getWallet(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribeWith(new ResponseObserver() {
                            public void onResponse(WalletResponse response) {
                                // Only a true result updates the balance, read as an int from the
                                // money entry of walletData; errors and false results leave the
                                // stored balance unchanged.
                                if (response.result)
                                    activity.updateBalance(response.walletData.get("money").getAsInt());


                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onNext(Object response) {
                                onResponse((WalletResponse) response);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
        subscriptions.add("wallet_request",walletRequestHandle);
    }

    /**
     * Asks the server to start a payment of amount, sending it as text both as the amount and as
     * the description; for 5000, both parameters become "5000".
     */
    public void requestFirstPayment(final PaymentDialog dialog,
                                    final int amount) {
        Map<String, String> params = new HashMap<>();
        params.put("customer_id", session.getId());
        params.put("token", session.getToken());
        params.put("amount", ""+amount);
        params.put("description", ""+amount);
        RequestHandle paymentRequestHandle = apiService.paymentRequest(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new ResponseObserver() {
                    public void onResponse(PaymentResponse response) {
                        // A true result hands the payment result and transaction id to the dialog
                        // for redirection, a false one reports a bank connection failure, and a
                        // network error reports a server failure.
                        if (response.result) {
                            dialog.onPaymentRedirect(response.paymentResult, response.transactionId);
                        }else{
                            dialog.onBankConnectionFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dialog.onServerConnectionFailed();
                    }

                    @Override
                    public void onNext(Object response) {
                        onResponse((PaymentResponse) response);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        subscriptions.add("first_payment_request",paymentRequestHandle);
    }

    /**
     * Confirms the transaction with the server; DrawerActivity calls it from onResume while
     * pendingTransactionId is non-empty.
     */
    public void verifyPayment(String transactionId) {
        Map<String, String> params = new HashMap<>();
        params.put("customer_id",session.getId());
        params.put("token", session.getToken());
        params.put("transaction_id",transactionId);
        RequestHandle verificationRequestHandle =
                apiService.paymentVerification(params)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribeWith(new ResponseObserver() {
                            public void onResponse(WalletResponse response) {
                                // A true result passes the new money value to onPaymentSuccess,
                                // false counts as cancelled and a thrown error as a payment error,
                                // and each of these paths dismisses the activity's loading dialog.
                                if (response.result)
                                    activity.onPaymentSuccess(response.walletData.get("money").getAsInt());
                                else
                                    activity.onPaymentCancelled();

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                activity.onPaymentError();
                            }

                            @Override
                            public void onNext(Object response) {
                                onResponse((WalletResponse) response);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
        subscriptions.add("customer_paymentverification",verificationRequestHandle);
    }
}
