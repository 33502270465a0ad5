/*
 * Verifies a discount code with the server for one place and travel cost, and reports the outcome
 * to the DiscountActivity that created it. The constructor stores its inputs and sends the request
 * at once, so creating an instance is the whole call. The response is handled on the main thread.
 * An accepted code goes back through returnDiscountResult, while a rejected code or an error shows
 * a message. Each path first cancels the loading dialog that the activity opened.
 */
package ir.obvevio.passenger.payment.Discount;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.model.DiscountResponse;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;
import ir.obvevio.passenger.utils.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class DiscountCodeChecker {

    ApiService apiService;
    /**
     * Fetched from the application singleton when the instance is created; the request is
     * registered with it under the key check_discount_code.
     */
    RequestManager subscriptions = ucabApplication
            .getInstance().getRequestManager();
    private DiscountActivity activity;
    private LoadingDialog loadingDialog;
    private String discountCode;
    private String travelCost;

    public DiscountCodeChecker(DiscountActivity activity, LoadingDialog dialog,
                               String discountCode, String place_id, String travel_cost) {
        loadingDialog = dialog;
        this.discountCode = discountCode;
        // apiService is read from the activity, so the activity must already be injected before a
        // checker is built.
        apiService = activity.apiService;
        this.activity = activity;
        this.travelCost = travel_cost;
        checkDiscountCode(place_id, travel_cost);
    }
    // Sends the code to the server and reports the outcome to the activity
    private void checkDiscountCode(String place_id, String travel_cost) {

        // customer_id and token come from the application's preferences, not from the activity's
        // session field. discount_code is sent exactly as typed.
        Map<String, String> params = new HashMap<>();
        params.put("customer_id", ucabApplication.getInstance().getPreferences().getId());
        params.put("token", ucabApplication.getInstance().getPreferences().getToken());
        params.put("place_id", place_id);
        params.put("travel_cost", travel_cost);
        params.put("discount_code", String.valueOf(discountCode));

        subscriptions.add("check_discount_code",
                apiService.discountVerification(params)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribeWith(new ResponseObserver<DiscountResponse>() {
                            @Override
                            public void onNext(DiscountResponse discountResponse) {
                                // For an accepted code, discountAmount (for example 5000) is
                                // handed to the activity, which finishes with it as
                                // discount_value.
                                if (discountResponse.result) {
                                    loadingDialog.cancel();
                                    activity.returnDiscountResult(true, discountResponse.discountAmount);
                                } else {
                                    loadingDialog.cancel();
                                    ucabApplication.getInstance().showMessage("کد تخفیف نامعتبر است", activity);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                loadingDialog.cancel();
                                ucabApplication.getInstance().showMessage("خطایی رخ داده است", activity);
                            }

                            @Override
                            public void onComplete() {
                            }
                        }));
    }
}
