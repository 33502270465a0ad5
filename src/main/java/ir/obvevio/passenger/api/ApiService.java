package ir.obvevio.passenger.api;

import b.a.e_2;

import com.google.a.m;

import e.c.d_2;
import e.c.f;
import e.c.o;
import e.c.x;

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
    @f
    e_2<m> fetchUrl(@x String url);

    /**
     * gets the place name of a location
     */
    @e.c.e_2
    @o(a = "/customer/getlocationplacename/")
    e_2<ResultResponse.ElementResult> getLocationPlaceName(@d_2 Map<String, String> requestBody);

    /**
     * calculates the cost of a travel
     */
    @e.c.e_2
    @o(a = "/customer/calculatetravelcost/")
    e_2<ResultResponse.ElementResult> calculateTravelCost(@d_2 Map<String, String> requestBody);

    /**
     * resends the code
     */
    @e.c.e_2
    @o(a = "/customer/resendcode/")
    e_2<ResultResponse.ElementResult> resendCode(@d_2 Map<String, String> requestBody);

    /**
     * registering the user
     */
    @e.c.e_2
    @o(a = "/customer/customerregister/")
    e_2<ResultResponse.ElementResult> customerRegister(@d_2 Map<String, String> requestBody);

    /**
     * verifies the code entered by the user
     */
    @e.c.e_2
    @o(a = "/customer/codeverification/")
    e_2<ResultResponse.ElementResult> codeVerification(@d_2 Map<String, String> requestBody);

    /**
     * searches places
     */
    @e.c.e_2
    @o(a = "/customer/searchplace/")
    e_2<ResultResponse.ElementResult> searchPlace(@d_2 Map<String, String> requestBody);

    /**
     * adds a favorite place
     */
    @e.c.e_2
    @o(a = "/customer/addfavplace/")
    e_2<ResultResponse.ElementResult> addFavPlace(@d_2 Map<String, String> requestBody);

    /**
     * removes a favorite place
     */
    @e.c.e_2
    @o(a = "/customer/removefavplace/")
    e_2<ResultResponse.ElementResult> removeFavPlace(@d_2 Map<String, String> requestBody);

    /**
     * used to load user's favorite places
     */
    @e.c.e_2
    @o(a = "/customer/getfavplaces/")
    e_2<ResultResponse.ElementResult> getFavPlaces(@d_2 Map<String, String> requestBody);

    /**
     * saves a travel
     */
    @e.c.e_2
    @o(a = "/customer/savetravel/")
    e_2<ResultResponse.ElementResult> saveTravel(@d_2 Map<String, String> requestBody);

    /**
     * used to get the around taxis from server
     */
    @e.c.e_2
    @o(a = "/customer/getaroundtaxis/")
    e_2<ResultResponse.ElementResult> getAroundTaxis(@d_2 Map<String, String> requestBody);

    /**
     * checks for a new app version
     */
    @e.c.e_2
    @o(a = "/customer/checkappupdate/")
    e_2<ResultResponse.ElementResult> checkAppUpdate(@d_2 Map<String, String> requestBody);

    /**
     * sends a payment request to the server
     */
    @e.c.e_2
    @o(a = "/customer/paymentrequest")
    e_2<PaymentResponse> paymentRequest(@d_2 Map<String, String> requestBody);

    /**
     * used to get wallet data
     */
    @e.c.e_2
    @o(a = "/customer/wallet")
    e_2<WalletResponse> getWallet(@d_2 Map<String, String> requestBody);

    /**
     * verifies a payment
     * @return wallet data
     */
    @e.c.e_2
    @o(a = "/customer/paymentverification")
    e_2<WalletResponse> paymentVerification(@d_2 Map<String, String> requestBody);

    /**
     * used for getting transactions of user
     */
    @e.c.e_2
    @o(a = "/customer/transactions/")
    e_2<TransactionListResponse> getTransactions(@d_2 Map<String, String> requestBody);

    /**
     * rates a travel
     */
    @e.c.e_2
    @o(a = "/customer/ratetravel/")
    e_2<ResultResponse.BooleanResult> rateTravel(@d_2 Map<String, String> requestBody);

    /**
     * gets info
     */
    @e.c.e_2
    @o(a = "/customer/getinfo/")
    e_2<ResultResponse.ElementResult> getInfo(@d_2 Map<String, String> requestBody);

    /**
     * update user's data
     */
    @e.c.e_2
    @o(a = "/customer/updateinfo/")
    e_2<ResultResponse.BooleanResult> updateInfo(@d_2 Map<String, String> requestBody);

    /**
     * updates user's profile photo
     */
    @e.c.e_2
    @o(a = "/customer/updateavatar/")
    e_2<ResultResponse.ElementResult> updateAvatar(@d_2 Map<String, String> requestBody);

    /**
     * verifies the entered discount code
     * @return result and amount of discount
     */
    @e.c.e_2
    @o(a = "/customer/discountverification/")
    e_2<DiscountResponse> discountVerification(@d_2 Map<String, String> requestBody);

    /**
     * gets the template messages
     */
    @e.c.e_2
    @o(a = "/customer/gettemplatemessages/")
    e_2<MessagesResponse> getTemplateMessages(@d_2 Map<String, String> requestBody);

    /**
     * sends a message
     */
    @e.c.e_2
    @o(a = "/customer/sendmessage/")
    e_2<ResultResponse.BooleanResult> sendMessage(@d_2 Map<String, String> requestBody);

    /**
     * gets the list of travels
     */
    @e.c.e_2
    @o(a = "/customer/travelslist/")
    e_2<TravelsResponse> getTravelsList(@d_2 Map<String, String> requestBody);

}
