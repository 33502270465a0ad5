package ir.obvevio.passenger.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

public class ModelsTest {

    private final Gson gson = new Gson();

    @Test
    public void readsTheServerShapes() {
        ResultResponse.ElementResult element = gson.fromJson(
                "{\"result\":{\"result\":true,\"place_name\":\"Park\"}}", ResultResponse.ElementResult.class);
        assertEquals("Park", element.getResult().get("place_name").getAsString());

        assertTrue(gson.fromJson("{\"result\":true}", ResultResponse.BooleanResult.class).isResult());

        WalletResponse wallet = gson.fromJson("{\"result\":true,\"wallet_data\":{\"money\":700}}", WalletResponse.class);
        assertEquals(700, wallet.walletData.get("money").getAsInt());
        assertNull(gson.fromJson("{\"result\":false}", WalletResponse.class).walletData);

        PaymentResponse payment = gson.fromJson(
                "{\"result\":true,\"transaction_id\":\"7\",\"payment_result\":\"http://bank/7\"}", PaymentResponse.class);
        assertEquals("7", payment.transactionId);
        assertEquals("http://bank/7", payment.paymentResult);

        DiscountResponse discount = gson.fromJson("{\"result\":true,\"discount_amount\":2000}", DiscountResponse.class);
        assertEquals(2000, discount.discountAmount);

        MessagesResponse messages = gson.fromJson(
                "{\"result\":true,\"passenger_phone\":\"0611\",\"messages\":[{\"text\":\"a\"}]}", MessagesResponse.class);
        assertEquals("0611", messages.getPassengerPhone());
        assertEquals(1, messages.getMessages().size());
        assertEquals(0, gson.fromJson("{\"result\":false}", MessagesResponse.class).getMessages().size());

        assertFalse(gson.fromJson("{}", WalletResponse.class).result);
    }
}
