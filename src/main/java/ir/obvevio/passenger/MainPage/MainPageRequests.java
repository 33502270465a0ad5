/*
 * Turns main-page actions into RxJava calls on ApiService and sends each reply back into
 * MainActivity, a PaymentDialog or the session. Each request is built as a string map, run on the
 * io scheduler, observed on the Android main thread and registered with the application's
 * RequestManager. After the server stores a travel, saveTravel also emits a confirmation on the
 * shared socket. TravelSocketHandler is built in the constructor over the same activity, socket
 * and session, and it carries the push events that startSocketListening turns on. checkForUpdate
 * keeps a counter in the session to space out optional update prompts.
 */
package ir.obvevio.passenger.MainPage;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.JsonObject;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.model.PaymentResponse;
import ir.obvevio.passenger.model.ResultResponse;
import ir.obvevio.passenger.model.WalletResponse;
import ir.obvevio.passenger.payment.PaymentDialog;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;
import ir.obvevio.passenger.utils.Components.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the main page's server requests. Every request map carries customer_id and token from the
 * session, except checkForUpdate, which sends only token. Each call is registered with
 * requestManager under a fixed string tag, and cancelRequest and requestTravelCost cancel by that
 * same tag.
 */
public class MainPageRequests {

    MainActivity activity;
    public ApiService apiService;
    io.socket.client.Socket socket;
    AppPreferences session;
    TravelSocketHandler socketHandler;
    /**
     * Fetched once from the application singleton when this object is built, not looked up again
     * for each request.
     */
    RequestManager requestManager = ucabApplication.getInstance().getRequestManager();
    /**
     * Built non-cancelable in the constructor and shown only around saveTravel. Every onNext and
     * onError path of that call dismisses it.
     */
    private ProgressDialog progressDialog;
    MainPageRequests(MainActivity activity, ApiService apiService, AppPreferences session) {
        this.activity = activity;
        this.apiService = apiService;
        this.session = session;
        // The socket comes from the application object rather than from injection. The handler
        // below and the confirmation emit in saveTravel therefore use this one connection.
        socket = ((ucabApplication)ucabApplication.appContext()).getSocket();
        socketHandler = new TravelSocketHandler(activity,socket,session);
        // cancelable(false) keeps the user from closing the dialog while saveTravel is still
        // pending, so only the request's own callbacks close it.
        progressDialog = new ProgressDialog(activity, 0).cancelable(false);
    }

    public TravelSocketHandler getSocketHandler() {
        return socketHandler;
    }

