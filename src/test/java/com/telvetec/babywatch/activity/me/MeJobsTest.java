/*
 * Robolectric tests of the features behind the Me tab, run against a stub server that is shared by
 * the whole class. Most tests sign in, build HomeActivity and switch tabs with meTab(), and open a
 * sub-screen with open(). They then fill fields and click, and wait on the latest toast or dialog,
 * on values stored locally through LitepalHelper, or on server state. Tests that change server
 * state, such as the password or a released version, put it back before they end, because later
 * tests sign in with the seeded account. Dialog and toast checks read Robolectric's most recent
 * dialog and toast, so each one must come right after the action that produces it.
 */
package com.telvetec.babywatch.activity.me;

import static com.telvetec.babywatch.JobTestSupport.click;
import static com.telvetec.babywatch.JobTestSupport.next;
import static com.telvetec.babywatch.JobTestSupport.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.telvetec.babywatch.JobTestSupport;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.ApiDebugActivity;
import com.telvetec.babywatch.activity.HomeActivity;
import com.telvetec.babywatch.activity.ModifyPsdActivity;
import com.telvetec.babywatch.activity.SelectSkinActivity;
import com.telvetec.babywatch.activity.me.feedback.FeedbackActivity;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.eventbus.LoginEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.StubServer;

/**
 * “我的”页的各项工作：登录后从首页进入“我的”，点各项打开的界面，对着服务器替身运行。
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * Shared by every test in the class: created before the first test and stopped after the last.
     */
    private static StubServer server;

    @BeforeClass
    public static void start() {
        server = JobTestSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void clicksEnabled() throws ReflectiveOperationException {
        // Applied before each test, not once per class.
        JobTestSupport.enableClicks();
    }

    /** 首页打开后切到“我的” */
    private HomeActivity meTab() {
        // Builds a fresh home screen and does not sign in; callers sign in first when the screens
        // need a user.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        JobTestSupport.idleFor(300);
        // Index 3 selects the fourth tab; the idles on either side give startup and the tab switch
        // time to run.
        click(((ViewGroup) home.findViewById(android.R.id.tabs)).getChildAt(3));
        JobTestSupport.idleFor(100);
        // Clears activities started during startup, so the next started activity is the one opened
        // by the test's own click.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private static Dialog latestDialog() {
        // Returns the most recently created dialog, so it has to be read straight after the click
        // that opens the wanted dialog.
        return ShadowDialog.getLatestDialog();
    }

    private static void clickButton(Dialog dialog, int which) {
        // Works only when the latest dialog is an androidx AlertDialog; any other dialog type
        // makes the cast throw.
        click(((AlertDialog) dialog).getButton(which));
    }

    private static String message(Dialog dialog) {
        // Reads the text from the standard message view, so it needs a dialog that shows a
        // message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void profile_avatarNicknameAndUserId() {
        JobTestSupport.signIn(server);
        HomeActivity home = meTab();
        UserInfoActivity info = open(home, R.id.ll_userinfo, UserInfoActivity.class);

        // 头像：从相册选（TakePhoto 替身）后上传
        click(info.findViewById(R.id.rl_avatar));
        // Chooses the gallery option from the avatar dialog.
        click(latestDialog().findViewById(R.id.tv_selectfromgallery));
        // Checks for null before contains(), because the avatar stays unset until the upload reply
        // is stored.
        JobTestSupport.idleUntil(() -> LitepalHelper.getUser().getAvatar() != null
                && LitepalHelper.getUser().getAvatar().contains("avatar_u"), 10000);
        assertEquals(info.getString(R.string.update_avatar_success), ShadowToast.getTextOfLatestToast());

        // 昵称
        click(info.findViewById(R.id.rl_nickname));
        Dialog nicknameDialog = latestDialog();
        ((EditText) nicknameDialog.findViewById(R.id.et_new_value)).setText("小明爸爸");
        clickButton(nicknameDialog, DialogInterface.BUTTON_POSITIVE);
        JobTestSupport.idleUntil(() -> "小明爸爸".equals(LitepalHelper.getUser().getNickname()), 10000);
        assertEquals("小明爸爸", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
        // The new nickname must also reach the home screen's Me tab, not only the profile screen.
        assertEquals("小明爸爸", ((TextView) home.findViewById(R.id.tv_thisappnickname)).getText().toString());

        // 用户ID
        click(info.findViewById(R.id.rl_user_id));
        // The dialog shows the user id inside square brackets.
        assertTrue(message(latestDialog()).contains("[" + LitepalHelper.getUserIdStr() + "]"));

        // 非微信用户：号码行不可点，改密码行可见
        assertFalse(info.findViewById(R.id.rl_number).isEnabled());
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_modify_psd).getVisibility());
    }

    @Test
    public void profile_weChatUserSetsPhoneNumber() {
        // 与 WXEntryActivity 相同的调用，授权码对应一个新的微信用户（没有号码）
        ApiHelper.socialLogin("wx_babywatch_appid", "wx_metab", null, "1", "2", "0", null, null);
        // Waits until a token has been stored, meaning the social login finished.
        JobTestSupport.idleUntil(() -> LitepalHelper.getTokenRaw() != null, 10000);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // No click here: for a WeChat user without a number, home is expected to open the profile
        // screen by itself.
        UserInfoActivity info = next(home, UserInfoActivity.class);
        // 没有号码时界面自己弹出号码框
        Dialog numberDialog = latestDialog();
        ((EditText) numberDialog.findViewById(R.id.et_mobile)).setText("13912345678");
        clickButton(numberDialog, DialogInterface.BUTTON_POSITIVE);
        JobTestSupport.idleUntil(() -> "13912345678".equals(LitepalHelper.getUser().getPhone()), 10000);
        assertEquals("13912345678", ((TextView) info.findViewById(R.id.tv_number)).getText().toString());
        // WeChat users get no change-password row.
        assertEquals(View.GONE, info.findViewById(R.id.rl_modify_psd).getVisibility());
    }

    /** 收登录结果 */
    public static class LoginResults {
        /**
         * Events are kept in arrival order, and the test reads them by position.
         */
        final List<LoginEvent> events = new ArrayList<>();

        @Subscribe
        public void onLogin(LoginEvent event) {
            events.add(event);
        }
    }

    /**
     * Puts the same new password in both the new and confirm fields, then submits; it does not
     * wait, so callers check the outcome through the returned screen.
     */
    private ModifyPsdActivity changePassword(Activity from, String oldPsd, String newPsd) {
        ModifyPsdActivity screen = open(from, R.id.rl_modify_psd, ModifyPsdActivity.class);
        ((EditText) screen.findViewById(R.id.et_old_psd)).setText(oldPsd);
        ((EditText) screen.findViewById(R.id.et_new_psd)).setText(newPsd);
        ((EditText) screen.findViewById(R.id.et_confirm_new_psd)).setText(newPsd);
        click(screen.findViewById(R.id.btn_modify_psd));
        return screen;
    }

    @Test
    public void modifyPassword_wrongOldShowsServerError_newPasswordSignsIn() {
        JobTestSupport.signIn(server);
        // The login call takes the seeded country code with a leading "+".
        String phone = "+" + server.seededCountryCode();
        String seeded = server.seededPassword();
        UserInfoActivity info = open(meTab(), R.id.ll_userinfo, UserInfoActivity.class);

        // 原密码错：显示服务器的错误，界面不关
        ModifyPsdActivity wrong = changePassword(info, seeded + "x", "abc12345");
        JobTestSupport.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(wrong.isFinishing());

        // 原密码对：成功并关闭
        ModifyPsdActivity right = changePassword(info, seeded, "abc12345");
        JobTestSupport.idleUntil(right::isFinishing, 10000);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // 新密码能登录，旧密码不能
        LoginResults results = new LoginResults();
        // Registers before logging in and unregisters in finally, so a failing assert does not
        // leave the subscriber registered on the default bus.
        EventBus.getDefault().register(results);
        try {
            ApiHelper.login(phone, server.seededPhone(), seeded, null);
            // Waiting on the event count ties each result to its login: the old password must
            // fail, and the new one must succeed.
            JobTestSupport.idleUntil(() -> results.events.size() == 1, 10000);
            assertFalse(results.events.get(0).isSuccess());
            ApiHelper.login(phone, server.seededPhone(), "abc12345", null);
            JobTestSupport.idleUntil(() -> results.events.size() == 2, 10000);
            assertTrue(results.events.get(1).isSuccess());
        } finally {
            EventBus.getDefault().unregister(results);
        }

        // 改回原密码（别的测试用初始账号登录）
        ModifyPsdActivity back = changePassword(info, "abc12345", seeded);
        JobTestSupport.idleUntil(back::isFinishing, 10000);
        // Confirms that the server holds the seeded password again.
        assertEquals(seeded, server.seededPassword());
    }

    @Test
    public void soundVibration_settingsKept_sosRingtoneChosenAndPlayed() {
        // 记下播放的是哪段 assets（按它在包里的起始位置）
        List<DataSource> played = new ArrayList<>();
        // Maps each asset file descriptor to its start offset, so two DataSources for the same
        // asset compare equal.
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
        // Records every source the player asks about and reports media 1000 ms long with no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        JobTestSupport.signIn(server);
        HomeActivity home = meTab();
        SoundVibrationActivity screen = open(home, R.id.tv_alert_voice, SoundVibrationActivity.class);

        // Turning the switch off should store MSG_VIBRATION_IS_CLOSE as true.
        click(screen.findViewById(R.id.tooggle_msg_vibration));
        click(screen.findViewById(R.id.ll_sos_bell_car));
        SharedPreferences prefs = MyApp.getPreferences();
        assertTrue(prefs.getBoolean(SoundVibrationActivity.MSG_VIBRATION_IS_CLOSE, false));
        assertEquals(SoundVibrationActivity.SOS_SOUND_TYPE_CAR, prefs.getInt(SoundVibrationActivity.SOS_SOUND_TYPE, 4));
        // Only the car SOS sound is played, once, when it is chosen.
        assertEquals(1, played.size());
        assertEquals(DataSource.toDataSource(String.valueOf(assetOffset(screen, "sos_car.mp3"))), played.get(0));

        // 再进来时显示保存的设置
        screen.finish();
        SoundVibrationActivity again = open(home, R.id.tv_alert_voice, SoundVibrationActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_sos_bell_car).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.iv_sos_bell_defalut).getVisibility());
        // An unchecked switch means vibration is closed, matching the saved preference.
        assertFalse(((com.telvetec.babywatch.view.SwitchButton) again.findViewById(R.id.tooggle_msg_vibration)).isChecked());
    }

    /**
     * Uses the start offset inside the package as the asset's identity; an IOException becomes an
     * AssertionError so the test fails with the cause attached.
     */
    private static long assetOffset(Activity activity, String name) {
        try {
            return activity.getAssets().openFd(name).getStartOffset();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void feedback_sent_emptyTextRefused() {
        JobTestSupport.signIn(server);
        HomeActivity home = meTab();
        FeedbackActivity screen = open(home, R.id.tv_feedback, FeedbackActivity.class);

        click(screen.findViewById(R.id.type_2));
        ((EditText) screen.findViewById(R.id.content)).setText("   ");
        click(screen.findViewById(R.id.btn_feedback_submit));
        assertEquals(screen.getString(R.string.feedback_content_error), ShadowToast.getTextOfLatestToast());
        // Idles so that any pending close would have happened, then checks that the screen is
        // still open.
        JobTestSupport.idleFor(300);
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.content)).setText("定位有时不准");
        click(screen.findViewById(R.id.btn_feedback_submit));
        JobTestSupport.idleUntil(screen::isFinishing, 10000);
        assertEquals(screen.getString(R.string.submit_success_thank_your_feedback), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faq_loadsAddressFromAppConfig() {
        JobTestSupport.signIn(server);
        FAQActivity screen = open(meTab(), R.id.tv_common_problem, FAQActivity.class);
        WebView web = screen.findViewById(R.id.webnews);
        JobTestSupport.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null, 10000);
        // The expected address comes from the base URL with "api/" replaced by "files/faq.html",
        // so a base ending in ".../api/" becomes ".../files/faq.html".
        assertEquals(server.baseUrl().replace("api/", "files/faq.html"), shadowOf(web).getLastLoadedUrl());
        // The same address must also be kept in the locally stored app config.
        assertEquals(server.baseUrl().replace("api/", "files/faq.html"), LitepalHelper.getAppConfig().getFaq_url());
    }

    @Test
    public void about_showsVersion_shareAndLongPressOpensApiDebug() {
        JobTestSupport.signIn(server);
        AboutusActivity screen = open(meTab(), R.id.tv_about, AboutusActivity.class);
        assertEquals(AppUtils.getAppName(), ((TextView) screen.findViewById(R.id.tv_app_name)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.tv_version)).getText().toString().contains(AppUtils.getAppVersionName()));

        click(screen.findViewById(R.id.btn_share_friend));
        // A plain click on share starts no activity; only the long press below opens the debug
        // screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.btn_share_friend).performLongClick();
        next(screen, ApiDebugActivity.class);
    }

    @Test
    public void clearCache_confirmedClearsTheCache() {
        JobTestSupport.signIn(server);
        HomeActivity home = meTab();
        // Puts an entry in a disk cache under home's cache directory, so clearing can be checked
        // by reading it back.
        CacheDiskUtils cache = CacheDiskUtils.getInstance(home.getCacheDir());
        cache.put("track", "cached");

        click(home.findViewById(R.id.tv_clear_cache));
        clickButton(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        JobTestSupport.idleFor(100);
        assertNull(cache.getString("track"));
        assertEquals(home.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void update_silentOnHomeStart_upToDateOnDemand() {
        JobTestSupport.signIn(server);
        HomeActivity home = meTab();
        // Gives the update check run at startup a full second, then makes sure it did not show the
        // up-to-date toast.
        JobTestSupport.idleFor(1000);
        // 启动时的检查不提示
        assertFalse(home.getString(R.string.cur_is_least_version).equals(ShadowToast.getTextOfLatestToast()));

        click(home.findViewById(R.id.tv_version_upgrade));
        JobTestSupport.idleUntil(() -> home.getString(R.string.cur_is_least_version).equals(ShadowToast.getTextOfLatestToast()), 10000);
        // When the app is up to date, no alert dialog is left showing.
        assertFalse(latestDialog() instanceof AlertDialog && latestDialog().isShowing());
    }

    @Test
    public void update_newVersionShowsDialog() throws IOException {
        // Publishes version 9.9.9 with notes and a 3-byte package; finally resets it with nulls so
        // other tests see no new version.
        server.releaseVersion("9.9.9", "修复已知问题", false, new byte[] {1, 2, 3});
        try {
            JobTestSupport.signIn(server);
            HomeActivity home = meTab();
            click(home.findViewById(R.id.tv_version_upgrade));
            JobTestSupport.idleUntil(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing(), 10000);
            TextView title = latestDialog().findViewById(androidx.appcompat.R.id.alertTitle);
            assertTrue(title.getText().toString().contains("9.9.9"));
            assertEquals("修复已知问题", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());

            // 确定：用浏览器打开安装包的下载地址
            JobTestSupport.clickDialog(DialogInterface.BUTTON_POSITIVE);
            // Confirming starts an ACTION_VIEW intent whose data is the package URL; the test
            // fetches that URL with OkHttp and compares the bytes.
            Intent download = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            try (Response apk = new OkHttpClient().newCall(new Request.Builder().url(download.getDataString()).build()).execute()) {
                assertArrayEquals(new byte[] {1, 2, 3}, apk.body().bytes());
            }
        } finally {
            server.releaseVersion(null, null, false, null);
        }
    }

    @Test
    public void selectSkin_worksWhenStarted() {
        JobTestSupport.signIn(server);
        // Builds the skin screen directly instead of opening it from the Me tab.
        SelectSkinActivity screen = Robolectric.buildActivity(SelectSkinActivity.class).setup().get();
        click(screen.findViewById(R.id.skin_child));
        // The toast must name the child skin file inside the "skin" folder of the external files
        // directory.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(new File(screen.getExternalFilesDir(null), "skin") + File.separator + "skin_child.skin"));
        click(screen.findViewById(R.id.skin_defalut));
        // Choosing the default skin hides the child mode marker.
        assertEquals(View.GONE, screen.findViewById(R.id.skin_mode_child).getVisibility());
    }
}
