/*
 * Robolectric tests of Intro's sign-up and sign-in flow against the in-process test server reached
 * through TestSupport. Each test builds a fresh Intro and drives it only through clicks, setText
 * calls, back presses and simulated main-looper time. Results are read back from the tag of the
 * fragment in il_fragment_container, from toasts, from AppPreferences, and from the server's
 * SignIn codes and Store customers. Requests go out only after looper time passes, so animate()
 * follows each submitting action and waitOut() runs down the code page's resend countdown.
 */
package ir.obvevio.passenger.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import ir.obvevio.passenger.MainPage.MainActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TestSupport;
import ir.obvevio.passenger.intro.Intro;
import ir.obvevio.passenger.storage.AppPreferences;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.SignIn;
import server.Store;

/** Sign-up and sign-in from Intro's first page: register, log in, verify, resend, change number, back. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private Intro intro;
    private AppPreferences preferences;

    @Before
    public void openFirstPage() {
        TestSupport.server();
        // This reads the same application storage the activity writes to, so assertions see what
        // sign-in saved.
        preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        intro = Robolectric.buildActivity(Intro.class).setup().get();
    }

    @Test
    public void registerSendsTheFormAndOpensTheCodePage() {
        click(R.id.intro_register_btn);
        register("09121110001", "سارا", "sara@example.com");

        // The code page appears only after the server answers, so the fragment tag is polled. The
        // server then holds a four-digit code under the number in international form: 09121110001
        // becomes 989121110001.
        TestSupport.waitFor(() -> "verification_code_fragment".equals(page()));
        assertTrue(SignIn.codeFor("989121110001").matches("\\d{4}"));
        assertEquals("09121110001", preferences.getPhoneNumberEnteredForCode());
        assertTrue(text(R.id.verification_code_page_description).contains("09121110001"));
    }

    @Test
    public void theTypedCodeSignsInAndOpensTheMainScreen() {
        toCodePage("09121110002");

        // No send button is pressed. A complete code is submitted once animation time has passed,
        // unlike the three-digit case in aWrongCodeIsRefusedAndStoresNothing.
        type(R.id.verification_code_input, SignIn.codeFor("989121110002"));
        animate();

        TestSupport.waitFor(intro::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Store.Customer customer = customer("989121110002");
        assertEquals(customer.token, preferences.getToken());
        assertEquals(customer.id, preferences.getId());
        assertEquals("سارا", preferences.getName());
        // The email has no AppPreferences getter used here, so it is read straight from the
        // "appData" preferences file.
        assertEquals("sara@example.com", stored("email"));
        assertEquals(customer.inviteCode, preferences.getInviteCode());
        assertEquals(2, preferences.getRegisterState());
    }

    @Test
    public void loginOfAKnownCustomerEndsWithTheirData() {
        // The customer is placed in the store directly, so login finds an existing record. Its
        // token is left unset here and is read from the same object after sign-in.
        Store.Customer known = new Store.Customer();
        // The store's id counter gives an id no other customer has, and the invite code is built
        // from that id.
        known.id = String.valueOf(TestSupport.server().store.ids.incrementAndGet());
        known.phone = "989121110003";
        known.name = "رضا";
        known.wallet = 5000;
        known.avatar = "avatars/reza.png";
        known.inviteCode = "R" + known.id;
        TestSupport.server().store.customers.put(known.id, known);

        click(R.id.intro_login_btn);
        type(R.id.login_phone_input, "09121110003");
        click(R.id.login_btn);
        animate();
        TestSupport.waitFor(() -> "verification_code_fragment".equals(page()));
        assertEquals("09121110003", preferences.getPhoneNumberEnteredForCode());

        type(R.id.verification_code_input, SignIn.codeFor("989121110003"));
        animate();

        TestSupport.waitFor(intro::isFinishing);
        assertEquals(known.id, preferences.getId());
        assertEquals(known.token, preferences.getToken());
        assertEquals("رضا", preferences.getName());
        assertEquals(5000, preferences.getWallet());
        assertEquals("avatars/reza.png", preferences.getUserPic());
    }

    @Test
    public void resendRestartsTheCountdownAndKeepsResendOffUntilItEnds() {
        toCodePage("09121110004");
        TextView resend = intro.findViewById(R.id.verification_code_resend_code_btn);
        // Resend starts off because the countdown begins when the code page opens.
        assertFalse(resend.isEnabled());
        waitOut();

        click(R.id.verification_code_resend_code_btn);
        TestSupport.waitFor(() -> !resend.isEnabled());
        // Once the resend request is answered, the label shows the remaining time as mm:ss. The
        // minutes are 01 or 02 because the countdown has only just restarted.
        assertTrue(resend.getText().toString().matches("ارسال دوباره کد تایید \\(0[12]:\\d\\d\\)"));
        waitOut();
        assertTrue(SignIn.codeFor("989121110004").matches("\\d{4}"));
    }

    @Test
    public void aCodePageTakenDownMidCountdownStopsItAndAGainedViewStartsItsOwn() {
        toCodePage("09121110011");
        Fragment page = intro.getSupportFragmentManager().findFragmentById(R.id.il_fragment_container);
        intro.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        // Two simulated minutes pass while the page's view is detached. If the old countdown were
        // still running, it would have enabled the button by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));

        intro.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        // After reattaching, the button is still off, and waitOut then checks a full countdown
        // measured from the reattach.
        assertFalse(((TextView) intro.findViewById(R.id.verification_code_resend_code_btn)).isEnabled());
        waitOut();
    }

    @Test
    public void changeNumberGoesBackToTheFilledForm() {
        toCodePage("09121110005");

        click(R.id.verification_code_change_number_btn);

        assertEquals("register_fragment", page());
        // The phone number typed before is still in the register form.
        assertEquals("09121110005", text(R.id.rl_edt_phone_number_input));
    }

    @Test
    public void backLeavesEachPage() {
        click(R.id.intro_register_btn);
        back();
        assertEquals("initial_app_fragment", page());

        click(R.id.intro_login_btn);
        type(R.id.login_phone_input, "09121110006");
        click(R.id.login_btn);
        animate();
        TestSupport.waitFor(() -> "verification_code_fragment".equals(page()));
        // The code page was reached from login, so back returns to login, then to the first page,
        // and a further back finishes Intro.
        back();
        assertEquals("login_fragment", page());
        back();
        assertEquals("initial_app_fragment", page());
        back();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void aWrongFormShowsItsMessageAndSendsNothing() {
        click(R.id.intro_register_btn);
        // Each invalid field shows its own toast. A name of one space counts as empty, and an
        // email without a domain is refused.
        register("0912111", "سارا", "");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_wrong_number), ShadowToast.getTextOfLatestToast());
        register("09121110007", " ", "");
        assertEquals("لطفا نام را وارد کنید", ShadowToast.getTextOfLatestToast());
        register("09121110007", "سارا", "sara@");
        assertEquals("لطفا ایمیل را به درستی وارد نمایید", ShadowToast.getTextOfLatestToast());
        // No code exists on the server for this number, which proves nothing was sent. The button
        // stays enabled for another try.
        assertNull(SignIn.codeFor("989121110007"));
        assertEquals("register_fragment", page());
        assertTrue(intro.findViewById(R.id.rl_btn_register).isEnabled());

        back();
        click(R.id.intro_login_btn);
        // A four-digit number keeps login on its page without sending.
        type(R.id.login_phone_input, "0912");
        click(R.id.login_btn);
        animate();
        assertEquals("login_fragment", page());
        assertTrue(intro.findViewById(R.id.login_btn).isEnabled());
    }

    @Test
    public void offlineTheFormIsNotSent() {
        click(R.id.intro_register_btn);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network and broadcasting CONNECTIVITY_ACTION lets the app's receiver
        // register the offline state before the form is pressed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        register("09121110010", "سارا", "");

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_internet_no_connection), ShadowToast.getTextOfLatestToast());
        assertNull(SignIn.codeFor("989121110010"));
        assertTrue(intro.findViewById(R.id.rl_btn_register).isEnabled());
    }

    @Test
    public void aWrongCodeIsRefusedAndStoresNothing() {
        toCodePage("09121110008");
        String code = SignIn.codeFor("989121110008");

        // Three digits plus the send button give the local wrong-code toast without a request.
        type(R.id.verification_code_input, code.substring(0, 3));
        click(R.id.verification_code_sendcode_btn);
        animate();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_wrong_code), ShadowToast.getTextOfLatestToast());

        // A different four-digit code: adding one and wrapping at 10000, zero-padded, so 9999
        // becomes 0000. The server refuses it, nothing is stored, and the page stays open.
        type(R.id.verification_code_input, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        animate();
        TestSupport.waitFor(() -> "کد فعالسازی اشتباه است".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(preferences.getToken());
        assertEquals("verification_code_fragment", page());
        assertTrue(intro.findViewById(R.id.verification_code_sendcode_btn).isEnabled());
    }

    @Test
    public void serverErrorsShowTheirMessages() {
        click(R.id.intro_register_btn);
        // failNextCall makes only the next server call fail, so each phase arms it again:
        // register, then resend, then code check.
        SignIn.failNextCall();
        register("09121110009", "سارا", "");
        TestSupport.waitFor(() -> "خطا در ثبت نام".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("register_fragment", page());
        assertTrue(intro.findViewById(R.id.rl_btn_register).isEnabled());

        register("09121110009", "سارا", "");
        TestSupport.waitFor(() -> "verification_code_fragment".equals(page()));
        waitOut();
        SignIn.failNextCall();
        click(R.id.verification_code_resend_code_btn);
        TestSupport.waitFor(() -> "خطا در ارسال درخواست".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(intro.findViewById(R.id.verification_code_resend_code_btn).isEnabled());

        SignIn.failNextCall();
        type(R.id.verification_code_input, SignIn.codeFor("989121110009"));
        animate();
        // The first register failure left a toast with the same text. Requiring exactly three
        // toasts ensures this check waits for the third failure, from the code check.
        TestSupport.waitFor(() -> "خطا در ثبت نام".equals(ShadowToast.getTextOfLatestToast())
                && ShadowToast.shownToastCount() == 3);
        assertNull(preferences.getToken());
        assertFalse(intro.isFinishing());
    }

    private void toCodePage(String phone) {
        click(R.id.intro_register_btn);
        register(phone, "سارا", "sara@example.com");
        // Polling the tag waits for the server's answer before any code is read.
        TestSupport.waitFor(() -> "verification_code_fragment".equals(page()));
    }

    /** Fills the register form and presses the button; the form is sent when the car's animation ends. */
    private void register(String phone, String name, String email) {
        type(R.id.rl_edt_phone_number_input, phone);
        type(R.id.rl_edt_name_input, name);
        type(R.id.rl_edt_email_input, email);
        click(R.id.rl_btn_register);
        animate();
    }

    private void click(int id) {
        intro.findViewById(id).performClick();
        // Idling runs work the click posted before the test reads state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * No looper time is advanced here. Callers add animate() where the typed text should trigger a
     * submission.
     */
    private void type(int id, String text) {
        ((TextView) intro.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) intro.findViewById(id)).getText().toString();
    }

    private void back() {
        intro.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void animate() {
        // One second is the time these tests allow for the button animation before the request
        // goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the 2-minute resend countdown run: the button stays off until its very end. */
    private void waitOut() {
        TextView resend = intro.findViewById(R.id.verification_code_resend_code_btn);
        // After 118 seconds the button must still be off, and after 121 it must be on with its
        // timer text gone. This places the end of the countdown between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(118));
        assertFalse(resend.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(resend.isEnabled());
        assertEquals("ارسال دوباره کد تایید", resend.getText().toString());
    }

    private String page() {
        // The tag identifies which page is showing, since each page is added under its own tag.
        return intro.getSupportFragmentManager().findFragmentById(R.id.il_fragment_container).getTag();
    }

    private String stored(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("appData", Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Finds the customer that sign-up created, by phone in international form, and fails the test
     * if there is none.
     */
    private static Store.Customer customer(String phone) {
        for (Store.Customer customer : TestSupport.server().store.customers.values()) {
            if (phone.equals(customer.phone)) {
                return customer;
            }
        }
        throw new AssertionError("no customer " + phone);
    }
}
