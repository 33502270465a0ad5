package ir.obvevio.passenger.api;

import io.reactivex.Observable;

import com.google.gson.JsonObject;

import retrofit2.http.FieldMap;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import ir.obvevio.passenger.model.DiscountResponse;
import ir.obvevio.passenger.model.MessagesResponse;
import ir.obvevio.passenger.model.PaymentResponse;
import ir.obvevio.passenger.model.ResultResponse;
import ir.obvevio.passenger.model.WalletResponse;
import ir.obvevio.passenger.travellist.TravelsResponse;
import ir.obvevio.passenger.transactions.TransactionListResponse;

import java.util.Map;

/**
 * Retrofit api
 */
public interface ApiService {

    /**
     * requests the given url
     */
    @GET
    Observable<JsonObject> fetchUrl(@Url String url);

    /**
     * gets the place name of a location
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/getlocationplacename/")
    Observable<ResultResponse.ElementResult> getLocationPlaceName(@FieldMap Map<String, String> requestBody);

    /**
     * calculates the cost of a travel
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/calculatetravelcost/")
    Observable<ResultResponse.ElementResult> calculateTravelCost(@FieldMap Map<String, String> requestBody);

    /**
     * resends the code
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/resendcode/")
    Observable<ResultResponse.ElementResult> resendCode(@FieldMap Map<String, String> requestBody);

    /**
     * registering the user
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/customerregister/")
    Observable<ResultResponse.ElementResult> customerRegister(@FieldMap Map<String, String> requestBody);

    /**
     * verifies the code entered by the user
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/codeverification/")
    Observable<ResultResponse.ElementResult> codeVerification(@FieldMap Map<String, String> requestBody);

    /**
     * searches places
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/searchplace/")
    Observable<ResultResponse.ElementResult> searchPlace(@FieldMap Map<String, String> requestBody);

    /**
     * adds a favorite place
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/addfavplace/")
    Observable<ResultResponse.ElementResult> addFavPlace(@FieldMap Map<String, String> requestBody);

    /**
     * removes a favorite place
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/removefavplace/")
    Observable<ResultResponse.ElementResult> removeFavPlace(@FieldMap Map<String, String> requestBody);

    /**
     * used to load user's favorite places
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/getfavplaces/")
    Observable<ResultResponse.ElementResult> getFavPlaces(@FieldMap Map<String, String> requestBody);

    /**
     * saves a travel
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/savetravel/")
    Observable<ResultResponse.ElementResult> saveTravel(@FieldMap Map<String, String> requestBody);

    /**
     * used to get the around taxis from server
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/getaroundtaxis/")
    Observable<ResultResponse.ElementResult> getAroundTaxis(@FieldMap Map<String, String> requestBody);

    /**
     * checks for a new app version
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/checkappupdate/")
    Observable<ResultResponse.ElementResult> checkAppUpdate(@FieldMap Map<String, String> requestBody);

    /**
     * sends a payment request to the server
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/paymentrequest")
    Observable<PaymentResponse> paymentRequest(@FieldMap Map<String, String> requestBody);

    /**
     * used to get wallet data
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/wallet")
    Observable<WalletResponse> getWallet(@FieldMap Map<String, String> requestBody);

    /**
     * verifies a payment
     * @return wallet data
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/paymentverification")
    Observable<WalletResponse> paymentVerification(@FieldMap Map<String, String> requestBody);

    /**
     * used for getting transactions of user
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/transactions/")
    Observable<TransactionListResponse> getTransactions(@FieldMap Map<String, String> requestBody);

    /**
     * rates a travel
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/ratetravel/")
    Observable<ResultResponse.BooleanResult> rateTravel(@FieldMap Map<String, String> requestBody);

    /**
     * gets info
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/getinfo/")
    Observable<ResultResponse.ElementResult> getInfo(@FieldMap Map<String, String> requestBody);

    /**
     * update user's data
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/updateinfo/")
    Observable<ResultResponse.BooleanResult> updateInfo(@FieldMap Map<String, String> requestBody);

    /**
     * updates user's profile photo
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/updateavatar/")
    Observable<ResultResponse.ElementResult> updateAvatar(@FieldMap Map<String, String> requestBody);

    /**
     * verifies the entered discount code
     * @return result and amount of discount
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/discountverification/")
    Observable<DiscountResponse> discountVerification(@FieldMap Map<String, String> requestBody);

    /**
     * gets the template messages
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/gettemplatemessages/")
    Observable<MessagesResponse> getTemplateMessages(@FieldMap Map<String, String> requestBody);

    /**
     * sends a message
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/sendmessage/")
    Observable<ResultResponse.BooleanResult> sendMessage(@FieldMap Map<String, String> requestBody);

    /**
     * gets the list of travels
     */
    @retrofit2.http.FormUrlEncoded
    @POST(value = "/customer/travelslist/")
    Observable<TravelsResponse> getTravelsList(@FieldMap Map<String, String> requestBody);

}
