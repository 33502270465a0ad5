/*
 * Deletes one saved place on the server and reports the outcome through a Logger callback.
 * removeFavorite sends the session's customer id and token with the place id and shows a progress
 * dialog on the fragment's drawerActivity until a response or error arrives. A true "result" flag
 * calls logger.logObjects with no arguments, which the caller uses to drop the row. A false flag
 * or a failed request calls logger.logMessage with the same fixed message.
 */
package ir.obvevio.passenger.favorites.list;

import com.google.gson.JsonObject;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.api.Logger;
import ir.obvevio.passenger.model.ResultResponse;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.Components.ProgressDialog;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

public class FavoriteRemover {

    FavoriteListFragment fragment;
    ApiService api;
    AppPreferences session;
    RequestManager requestManager = new RequestManager();

    public FavoriteRemover(FavoriteListFragment fragment, ApiService api, AppPreferences session) {
        this.fragment = fragment;
        this.api = api;
        this.session = session;
    }

    public void removeFavorite(String placeId, final Logger logger) {

        Map<String, String> params = new HashMap<>();
        params.put("customer_id", session.getId());
        params.put("token", session.getToken());
        params.put("place_id", placeId);
        // The dialog is shown before subscribing and dismissed in both onSuccess and onError, so
        // it closes whether the call succeeds or fails.
        final ProgressDialog progressDialog = new ProgressDialog(fragment.drawerActivity, 0);
        progressDialog.show();
        requestManager.add("remove_favorite", api.removeFavPlace(params).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(new ResponseObserver() {
            public void onSuccess(ResultResponse.ElementResult result) {
                progressDialog.dismiss();
                JsonObject jsonResult = result.getResult();
                // The server's "result" field must be readable as a boolean, and only true counts
                // as a completed deletion.
                if (jsonResult.get("result").getAsBoolean())
                    logger.logObjects();
                else
                    logger.logMessage("خطایی رخ داده است");
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                logger.logMessage("خطایی رخ داده است");
            }

            // Each emitted response is handled as a typed result
            @Override
            public void onNext(Object o) {
                onSuccess((ResultResponse.ElementResult) o);
            }

            @Override
            public void onComplete() {

            }
        }));
    }

}
