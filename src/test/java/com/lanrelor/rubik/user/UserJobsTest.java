/*
 * Drives the user screens as Robolectric activities against the per-test TestServer rule:
 * registering with a captcha dialog and an SMS code, resetting and changing the password, logging
 * in with the remember and auto-login options, the user centre, editing the profile, and binding,
 * selecting and unbinding treatment cards. Helpers start an activity, type into EditTexts and
 * click views. They poll the main looper through TestServer.waitUntil until a screen finishes or a
 * toast or adapter appears. Results are read from the next started intent, result codes, toast
 * text, AppContext's static login fields and the server's JSON data. loggedOut resets that shared
 * state around every test.
 */
package com.lanrelor.rubik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrelor.resource.AppConfig;
import com.lanrelor.resource.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.UserApis;
import zj.health.patient.model.TreateCardModel;
import zj.health.patient.testsupport.TestServer;

/**
 * The user area's jobs driven through its screens against the in-process stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

    /**
     * A fresh server runs for each test; its data() and smsCode() expose what the screens changed
     * on it.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * This runs both before and after each test because AppContext's login fields are static and
     * AppConfig keeps the saved name, password and remember and auto-login flags. Without the
     * reset, one test's login or saved password would carry into the next, so a new LoginActivity
     * could finish by itself.
     */
    @Before
    @After
    public void loggedOut() {
        AppContext.isLoggedIn = false;
        AppContext.currentUser = null;
        AppContext.userId = null;
        AppConfig config = AppConfig.getInstance(AppContext.getInstance());
        for (String key : new String[]{"user_name", "pass_word", "re_pass", "auto_login"})
            config.putPlainString(key, null);
    }

    // ---- helpers

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and accept clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // performClick returns false when the view has no click listener, so the assertion catches
        // a control that was never wired up.
        assertTrue(a.findViewById(id).performClick());
    }

    private static void waitFinishing(Activity a) {
        // Screens finish only after a server answer arrives on the main looper, so this polls
        // rather than checking once.
        TestServer.waitUntil(a::isFinishing);
    }

    private static void confirmDialog() {
        // This presses the positive button of the newest AlertDialog. Idling the main looper then
        // runs what that click posted before the test goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView cardList(Activity a) {
        return a.findViewById(R.id.treat_card_list);
    }

    private JSONObject account(int index) throws Exception {
        // Index 0 is the account that the 13800000001 login uses, since the password checks after
        // a change or reset read it there.
        return server.server.data().getJSONArray("accounts").getJSONObject(index);
    }

    /**
     * This does not wait. Callers choose whether to wait for the screen to finish or for an error
     * toast.
     */
    private LoginActivity login(String phone, String pass) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.user_name, phone);
        type(login, R.id.user_pass, pass);
        click(login, R.id.submit);
        return login;
    }

    private void loginAsZhangSan() {
        // Waiting for the finish and then asserting the flag makes a failed login stop the test
        // here, not in a later screen.
        waitFinishing(login("13800000001", "123456"));
        assertTrue(AppContext.isLoggedIn);
    }

    /** Opens the captcha dialog, types the captcha and waits for the SMS countdown; returns the SMS code. */
    private String sendSmsCode(UserRegisterActivity screen, String phone) {
        click(screen, R.id.user_config_num);
        // The dialog's token is filled in asynchronously, so the wait needs both the fragment and
        // its token before the answer can be computed.
        TestServer.waitUntil(() -> dialog(screen) != null && dialog(screen).token != null);
        SimpleDialogFragment dialog = dialog(screen);
        dialog.codeEdit.setText(UserApis.captchaCode(dialog.token));
        assertTrue(dialog.getView().findViewById(R.id.btnDialogRight).performClick());
        // Per the method's contract this waits for the countdown; reading the SMS code before that
        // could find none recorded for the phone.
        TestServer.waitUntil(() -> screen.isRunning);
        return server.server.smsCode(phone);
    }

    private static SimpleDialogFragment dialog(UserRegisterActivity screen) {
        // The dialog is looked up by tag on every call because it does not exist yet when polling
        // starts.
        return (SimpleDialogFragment) screen.getSupportFragmentManager().findFragmentByTag(SimpleDialogFragment.TAG);
    }

    // ---- jobs

    @Test
    public void registerWithCaptchaAndSmsCodeOpensLoginWithThePhone() throws Exception {
        UserRegisterActivity screen = start(UserRegisterActivity.class, null);
        // The phone is typed before the code is requested because the send button checks it first,
        // as the next test shows.
        type(screen, R.id.user_phone, "13900000009");
        String code = sendSmsCode(screen, "13900000009");
        type(screen, R.id.user_ver, code);
        type(screen, R.id.user_pass, "abc123");
        type(screen, R.id.user_config_pass, "abc123");
        click(screen, R.id.submit);
        waitFinishing(screen);

        // The register screen only fires an intent. A new login screen receives it through
        // onNewIntent to show that the phone is carried over.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, null);
        login.onNewIntent(next);
        assertEquals("13900000009", ((TextView) login.findViewById(R.id.user_name)).getText().toString());
        JSONArray accounts = server.server.data().getJSONArray("accounts");
        // A registered account is appended, so the new account is the last entry.
        assertEquals("abc123", accounts.getJSONObject(accounts.length() - 1).getString("password"));
    }

    @Test
    public void registerRefusesBadInputAndAWrongSmsCode() {
        UserRegisterActivity screen = start(UserRegisterActivity.class, null);
        // A seven-digit phone is refused by the send-code button with the valid_phone toast.
        type(screen, R.id.user_phone, "1390000");
        click(screen, R.id.user_config_num);
        assertEquals(screen.getString(R.string.valid_phone), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.user_phone, "13900000009");
        type(screen, R.id.user_ver, "000000");
        type(screen, R.id.user_pass, "abc123");
        // A mismatching confirmation is caught on the screen before the code is checked. Once the
        // passwords match, the wrong SMS code is refused with the server's message and the screen
        // stays open.
        type(screen, R.id.user_config_pass, "abc124");
        click(screen, R.id.submit);
        assertEquals(screen.getString(R.string.valid_pass_same), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.user_config_pass, "abc123");
        click(screen, R.id.submit);
        TestServer.waitUntil(() -> "短信验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetFromTheLoginScreen() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.user_name, "13800000001");
        click(login, R.id.user_password_find);
        // The reset screen is started with the exact intent the login screen sent, which carries
        // the typed phone.
        UserRegisterActivity screen = start(UserRegisterActivity.class, shadowOf(login).getNextStartedActivity());
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.user_phone)).getText().toString());
        type(screen, R.id.user_ver, sendSmsCode(screen, "13800000001"));
        type(screen, R.id.user_pass, "654321");
        type(screen, R.id.user_config_pass, "654321");
        click(screen, R.id.submit);
        waitFinishing(screen);
        // The reset overwrites the existing account's password rather than adding an account.
        assertEquals("654321", account(0).getString("password"));
    }

    @Test
    public void loginShowsTheServersMessageThenLogsInAndAutoLogsInNextTime() {
        LoginActivity wrong = login("13800000001", "999999");
        // A wrong password keeps the screen open and shows the server's message as a toast.
        TestServer.waitUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppContext.isLoggedIn);
        assertFalse(wrong.isFinishing());

        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.user_name, "13800000001");
        type(login, R.id.user_pass, "123456");
        // Checking auto-login here is what lets the third login screen below finish with no
        // typing.
        click(login, R.id.user_auto_login);
        click(login, R.id.submit);
        waitFinishing(login);
        assertEquals("1", AppContext.userId);
        // The HttpClient keeps the token from the login answer for later requests.
        assertNotNull(AppContext.getInstance().getHttpClient().getToken());

        // Only the flag is cleared while the saved preferences stay. The new screen finishes by
        // itself, which shows that auto-login used the stored credentials.
        AppContext.isLoggedIn = false;
        LoginActivity next = start(LoginActivity.class, null);
        waitFinishing(next);
        assertTrue(AppContext.isLoggedIn);
    }

    @Test
    public void userCenterAsksForLoginThenShowsTheNameAndLogsOut() {
        // The controller is kept so the same activity can be paused and resumed after logging in.
        ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class).setup();
        UserCenterActivity center = controller.get();
        // While logged out, this entry opens LoginActivity instead of its own screen.
        click(center, R.id.user_change_pass);
        assertEquals(LoginActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

        loginAsZhangSan();
        // The name is checked only after a pause and resume, so the screen picks up the login on
        // resume.
        controller.pause().resume();
        assertEquals("张三", ((TextView) center.findViewById(R.id.user_center_name)).getText().toString());
        click(center, R.id.treate_card_manager);
        assertEquals(TreateCardManagerActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        // The submit button on this screen logs out and closes it.
        click(center, R.id.submit);
        assertFalse(AppContext.isLoggedIn);
        assertTrue(center.isFinishing());
    }

    @Test
    public void changePassword() throws Exception {
        loginAsZhangSan();
        UpdatePassActivity screen = start(UpdatePassActivity.class, null);
        type(screen, R.id.user_old_pass, "123456");
        type(screen, R.id.user_new_pass, "654321");
        type(screen, R.id.user_config_pass, "654322");
        click(screen, R.id.submit);
        // The mismatch is reported with a toast, and the password on the server is checked only
        // after the matching retry.
        assertEquals(screen.getString(R.string.user_pass_not_same), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.user_config_pass, "654321");
        click(screen, R.id.submit);
        waitFinishing(screen);
        assertEquals(1002, shadowOf(screen).getResultCode());
        assertEquals("654321", account(0).getString("password"));
    }

    @Test
    public void profileLoadsEditsAndSaves() throws Exception {
        loginAsZhangSan();
        UpdateUserInfoActivity screen = start(UpdateUserInfoActivity.class, null);
        // The form is filled from the server after start, so the test waits for the name field
        // before checking the stored gender.
        TestServer.waitUntil(() -> "张三".equals(screen.nameEdit.getText().toString()));
        assertTrue(screen.maleRadio.isChecked());
        type(screen, R.id.user_update_address, "浙江省衢州市江山市");
        click(screen, R.id.submit);
        waitFinishing(screen);
        assertEquals("浙江省衢州市江山市", account(0).getString("address"));
        // The address is also kept in secure AppConfig under the key "addresss", as the screen
        // writes it.
        assertEquals("浙江省衢州市江山市", AppConfig.getInstance(screen).getSecureString("addresss"));
    }

    @Test
    public void cardIsFoundThenBoundAndListed() throws Exception {
        loginAsZhangSan();
        TreateCardManagerActivity manager = start(TreateCardManagerActivity.class, null);
        TestServer.waitUntil(() -> cardList(manager).getAdapter() != null);
        // The first account starts with one bound card, so the list holds one row before binding.
        assertEquals(1, cardList(manager).getAdapter().getCount());
        click(manager, R.id.add_btn);
        // Each step starts the next screen with the intent the previous one fired, so the card
        // found by name and ID number reaches the bind screen.
        TreateCardCheckActivity check = start(TreateCardCheckActivity.class, shadowOf(manager).getNextStartedActivity());
        type(check, R.id.treate_card_name, "王五");
        type(check, R.id.treate_card_id, "330802199203030036");
        click(check, R.id.submit);
        waitFinishing(check);

        TreateCardBindActivity bind = start(TreateCardBindActivity.class, shadowOf(check).getNextStartedActivity());
        cardList(bind).performItemClick(null, 0, 0);
        // Clicking the first found card asks for confirmation, and only the confirmation sends the
        // bind.
        confirmDialog();
        // The bind screen starts another activity after a successful bind, and the test uses that
        // as the sign that the answer arrived.
        TestServer.waitUntil(() -> shadowOf(bind).getNextStartedActivity() != null);
        assertEquals(bind.getString(R.string.tip_bind_success), ShadowToast.getTextOfLatestToast());
        TreateCardManagerActivity list = start(TreateCardManagerActivity.class, null);
        TestServer.waitUntil(() -> cardList(list).getAdapter() != null);
        // A new manager screen loads the list again and now shows two cards.
        assertEquals(2, cardList(list).getAdapter().getCount());
    }

    @Test
    public void cardWithoutAValidPhoneIsCorrectedThenBound() throws Exception {
        loginAsZhangSan();
        // A card with an empty phone is built here and passed as the "datas" extra, so the lookup
        // step is skipped.
        TreateCardModel zhao = new TreateCardModel();
        zhao.patientId = "P1004";
        zhao.name = "赵六";
        zhao.phone = "";
        zhao.idCard = "330802200101010013";
        TreateCardBindActivity bind = start(TreateCardBindActivity.class, new Intent()
                .putParcelableArrayListExtra("datas", new java.util.ArrayList<>(java.util.Arrays.asList(zhao))));
        cardList(bind).performItemClick(null, 0, 0);
        confirmDialog();
        // The bind is refused on the screen with this toast, and the screen starts the correction
        // screen, whose intent is used next.
        assertEquals(bind.getString(R.string.valid_phone_or_idcard), ShadowToast.getTextOfLatestToast());

        UpdateTreateCardActivity update = start(UpdateTreateCardActivity.class, shadowOf(bind).getNextStartedActivity());
        type(update, R.id.treate_card_phone, "13800000004");
        click(update, R.id.submit);
        TestServer.waitUntil(() -> shadowOf(update).getNextStartedActivity() != null);
        JSONArray cards = server.server.data().getJSONArray("cards");
        // The corrected phone is stored on the newest card entry.
        assertEquals("13800000004", cards.getJSONObject(cards.length() - 1).getString("phone"));
    }

    @Test
    public void cardIsSelectedForOtherModulesAndUnboundByLongPress() {
        loginAsZhangSan();
        // With ACTION_SELECT the manager returns the tapped card as its result instead of managing
        // it.
        TreateCardManagerActivity select = start(TreateCardManagerActivity.class, new Intent(TreateCardManagerActivity.ACTION_SELECT));
        TestServer.waitUntil(() -> cardList(select).getAdapter() != null);
        cardList(select).performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("Q1001", ((TreateCardModel) shadowOf(select).getResultIntent().getParcelableExtra("data")).cardNo);

        TreateCardManagerActivity manager = start(TreateCardManagerActivity.class, null);
        TestServer.waitUntil(() -> cardList(manager).getAdapter() != null);
        ListView list = cardList(manager);
        // ListView has no perform method for long clicks, so the listener is called directly;
        // confirming the dialog then unbinds the card.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirmDialog();
        // The adapter is read again on each poll, so a reloaded adapter is seen as well.
        TestServer.waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(manager.getString(R.string.tip_unbind_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindWithPhoneChecksThePhoneOnRecord() {
        loginAsZhangSan();
        TreateCardBindWithPhoneActivity bind = start(TreateCardBindWithPhoneActivity.class, null);
        type(bind, R.id.treate_card_no, "Q1003");
        type(bind, R.id.treate_card_phone, "13800000009");
        click(bind, R.id.submit);
        // The card number alone is not enough: a phone that differs from the one on record is
        // refused with the server's message, and the recorded phone binds.
        TestServer.waitUntil(() -> "手机号与医院登记的不一致".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.treate_card_phone, "13800000003");
        click(bind, R.id.submit);
        waitFinishing(bind);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }

    @Test
    public void atMostFourCards() {
        loginAsZhangSan();
        // Three binds on top of the card already held make four; each pair is a card number and
        // the phone recorded for it.
        for (String[] card : new String[][]{{"Q1002", "13800000002"}, {"Q1003", "13800000003"}, {"Q1005", "13800000001"}}) {
            TreateCardBindWithPhoneActivity bind = start(TreateCardBindWithPhoneActivity.class, null);
            type(bind, R.id.treate_card_no, card[0]);
            type(bind, R.id.treate_card_phone, card[1]);
            click(bind, R.id.submit);
            waitFinishing(bind);
        }
        TreateCardManagerActivity manager = start(TreateCardManagerActivity.class, null);
        // getChildCount counts the rows laid out, so this waits until all four are shown.
        TestServer.waitUntil(() -> cardList(manager).getChildCount() == 4);
        click(manager, R.id.add_btn);
        // With four cards, the add button shows this toast and starts no screen.
        assertEquals(manager.getString(R.string.tip_max_4_cards), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(manager).getNextStartedActivity());
    }

    @Test
    public void loginWithoutRememberForgetsTheSavedPassword() {
        LoginActivity first = start(LoginActivity.class, null);
        type(first, R.id.user_name, "13800000001");
        type(first, R.id.user_pass, "123456");
        // The box starts unchecked, so this click checks it and the login saves the password that
        // the second screen shows.
        click(first, R.id.user_rember_psw);
        click(first, R.id.submit);
        waitFinishing(first);

        LoginActivity second = start(LoginActivity.class, null);
        assertEquals("123456", ((TextView) second.findViewById(R.id.user_pass)).getText().toString());
        // The box comes back checked, so this click unchecks it. Logging in unchecked leaves the
        // third screen with an empty password and an unchecked box.
        click(second, R.id.user_rember_psw);
        click(second, R.id.submit);
        waitFinishing(second);

        LoginActivity third = start(LoginActivity.class, null);
        assertEquals("", ((TextView) third.findViewById(R.id.user_pass)).getText().toString());
        assertFalse(((CheckBox) third.findViewById(R.id.user_rember_psw)).isChecked());
    }
}
