/*
 * Drives the account flows end to end through real screens: the signed-out landing, phone login,
 * WeChat sign-in, registration with area code and captcha, password reset by SMS code, the
 * user-protocol page, logout and an expired session. open() builds each screen and records its
 * controller in mOpened, so closeScreens can idle the main looper and tear the screens down newest
 * first after every test. peekStarted drains the application's started-activity queue into mSeen,
 * letting a test wait for one screen while other starts stay available for later lookups. Outcomes
 * are read from toasts, LitepalHelper's stored token, user and MQTT config, and direct HTTP calls
 * to the StubServer.
 */
package com.telvetec.babywatch.activity;

import static com.telvetec.babywatch.JobTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;


import com.telvetec.babywatch.JobTestSupport;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.me.UserInfoActivity;
import com.telvetec.babywatch.areacode.AreaCodeActivity;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.mqtt.MqttService;
import com.telvetec.babywatch.view.VerificationCodeView;
import com.telvetec.babywatch.wxapi.WXEntryActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * 账号相关的使用流程：从应用启动开始，经过各界面、ApiHelper 和服务器替身。
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Started once per class, so every test in it talks to the same server instance.
     */
    private static StubServer server;

    /** 测试里打开的界面，测试结束时关掉 */
    private final List<ActivityController<?>> mOpened = new ArrayList<>();
    /** 应用已启动、测试还没打开的界面 */
    private final List<Intent> mSeen = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = JobTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        // 先跑完主线程上剩下的消息（ButterKnife 的防连点要靠它恢复）
        shadowOf(Looper.getMainLooper()).idle();
        // 界面都在 EventBus 上注册，关掉它们，免得下一个测试的事件落到这里
        Collections.reverse(mOpened);
        // The list was reversed just above, so the newest screen is paused, stopped and destroyed
        // first, before the screens that started it.
        for (ActivityController<?> c : mOpened) {
            c.pause().stop().destroy();
        }
        // Cleared so a start recorded in one test can never be matched by a lookup in the next.
        mSeen.clear();
    }

    // ------------------------------------------------------------------ 登录首页

    @Test
    public void landingLeadsToPhoneLoginAndWeChat() {
        // Both buttons are clicked on the same landing screen, and each click must start its own
        // target.
        WXLoginActivity landing = launchSignedOut();

        click(landing.findViewById(R.id.iv_phone_login));
        // startedIntent asserts the start and removes it from mSeen, so the WeChat lookup below
        // cannot pick up this intent by mistake.
        startedIntent(LoginActivity.class);

        click(landing.findViewById(R.id.ll_wx_login));
        startedIntent(WXEntryActivity.class);
    }

    // ------------------------------------------------------------------ 手机号登录

    @Test
    public void phoneLoginStoresSessionAndMqttConfigThenOpensHome() {
        LoginActivity login = openPhoneLogin();

        submitLogin(login, server.seededPhone(), server.seededPassword());
        // The login reply is handled asynchronously, so the test polls for up to ten seconds until
        // HomeActivity shows up among the started screens.
        JobTestSupport.idleUntil(() -> nextStarted(HomeActivity.class) != null, 10000);

        assertNotNull(LitepalHelper.getTokenRaw());
        assertEquals(server.seededPhone(), LitepalHelper.getUser().getMobile());
        assertEquals("127.0.0.1", LitepalHelper.getMqttConfig().getHost());
        // The stored MQTT port must equal the broker port the StubServer reports, which shows the
        // config comes from the server's reply.
        assertEquals(server.brokerPort(), LitepalHelper.getMqttConfig().getPort());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = openPhoneLogin();

        // Appending one character turns the otherwise valid seeded password into a wrong one.
        submitLogin(login, server.seededPhone(), server.seededPassword() + "x");
        // String.valueOf turns a missing toast into "null", so polling before any toast appears
        // does not throw; the loop waits for the server's password-error text.
        JobTestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("密码错误"), 10000);

        assertNull(LitepalHelper.getTokenRaw());
        // A failed login must leave no stored token and no home screen start.
        assertNull(nextStarted(HomeActivity.class));
    }

    @Test
    public void emptyPasswordIsRefusedWithoutARequest() {
        LoginActivity login = openPhoneLogin();

        submitLogin(login, server.seededPhone(), "");
        // A fixed wait instead of polling, because the expected outcome is that no request
        // happens; the incomplete-data toast shows the check is made locally.
        JobTestSupport.idleFor(500);

        assertEquals(login.getString(R.string.incomplete_data), ShadowToast.getTextOfLatestToast());
        assertNull(LitepalHelper.getTokenRaw());
    }

    // ------------------------------------------------------------------ 微信登录

    @Test
    public void weChatSignInOpensHome() {
        weChatSignIn();

        assertNotNull(LitepalHelper.getTokenRaw());
        assertEquals(1, LitepalHelper.getUser().getSocial_source());
    }

    @Test
    public void weChatUserWithoutPhoneIsAskedForANumber() {
        Intent home = weChatSignIn();
        // Opening the returned home intent lets the home screen react to a WeChat user who has no
        // phone number.
        open(home);

        // UserInfoActivity must have been started by the home screen without any click from the
        // test.
        UserInfoActivity info = open(startedIntent(UserInfoActivity.class));

        assertEquals(info.getString(R.string.set_your_number), ShadowToast.getTextOfLatestToast());
        // The latest dialog is cast to the AppCompat AlertDialog, so a dialog of any other type
        // fails here with ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.et_mobile));
    }

    // ------------------------------------------------------------------ 注册

    @Test
    public void registerWithAreaCodeAndCaptchaOpensHome() {
        RegisterActivity register = openRegister();

        // 区号：从列表选“中国”
        click(register.findViewById(R.id.rl_countrycode));
        AreaCodeActivity area = open(startedIntent(AreaCodeActivity.class));
        ListView list = area.findViewById(R.id.lv_area_code);
        // Clicks list position 0; the test relies on that first entry giving the "+86" hint
        // checked below.
        list.performItemClick(list, 0, 0);
        // Results between separately built activities are not routed automatically, so the area
        // screen's result intent is fed into the register screen by hand, under a fresh request
        // intent aimed at AreaCodeActivity.
        shadowOf(register).receiveResult(new Intent(register, AreaCodeActivity.class), Activity.RESULT_OK,
                shadowOf(area).getResultIntent());
        assertEquals("+86", ((EditText) register.findViewById(R.id.et_mobile)).getHint().toString());

        String phone = "13812345678";
        ((EditText) register.findViewById(R.id.et_mobile)).setText(phone);
        // 短信验证码
        click(register.findViewById(R.id.btn_get_verifycode));
        // The positive button of the confirmation dialog sends the SMS request, whose already-sent
        // toast is awaited next.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        JobTestSupport.idleUntil(() -> register.getString(R.string.chat_already_sent).equals(ShadowToast.getTextOfLatestToast()), 10000);

        // 图片验证码填错：本地拒绝
        VerificationCodeView captcha = register.findViewById(R.id.net_net_verifycodeview);
        ((EditText) register.findViewById(R.id.et_verifycode)).setText(captcha.getvCode() + "0");
        ((EditText) register.findViewById(R.id.et_psd)).setText("abc123");
        click(register.findViewById(R.id.btn_register));
        // Checked straight after the click without idling, which shows the captcha is rejected
        // synchronously, before any request.
        assertEquals(register.getString(R.string.verification_code_is_incorrect), ShadowToast.getTextOfLatestToast());
        assertNull(LitepalHelper.getTokenRaw());

        // 按图片上的验证码填写
        ((EditText) register.findViewById(R.id.et_verifycode)).setText(captcha.getvCode());
        click(register.findViewById(R.id.btn_register));
        JobTestSupport.idleUntil(() -> nextStarted(HomeActivity.class) != null, 10000);

        assertEquals(register.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(LitepalHelper.getTokenRaw());
        assertEquals(phone, LitepalHelper.getUser().getMobile());
    }

    @Test
    public void registeringAKnownPhoneShowsTheServersError() {
        RegisterActivity register = openRegister();

        ((EditText) register.findViewById(R.id.et_mobile)).setText(server.seededPhone());
        VerificationCodeView captcha = register.findViewById(R.id.net_net_verifycodeview);
        ((EditText) register.findViewById(R.id.et_verifycode)).setText(captcha.getvCode());
        ((EditText) register.findViewById(R.id.et_psd)).setText("abc123");
        click(register.findViewById(R.id.btn_register));
        JobTestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("已注册"), 10000);

        assertNull(LitepalHelper.getTokenRaw());
        assertNull(nextStarted(HomeActivity.class));
    }

    // ------------------------------------------------------------------ 忘记密码

    @Test
    public void forgottenPasswordIsResetThroughSmsCode() throws Exception {
        LoginActivity login = openPhoneLogin();
        click(login.findViewById(R.id.tv_forget_psd));
        ForgetPsdActivity forget = open(startedIntent(ForgetPsdActivity.class));
        String phone = server.seededPhone();
        String oldPassword = server.seededPassword();
        String newPassword = oldPassword + "new";

        ((EditText) forget.findViewById(R.id.et_mobile)).setText(phone);
        click(forget.findViewById(R.id.btn_get_verifycode));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        JobTestSupport.idleUntil(() -> forget.getString(R.string.chat_already_sent).equals(ShadowToast.getTextOfLatestToast()), 10000);

        // 验证码只由服务器核对：错的码得到服务器的回答，界面不关
        ((EditText) forget.findViewById(R.id.et_verifycode)).setText("000000".equals(server.smsSentTo(phone)) ? "111111" : "000000");
        ((EditText) forget.findViewById(R.id.et_psd)).setText(newPassword);
        click(forget.findViewById(R.id.btn_next_step));
        JobTestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A code rejected by the server keeps the reset screen open for another try.
        assertFalse(forget.isFinishing());

        ((EditText) forget.findViewById(R.id.et_verifycode)).setText(server.smsSentTo(phone));
        click(forget.findViewById(R.id.btn_next_step));
        // Success is signalled by the screen finishing; the reset-confirmation toast is checked
        // afterwards.
        JobTestSupport.idleUntil(forget::isFinishing, 10000);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("密码已重置"));

        // 回到登录页：旧密码不再能登录，新密码可以
        submitLogin(login, phone, oldPassword);
        JobTestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("密码错误"), 10000);
        // No token is stored, so the old password no longer works after the reset.
        assertNull(LitepalHelper.getTokenRaw());

        submitLogin(login, phone, newPassword);
        JobTestSupport.idleUntil(() -> nextStarted(HomeActivity.class) != null, 10000);
        assertNotNull(LitepalHelper.getTokenRaw());
    }

    // ------------------------------------------------------------------ 用户协议

    @Test
    public void userProtocolOpensItsPageWhenStarted() {
        // Opened directly with an explicit intent, because the test only checks which page the
        // WebView loads.
        UserProtocolActivity protocol = open(new Intent(RuntimeEnvironment.getApplication(), UserProtocolActivity.class));

        WebView web = protocol.findViewById(R.id.webview);
        // Only the path suffix is compared, so the check holds whatever base URL the app uses.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/public/privacy_cn.html"));
    }

    // ------------------------------------------------------------------ 退出登录

    @Test
    public void logoutFromMeTabClearsDataStopsMqttAndShowsLanding() throws Exception {
        JobTestSupport.signIn(server);
        // The token is captured before logout so the server can still be asked about it after the
        // local copy is cleared.
        String token = LitepalHelper.getTokenRaw();
        HomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        click(home.findViewById(R.id.btn_logout));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        JobTestSupport.idleUntil(() -> nextStarted(WXLoginActivity.class) != null, 10000);

        assertTrue(home.isFinishing());
        assertNull(LitepalHelper.getUser());
        assertNull(LitepalHelper.getTokenRaw());
        // getNextStoppedService dequeues the first stop the application recorded, and that stop
        // must be for MqttService.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(MqttService.class.getName(), stopped.getComponent().getClassName());
        // 服务器上的会话已结束
        assertTrue(serverGet("v1/user/list", token).contains("\"code\":1"));
    }

    // ------------------------------------------------------------------ 会话失效

    @Test
    public void expiredSessionSendsUserToLanding() throws Exception {
        JobTestSupport.signIn(server);
        // 服务器那边的会话失效
        assertTrue(serverGet("v1/logout", LitepalHelper.getTokenRaw()).contains("OK"));

        HomeActivity home = open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Opening home with the dead token must send the app back to the landing and clear the
        // local user and token.
        JobTestSupport.idleUntil(() -> nextStarted(WXLoginActivity.class) != null, 10000);

        assertTrue(home.isFinishing());
        assertNull(LitepalHelper.getUser());
        assertNull(LitepalHelper.getTokenRaw());
    }

    // ------------------------------------------------------------------ 用户的操作

    /** 没有登录时启动首页：应用自己转到登录首页 */
    private WXLoginActivity launchSignedOut() {
        // With no session, HomeActivity starts the landing by itself; both screens are recorded in
        // mOpened for teardown.
        open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        return open(startedIntent(WXLoginActivity.class));
    }

    /**
     * Builds the landing and then the phone login screen, keeping both open so later steps can
     * return to them.
     */
    private LoginActivity openPhoneLogin() {
        WXLoginActivity landing = launchSignedOut();
        click(landing.findViewById(R.id.iv_phone_login));
        return open(startedIntent(LoginActivity.class));
    }

    /**
     * Extends the same chain with the register screen, so three screens end up open.
     */
    private RegisterActivity openRegister() {
        LoginActivity login = openPhoneLogin();
        click(login.findViewById(R.id.tv_register));
        return open(startedIntent(RegisterActivity.class));
    }

    /**
     * Only fills in the fields and clicks; callers do their own waiting, because success and
     * failure end in different ways.
     */
    private void submitLogin(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) login.findViewById(R.id.et_psd)).setText(password);
        click(login.findViewById(R.id.btn_login));
    }

    /** 登录首页点“微信登录”，微信替身同意授权后回到 WXEntryActivity；返回它打开首页的 Intent */
    private Intent weChatSignIn() {
        WXLoginActivity landing = launchSignedOut();
        click(landing.findViewById(R.id.ll_wx_login));
        open(startedIntent(WXEntryActivity.class));
        // peekStarted is used while polling, so the home intent stays in mSeen until nextStarted
        // removes it and returns it.
        JobTestSupport.idleUntil(() -> peekStarted(HomeActivity.class) != null, 10000);
        return nextStarted(HomeActivity.class);
    }

    /**
     * Acts on the most recent dialog, which must be showing; the short idle lets the click's
     * handlers run.
     */
    private void clickDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.getButton(which));
        JobTestSupport.idleFor(50);
    }

    // ------------------------------------------------------------------ 工具

    private <T extends Activity> T open(Intent intent) {
        // The screen class is known only from the intent, hence the unchecked cast; a mismatch
        // with the caller's T shows up as ClassCastException where the result is assigned.
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) classOf(intent);
        // setup() takes the screen through its full startup lifecycle before the test touches any
        // view.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Recorded so closeScreens can destroy the screen after the test.
        mOpened.add(c);
        JobTestSupport.idleFor(50);
        return c.get();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wrapped in AssertionError, so an unknown class fails the test directly and callers
            // need no checked-exception handling.
            throw new AssertionError(e);
        }
    }

    /** 取出应用启动的下一个指定界面的 Intent（其余的留着）；没有则为 null */
    private Intent nextStarted(Class<?> screen) {
        Intent found = peekStarted(screen);
        if (found != null) {
            // Only the matched intent is removed; the other recorded starts stay for later
            // lookups.
            mSeen.remove(found);
        }
        return found;
    }

    private Intent peekStarted(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Intent i;
        // getNextStartedActivity consumes queue entries, so every entry is moved into mSeen;
        // otherwise starts not asked for now would be lost to later lookups.
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            mSeen.add(i);
        }
        // Returns the earliest recorded match, and skips intents that carry no component.
        for (Intent seen : mSeen) {
            if (seen.getComponent() != null && screen.getName().equals(seen.getComponent().getClassName())) {
                return seen;
            }
        }
        return null;
    }

    private Intent startedIntent(Class<?> screen) {
        Intent i = nextStarted(screen);
        assertNotNull("未打开 " + screen.getSimpleName(), i);
        return i;
    }

    /** 直接向服务器替身发一个 GET（令牌为存好的原样令牌），返回回复的正文 */
    private static String serverGet(String path, String token) throws Exception {
        // Talks to the server directly, bypassing the app, so the reply reflects only the server's
        // own view of the token.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        // HttpURLConnection throws IOException from getInputStream on an error status, so a body
        // is returned only for a successful reply; the connection is closed in either case.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }
}
