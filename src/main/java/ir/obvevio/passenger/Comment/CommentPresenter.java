/*
 * Sends a trip rating to the server and reports the outcome to a Logger. submitRating builds a
 * form from AppPreferences (the user's id, name and token and the current travel id) plus the
 * rate. It then subscribes to ApiService.rateTravel and registers the subscription with the shared
 * RequestManager under a fixed key.
 */
package ir.obvevio.passenger.Comment;

import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.model.ResultResponse.BooleanResult;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.api.Logger;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

public class CommentPresenter {
    CommentActivity activity;
    public ApiService apiService;
    AppPreferences session;
    RequestManager requestManager = ucabApplication.getInstance().getRequestManager();

    CommentPresenter(CommentActivity activity, ApiService apiService, AppPreferences session) {
        this.activity = activity;
        this.apiService = apiService;
        this.session = session;
    }

    public void submitRating(int rate, final Logger logger) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("customer_id", session.getId());
        param.put("username", session.getName());
        param.put("token", session.getToken());
        param.put("travel_id", session.getTravelId());
        param.put("rate", String.valueOf(rate));
        // The request runs on the IO scheduler and results are observed on the Android main
        // thread, so the Logger callbacks can update views directly.
        requestManager.add("send_comment_req", apiService.rateTravel(param).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(new ResponseObserver() {

            @Override
            public void onComplete() {
            }

            // A true result calls logObjects with no arguments, and a false one calls logMessage
            // with a generic error text. A null response calls neither.
            public void handleResponse(BooleanResult response) {
                if (response != null)
                    if (response.isResult()) logger.logObjects();
                    else logger.logMessage("خطایی رخ داده است");
            }

            @Override
            public void onError(Throwable e) {
                // Any error from the stream ends here with a connection-error message asking the
                // user to retry.
                logger.logMessage("خطا در برقراری اتصال.لطفا مجددا تلاش فرمایید");
            }

            @Override
            public void onNext(Object o) {
                handleResponse((BooleanResult) o);
            }
        }));
    }
}
