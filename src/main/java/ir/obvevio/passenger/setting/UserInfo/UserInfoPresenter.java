/*
 * Fetches the signed-in customer's profile from ApiService.getInfo, sending the id and token held
 * in AppPreferences, and passes the JSON result to a Logger. The presenter is built with a
 * fragment, the API service and preferences. It takes the app-wide RequestManager when it is
 * constructed, so the application instance must already exist. Each request's subscription is
 * passed to that manager under a fixed name.
 */
package ir.obvevio.passenger.setting.UserInfo;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.api.Logger;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.model.ResultResponse;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

public class UserInfoPresenter {
    public ApiService repository;
    AppPreferences prefs;
    ShowUserInfoFragment fragment;
    /**
     * Read once per presenter from the application singleton; every request this presenter makes
     * is registered through it.
     */
    RequestManager subscriptions = ucabApplication.getInstance().getRequestManager();
    UserInfoPresenter(ShowUserInfoFragment fragment, ApiService repository, AppPreferences prefs) {
        this.fragment = fragment;
        this.repository = repository;
        this.prefs = prefs;
    }

    /**
     * Sends customer_id and token from prefs, registered with the RequestManager as "get_user_info". A
     * null result is dropped, so the callback never fires for it. Any error becomes one fixed
     * message through logMessage.
     */
    public void loadUserInfo(Logger callback) {
        Map<String, String> map = new HashMap<>();
        map.put("customer_id", prefs.getId());
        map.put("token", prefs.getToken());
        // The call runs on the io scheduler and its callbacks run on the Android main thread, so a
        // Logger may update views directly.
        subscriptions.add("get_user_info", repository.getInfo(map)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new ResponseObserver<ResultResponse.ElementResult>(){
                    @Override
                    public void onNext(ResultResponse.ElementResult objectResult) {
                        if (objectResult.getResult() != null) {
                            callback.logObjects(objectResult.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        callback.logMessage("خطا در برقراری اتصال.لطفا مجددا تلاش فرمایید");
                    }

                    @Override
                    public void onComplete() {
                    }
                })
        );
    }
}
