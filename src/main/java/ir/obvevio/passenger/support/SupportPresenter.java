/*
 * Performs the support screen's two network calls and reports their outcomes through Logger
 * callbacks. Both requests send the session's customer id and token and run on the io scheduler,
 * with results observed on the main thread. Each is registered with the application's
 * RequestManager under a fixed key. fetchSupportList delivers the messages array and the passenger
 * phone on success. sendFeedback dismisses the progress dialog, then signals success with an empty
 * logObjects call or failure through logMessage.
 */
package ir.obvevio.passenger.support;

import com.google.gson.JsonArray;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.api.Logger;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.model.MessagesResponse;
import ir.obvevio.passenger.model.ResultResponse;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.Components.ProgressDialog;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

public class SupportPresenter {
    SupportFragment fragment;
    public ApiService apiService;
    /**
     * Taken from the application singleton when the presenter is created, not injected.
     */
    RequestManager requestManager = ucabApplication.getInstance().getRequestManager();
    AppPreferences session;


    SupportPresenter(SupportFragment fragment, ApiService apiService, AppPreferences session) {
        this.fragment = fragment;
        this.apiService = apiService;
        this.session = session;
    }

    public void fetchSupportList(final Logger logger) {
        // Touches fragment views directly, so the fragment's views must be bound before this is
        // called.
        fragment.support_list_loading.smoothToShow();
        final Map<String, String> params = new HashMap<>();
        params.put("customer_id", session.getId());
        params.put("token", session.getToken());
        requestManager.add("get_support_list", apiService.getTemplateMessages(params).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(new ResponseObserver() {
            public void handleResponse(MessagesResponse messagesResponse) {
                // A false result only hides the loader and never calls the logger, so the list
                // stays unfilled and no message is shown.
                if (messagesResponse.result) {
                    fragment.support_list_loading.smoothToHide();
                    JsonArray jsonArray = messagesResponse.getMessages();
                    logger.logObjects(jsonArray, messagesResponse.getPassengerPhone());
                } else {
                    fragment.support_list_loading.smoothToHide();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Reports a fixed connection message; hiding the loader is left to the fragment's
                // logMessage handler.
                logger.logMessage("خطا در برقراری اتصال.لطفا مجددا تلاش فرمایید");
            }

            @Override
            public void onNext(Object o) {
                handleResponse((MessagesResponse) o);
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    public void sendFeedback(final ProgressDialog progressDialog, String explanation, String id, final Logger logger) {
        final Map<String, String> params = new HashMap<>();
        params.put("customer_id", session.getId());
        params.put("explanation", explanation);
        params.put("token", session.getToken());
        // id is the topic _id that the fragment stored when a row was tapped.
        params.put("message_id", id);
        requestManager.add("send_feedback", apiService.sendMessage(params).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(new ResponseObserver() {
            public void handleResult(ResultResponse.BooleanResult booleanResult) {
                // Dismissed before either logger branch runs, and also in onError, so the dialog
                // closes on both result and error.
                progressDialog.dismiss();

                if (booleanResult.isResult()) {
                    // Success calls logObjects with no arguments, and the fragment's success
                    // handler does not read args.
                    logger.logObjects();
                }else logger.logMessage(fragment.getResources().getString(R.string.err_server));
            }

            @Override
            public void onError(Throwable e) {
                progressDialog.dismiss();
                logger.logMessage("خطا در برقراری اتصال.لطفا مجددا تلاش فرمایید");
            }

            @Override
            public void onNext(Object o) {
                handleResult((ResultResponse.BooleanResult) o);
            }

            @Override
            public void onComplete() {

            }
        }));
    }

}