    /**
     * Fetches the wallet and passes the integer money field of walletData to the activity. Action
     * 1 reports a finished charge through onPaymentCharged, and action 2 only refreshes the shown
     * balance through setWalletBalance. Any other action, a false result or a failed call changes
     * nothing on screen. TravelSocketHandler calls this with 2 when a travel starts already paid.
     */
    public void requestWallet(final int action) {
        Log.e("walllll","ok");
        Map<String,String> params = new HashMap<>();
        params.put("customer_id", session.getId());
        params.put("token", session.getToken());
        // subscribeOn(io) runs the HTTP call off the UI thread, and observeOn(mainThread) delivers
        // onNext and onError on the UI thread. The activity callbacks below update views, and
        // Android requires that on the main thread.
        requestManager.add("wallet_request",
                apiService.getWallet(params)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(
                        new ResponseObserver<WalletResponse>() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(WalletResponse walletResponse) {
                                Log.e("wallet::", walletResponse.walletData+" "+session.getWallet());
                                // The money value is read only when result is true. A false result
                                // leaves both the activity and the session untouched.
                                if (walletResponse.result) {
                                    if (action == 1) {
                                        activity.onPaymentCharged(walletResponse.walletData.get("money").getAsInt());
                                    }else if (action == 2) {
                                        activity.setWalletBalance(walletResponse.walletData.get("money").getAsInt());
                                    }
                                }
                            }
                        }));
    }

    /**
     * Turns a map point into a place name for the address slot given by action. The longitude
     * travels under the key "lan", both here and in loadAroundTaxis. A failed call leaves the
     * address text as it was.
     */
    public void loadCenterMarkerAddress(final int action,final String lat,final String lan) {
        Map<String,String> params = new HashMap<>();
        params.put("lat",lat);
        params.put("lan",lan);
        params.put("customer_id", session.getId());
        params.put("token", session.getToken());
        requestManager.add("centermarkeraddress",
                apiService.getLocationPlaceName(params)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(
                        new ResponseObserver<ResultResponse.ElementResult>() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(ResultResponse.ElementResult response) {
                                if (response.getResult().get("result").getAsBoolean()) {
                                    String placeName = response.getResult().get("place_name").getAsString();
                                    // Only action 0 also stores the server's place_id on
                                    // activity.placeId. It is stored before setAddressText runs,
                                    // so the id is already set when that callback fires. Other
                                    // actions update only the text.
                                    if(action == 0) {
                                        activity.placeId = response.getResult().get("place_id").getAsString();
                                    }
                                    activity.setAddressText(action ,placeName);
                                } else {
                                    // A false result still fills the slot, with a fixed
                                    // out-of-area message in place of a place name.
                                    activity.setAddressText(action ,"خارج از محدوده");
                                }
                            }
                        }));
    }

    /**
     * Starts a wallet top-up. The amount is sent both as amount and as description, turned to text
     * by concatenation, so 5000 becomes "5000". The dialog hears exactly one of three outcomes. A
     * true result gives onPaymentRedirect with the payment data and transaction id. A false server
     * answer gives onBankConnectionFailed. A failed call gives onServerConnectionFailed.
     */
    public void requestFirstPayment(final PaymentDialog dialog, final int amount){
        Map<String, String> params = new HashMap<>();
        params.put("customer_id", session.getId());
        params.put("token", session.getToken());
        params.put("amount", amount+"");
        params.put("description",amount+"");
        requestManager.add("first_payment_request",
                apiService.paymentRequest(params)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(
                        new ResponseObserver<PaymentResponse>() {
                            @Override
                            public void onComplete() {}

                            @Override
                            public void onError(Throwable e) {
                                dialog.onServerConnectionFailed();
                            }

                            @Override
                            public void onNext(PaymentResponse response) {
                                if(response.result) {
                                    dialog.onPaymentRedirect(response.paymentResult,response.transactionId);
                                } else {
                                    dialog.onBankConnectionFailed();
                                }
                            }
                        }));
    }
    /**
     * Tags are the literal strings given to requestManager.add in this class, e.g. "costreq" or
     * "save_travel".
     */
    public void cancelRequest(String requestTag){
        requestManager.cancel(requestTag);
    }

    /**
     * Asks for taxis near a point for one service type, showing the pickup loading indicator
     * before the call. onError switches the indicator off. A reply calls showNearbyTaxis with true
     * and the taxis_list array, or with false and null. A reply whose result object is null calls
     * neither.
     */
    public void loadAroundTaxis(String lat, String lan, String serviceType) {
        activity.showPickupLoading(true);
        Map<String,String> params = new HashMap<>();
        params.put("lat",lat);
        params.put("lan",lan);
        params.put("customer_id",session.getId());
        params.put("service_type", serviceType);
        params.put("token", session.getToken());
        requestManager.add("get_Around_taxies",
                apiService.getAroundTaxis(params)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(
                        new ResponseObserver<ResultResponse.ElementResult>() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                activity.showPickupLoading(false);
                            }

                            @Override
                            public void onNext(ResultResponse.ElementResult response) {
                                if(response.getResult()!=null){
                                if(response.getResult().get("result").getAsBoolean()) {
                                    com.google.gson.JsonArray taxisList = response.getResult().getAsJsonArray("taxis_list");
                                    activity.showNearbyTaxis(true,taxisList);
                                } else {
                                    activity.showNearbyTaxis(false,null);
                                }
                                }

                            }
                        }));

    }

    /**
     * Creates a travel on the server and, once it is stored, confirms it over the socket. Unlike
     * the other requests, customer_id comes from the customerId argument, not the session; only
     * the token is read from the session. All fields are passed through as strings without checks.
     * The progress dialog is shown before the call and closed on every reply or error before any
     * activity callback runs.
     */
    public void saveTravel(String customerId,String sourceLat,String sourceLan,String destinationLat,
                           String destinationLan,String customerLat, String customerLan, String cost, String paymentType,
                           String discountCode, String serviceType) {
        Map<String,String> params = new HashMap<>();
        params.put("customer_id",customerId);
        params.put("source_lat",sourceLat);
        params.put("source_lan",sourceLan);
        params.put("destination_lat",destinationLat);
        params.put("destination_lan",destinationLan);
        params.put("customer_lat",customerLat);
        params.put("customer_lan",customerLan);
        params.put("cost", cost);
        params.put("service_type", serviceType);
        params.put("payment_type", paymentType);
        params.put("discount_code",discountCode);
        params.put("token", session.getToken());
        progressDialog.show();
        requestManager.add("save_travel",
                apiService.saveTravel(params)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(
                        new ResponseObserver<ResultResponse.ElementResult>() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                progressDialog.dismiss();
                                // onErrorResponse codes used here: 0 means the server refused
                                // (with its message), 1 means the socket confirmation was refused,
                                // and 3 means no usable reply.
                                activity.onErrorResponse(3,"خطا در برقراری اتصال.لطفا مجددا تلاش فرمایید");
                            }

                            @Override
                            public void onNext(final ResultResponse.ElementResult response) {
                                // A null result object is handled in the outer else as a
                                // connection failure. It gets the same code 3 and message as
                                // onError, so the activity sees one failure case for both.
                                if(response.getResult()!=null){
                                    progressDialog.dismiss();
                                if(response.getResult().get("result").getAsBoolean()){
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        // If put throws, the exception is swallowed and the emit
                                        // below still goes out with whichever keys were set before
                                        // the failure.
                                        jsonObject.put("travel_id", response.getResult().get("travel_id").getAsString());
                                        jsonObject.put("customer_id", session.getId());
                                        jsonObject.put("token", session.getToken());
                                    } catch (JSONException ignore) {
                                    }
                                    // Uses the same event name and fields as
                                    // TravelSocketHandler.sendConfirmTravel. Here, though,
                                    // travel_id comes from this HTTP reply rather than the
                                    // session, and the ack is handled in place. A true
                                    // result.result in the ack hands that same id to
                                    // setConfirmedTravelId.
                                    socket.emit("customer_confirm_travel",jsonObject, new io.socket.client.Ack() {
                                        @Override
                                        public void call(Object... args) {
                                            // A null first argument is ignored with no callback. A
                                            // first argument that is not a JSONObject throws
                                            // ClassCastException, and a reply missing "result" is
                                            // reported as a refusal by the catch.
                                            JSONObject arg = (JSONObject) args[0];
                                            try {
                                                if (arg != null) {
                                                    if(((JSONObject) args[0]).getJSONObject("result").getBoolean("result")) {
                                                        activity.setConfirmedTravelId(response.getResult().get("travel_id").getAsString());
                                                    }else {
                                                        activity.onErrorResponse(1,"");
                                                    }
                                                }
                                            } catch (JSONException ignore) {
                                                // a reply without the result object is a failed confirmation
                                                activity.onErrorResponse(1,"");
                                            }
                                        }
                                    });


                                } else {
                                    // On refusal, the server's own message text is passed on with
                                    // code 0 instead of a fixed message.
                                    activity.onErrorResponse(0,response.getResult().get("message").getAsString());
                                }
                                } else {
                                    progressDialog.dismiss();
                                    activity.onErrorResponse(3,"خطا در برقراری اتصال.لطفا مجددا تلاش فرمایید");
                                }
                            }
                        }));

    }

    /**
     * Fetches the price for the route in params and shows it through setTravelCost. The pending
     * request under "costreq" is cancelled before the new one is added. So with two quick calls,
     * only the second is left to update the price. The cost text reads "..." until a reply
     * arrives, and a failed call or a false result leaves it at "...". The caller's map is changed
     * in place: customer_id and token are added to it.
     */
    public void requestTravelCost(HashMap<String,String> params) {
        requestManager.cancel("costreq");
        activity.request_travel_popup_cost_txt.setText("...");
        params.put("customer_id",session.getId());
        params.put("token", session.getToken());
        requestManager.add("costreq",
                apiService.calculateTravelCost(params)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(
                        new ResponseObserver<ResultResponse.ElementResult>() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(ResultResponse.ElementResult response) {
                                if(response.getResult()!=null){
                                if(response.getResult().get("result").getAsBoolean()) {
                                    // travel_cost is read as an int, so the server must send a
                                    // whole number here.
                                    activity.setTravelCost(response.getResult().get("travel_cost").getAsInt());
                                }
                                }

                            }
                        }));

    }

    /**
     * Push events reach the activity only after registerListeners has run, and this is how this
     * class starts it. Calling it again replaces each listener through addListener instead of
     * adding a second one beside it.
     */
    public void startSocketListening() {
        socketHandler.registerListeners();

    }


    /**
     * Sends the typed text as a place search and passes the places array to showSearchResults when
     * the result is true. A failed call shows a generic error through the application. A false or
     * null result shows nothing. Earlier searches are not cancelled here before a new one is added
     * under the same tag.
     */
    public void autoCompleteSearch(String text) {
        Map<String,String> params = new HashMap<>();
        params.put("customer_id",session.getId());
        params.put("token", session.getToken());
        params.put("text", text);
        requestManager.add("auto_complete_search",
                apiService.searchPlace(params)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(
                        new ResponseObserver<ResultResponse.ElementResult>() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ucabApplication.getInstance().showMessage("خطایی رخ داده است", activity);
                            }

                            @Override
                            public void onNext(ResultResponse.ElementResult response) {
                               if (response.getResult() != null && response.getResult().get("result").getAsBoolean()) {
                                   activity.showSearchResults(response.getResult().getAsJsonArray("places"));
                               }
                            }
                        }));

    }

    /**
     * Asks the server whether the installed build may still be used, and opens the matching update
     * dialog. Nothing is sent while the network checker reports no connection. The version sent is
     * the package's versionCode; if the package lookup fails, it stays 0.
     */
    public void checkForUpdate() {
        if(ucabApplication.getInstance().getNetworkChecker().isConnected()) {
            Map<String, String> params = new HashMap<>();
            int currentVersion = 0;
            try {
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                currentVersion = pInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            params.put("current_version", String.valueOf(currentVersion));
            params.put("token", session.getToken());
            requestManager.add("update_checker",
                    apiService.checkAppUpdate(params)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(
                            new ResponseObserver<ResultResponse.ElementResult>() {
                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(ResultResponse.ElementResult response) {
                                    // socketStarted is set on every reply, whatever its content,
                                    // before the result is read. A failed call leaves it
                                    // unchanged.
                                    activity.socketStarted = true;
                                    JsonObject responseObject = response.getResult();
                                    // A missing, JSON-null or "no_update" result ends here with no
                                    // dialog. So does any result string not matched below. The
                                    // showUpdateDialog types are: 2 for not_active with the server
                                    // message, 1 for force_update with url, 3 for deprecated with
                                    // url, and 0 for normal_update with url.
                                    if (responseObject != null && responseObject.get("result") != null && !responseObject.get("result").isJsonNull() && !responseObject.get("result").getAsString().equals("no_update")) {
                                        if (responseObject.get("result").getAsString().equals("not_active")) {
                                            String message = responseObject.get("message").getAsString();
                                            activity.dialogManager.showUpdateDialog(2, "", message);
                                        } else if (responseObject.get("result").getAsString().equals("force_update")) {
                                            String url = responseObject.get("url").getAsString();
                                            activity.dialogManager.showUpdateDialog(1, url, null);
                                        } else if (responseObject.get("result").getAsString().equals("deprecated")) {
                                            String url = responseObject.get("url").getAsString();
                                            String package_name = responseObject.get("package_name").getAsString();
                                            // The package name from the reply is stored in the
                                            // session before the deprecation dialog opens.
                                            session.setUpdatePackageName(package_name);
                                            activity.dialogManager.showUpdateDialog(3, url, null);
                                        } else if (responseObject.get("result").getAsString().equals("normal_update")) {
                                            String url = responseObject.get("url").getAsString();
                                            // normal_update prompts are spaced out by a session
                                            // counter that runs from 0 to 7 and then wraps. The
                                            // dialog shows when the counter is 0 or 7. Starting
                                            // from 0: show and store 1; then values 1 through 6
                                            // store 2 through 7 silently; at 7, show and store 0,
                                            // since 7+1 is 8; at 0, show again. So two prompts in
                                            // a row are followed by six silent checks.
                                            int updateCounter = session.getUpdateCount();
                                            if (updateCounter == 0 || updateCounter == 7) {
                                                activity.dialogManager.showUpdateDialog(0, url, null);
                                            }

                                            if (updateCounter + 1 == 8) {
                                                session.setUpdateCount(0);
                                            } else {
                                                session.setUpdateCount(updateCounter + 1);

                                            }
                                        }
                                    }


                                }
                            }));
        }
    }

    /**
     * Checks a payment by its transaction id. A true result passes the new wallet money to
     * onPaymentDone, and a false result calls cancelPendingRequest. A failed call calls
     * dismissPending instead, so the activity can tell a refused payment apart from a failed
     * check.
     */
    public void verifyPayment(String txId) {
        Map<String, String> params = new HashMap<>();
        params.put("customer_id", session.getId());
        params.put("token", session.getToken());
        params.put("transaction_id", txId);
        requestManager.add("customer_paymentverification",
                apiService.paymentVerification(params)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(
                        new ResponseObserver<WalletResponse>() {
                            @Override
                            public void onComplete() {}

                            @Override
                            public void onError(Throwable e) {
                                activity.dismissPending();
                            }

                            @Override
                            public void onNext(WalletResponse response) {
                                if(response.result) {
                                    activity.onPaymentDone(response.walletData.get("money").getAsInt());
                                } else {
                                    activity.cancelPendingRequest();
                                }
                            }
                        }));
    }

}
