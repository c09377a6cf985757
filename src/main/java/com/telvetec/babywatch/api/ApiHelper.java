/*
 * Wraps each backend call of the watch app in a static method that checks connectivity, may show a
 * wait dialog, sends the request through the UserApi held by ApiManager, and reports the outcome
 * as an EventBus event instead of a return value. Requests are subscribed on the RxJava io
 * scheduler, and every observer callback runs on the Android main thread. On success, data is
 * usually written to local storage through LitepalHelper before the event is posted. Most requests
 * read the session token, user id and current watch user id from LitepalHelper, so login or
 * register must have stored a session and user first, and watch calls need a current watch user.
 * Most server-reported failures pass through loginTimeoutExitLogin, which may clear local data and
 * post a logout, before the method posts its own failure event. Some successes start further
 * requests, such as the watch user fetch after unbinding or the care list reload after a watch
 * profile change.
 */
package com.telvetec.babywatch.api;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.telvetec.babywatch.Constants;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.home.safezone.FenceListActivity;
import com.telvetec.babywatch.api.module.CommomError;
import com.telvetec.babywatch.api.module.CommonData;
import com.telvetec.babywatch.api.module.ServerResponse;
import com.telvetec.babywatch.api.module.chat.ChatConversation;
import com.telvetec.babywatch.api.module.chat.ChatGroup;
import com.telvetec.babywatch.api.module.chat.Expression;
import com.telvetec.babywatch.api.module.chat.ExpressionPackage;
import com.telvetec.babywatch.api.module.config.AppConfig;
import com.telvetec.babywatch.api.module.config.MqttConfig;
import com.telvetec.babywatch.api.module.config.WatchDeviceInfo;
import com.telvetec.babywatch.api.module.user.Advice;
import com.telvetec.babywatch.api.module.user.LoginAndRegister;
import com.telvetec.babywatch.api.module.user.User;
import com.telvetec.babywatch.api.module.verifycode.VerifyCode;
import com.telvetec.babywatch.api.module.watch.AddressBook;
import com.telvetec.babywatch.api.module.watch.Alarm;
import com.telvetec.babywatch.api.module.watch.BindRelationship;
import com.telvetec.babywatch.api.module.watch.BindRelationshipApprove;
import com.telvetec.babywatch.api.module.watch.ClassInvisible;
import com.telvetec.babywatch.api.module.watch.Fence;
import com.telvetec.babywatch.api.module.watch.LocationTrack;
import com.telvetec.babywatch.api.module.watch.PowerSwitch;
import com.telvetec.babywatch.api.module.watch.TrackDetail;
import com.telvetec.babywatch.api.module.watch.WatchUser;
import com.telvetec.babywatch.eventbus.AdviceEvent;
import com.telvetec.babywatch.eventbus.AlarmEvent;
import com.telvetec.babywatch.eventbus.AnyCallGetEvent;
import com.telvetec.babywatch.eventbus.AnyCallSetEvent;
import com.telvetec.babywatch.eventbus.AppConfigEvent;
import com.telvetec.babywatch.eventbus.ApproveListGetEvent;
import com.telvetec.babywatch.eventbus.BindEvent;
import com.telvetec.babywatch.eventbus.CaptureEvent;
import com.telvetec.babywatch.eventbus.ClassInvisibleAddEvent;
import com.telvetec.babywatch.eventbus.ClassInvisibleDelEvent;
import com.telvetec.babywatch.eventbus.ClassInvisibleGetEvent;
import com.telvetec.babywatch.eventbus.ClassInvisibleUpdateEvent;
import com.telvetec.babywatch.eventbus.ContactsAddEvent;
import com.telvetec.babywatch.eventbus.ContactsGetEvent;
import com.telvetec.babywatch.eventbus.ContactsUpdateEvent;
import com.telvetec.babywatch.eventbus.ConversationEvent;
import com.telvetec.babywatch.eventbus.ExpressionPackageGetEvent;
import com.telvetec.babywatch.eventbus.FenceEnableEvent;
import com.telvetec.babywatch.eventbus.FenceEvent;
import com.telvetec.babywatch.eventbus.FenceFlagEvent;
import com.telvetec.babywatch.eventbus.GetCareListEvent;
import com.telvetec.babywatch.eventbus.GetChatGroupEvent;
import com.telvetec.babywatch.eventbus.GetWatchUserEvent;
import com.telvetec.babywatch.eventbus.ImmediateLocationEvent;
import com.telvetec.babywatch.eventbus.LocationModeEvent;
import com.telvetec.babywatch.eventbus.LocationTrackEvent;
import com.telvetec.babywatch.eventbus.LoginEvent;
import com.telvetec.babywatch.eventbus.LogoutEvent;
import com.telvetec.babywatch.eventbus.ModifyPsdEvent;
import com.telvetec.babywatch.eventbus.PowerSwitchGetEvent;
import com.telvetec.babywatch.eventbus.PowerSwitchUpdateEvent;
import com.telvetec.babywatch.eventbus.RegisterEvent;
import com.telvetec.babywatch.eventbus.ResetPsdEvent;
import com.telvetec.babywatch.eventbus.SyncDataEvent;
import com.telvetec.babywatch.eventbus.TrackDetailEvent;
import com.telvetec.babywatch.eventbus.UnBindEvent;
import com.telvetec.babywatch.eventbus.UpdateUserInfoEvent;
import com.telvetec.babywatch.eventbus.UpdateWatchUserEvent;
import com.telvetec.babywatch.eventbus.UploadFileEvent;
import com.telvetec.babywatch.eventbus.VerifyCodeEvent;
import com.telvetec.babywatch.eventbus.VersionUpgradeEvent;
import com.telvetec.babywatch.eventbus.WatchCommandEvent;
import com.telvetec.babywatch.eventbus.WatchDeviceInfoEvent;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.view.dialog.WaitDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Every public method is static and returns nothing, so a caller learns the result only by
 * subscribing to the matching event type on the default EventBus. Most methods follow one
 * template. First the isShowWaitDialog gate, then the request with the token and ids read from
 * LitepalHelper at call time, then the Disposable handed to DisposableManager. onNext branches on
 * isSuccess, and onError posts a failure carrying the network_exception string. When the device is
 * offline, the gate returns false and no event is posted at all, so a screen waiting on an event
 * cannot count on one arriving.
 */
public class ApiHelper {
    /**
     * Looks up the UserApi service through the ApiManager singleton each time it is called.
     * Nothing is cached in this class, so every request uses whatever service ApiManager returns
     * at that moment.
     */
    private static UserApi getUserApi() {
        return ApiManager.getInstence().getUserService();
    }

    /**
     * 获取系统配置信息
     */
    public static void getConfig(WaitDialog dialog) {
        // The offline check comes before anything else. When it fails, a toast is shown, the
        // method returns, and no AppConfigEvent is ever posted, so a listener waiting for
        // configuration must not block on it.
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the stored token, the installed app's version name, the literal "1" and
        // Constants.APP_ENGLISH_NAME. The arguments are evaluated on the calling thread, and the
        // method returns at once. The response is handled later by the observer on the main
        // thread, because subscribeOn moves the subscription to the io scheduler and observeOn
        // moves the callbacks to the main thread.
        getUserApi().getConfig(LitepalHelper.getToken(), AppUtils.getAppVersionName(), "1", Constants.APP_ENGLISH_NAME)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<AppConfig>>() {
                    // The Disposable is handed to DisposableManager's shared instance as soon as
                    // the subscription starts, before any response arrives. That hand-over is the
                    // only place this class keeps a handle on the running request. The same step
                    // opens every observer below.
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<AppConfig> appConfigServerResponse) {
                        LogUtils.i("onNext value = " + appConfigServerResponse);

                        // On success, the AppConfig is stored before the event is posted, so a
                        // listener reacting to AppConfigEvent(true) can read the new config from
                        // LitepalHelper at once. On failure, loginTimeoutExitLogin runs first and
                        // may post a LogoutEvent ahead of the AppConfigEvent(false) that carries
                        // the server's message.
                        if (appConfigServerResponse.isSuccess()) {
                            LitepalHelper.saveAppConfig(appConfigServerResponse.getData());
                            postEvent(new AppConfigEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(appConfigServerResponse);
                            postEvent(new AppConfigEvent(false, appConfigServerResponse.getError().getMessage()));
                        }
                    }

                    // Reached when the request Observable fails instead of delivering a response,
                    // for example when the connection drops mid-request. It posts the same event
                    // type with success false and the localized network_exception text. It never
                    // calls loginTimeoutExitLogin, so local data is untouched on transport
                    // failures.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onErrore = " + e);
                        postEvent(new AppConfigEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    // Only logs. Any result has already been posted from onNext or onError, and
                    // the other observers in this class treat completion the same way.
                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 发送用户反馈意见
     */
    public static void advice(String content, int label, WaitDialog dialog) {
        // Gated like the other user-facing calls. If the device is offline, the feedback is not
        // queued or stored anywhere; it is dropped after the toast.
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the feedback text and its integer label together with the token and the user id in
        // its string form. Nothing is stored locally, so the only outcome a caller sees is an
        // AdviceEvent.
        getUserApi().advice(LitepalHelper.getToken(), LitepalHelper.getUserIdStr(), content, label)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<Advice>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<Advice> adviceServerResponse) {
                        LogUtils.i("onNext value = " + adviceServerResponse);

                        // Success and failure both post AdviceEvent. The success event carries no
                        // message, while the failure event carries the server error message after
                        // the possible logout handling.
                        if (adviceServerResponse.isSuccess()) {
                            postEvent(new AdviceEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(adviceServerResponse);
                            postEvent(new AdviceEvent(false, adviceServerResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onErrore = " + e);
                        postEvent(new AdviceEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取app更新信息
     */
    public static void upgrade(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Asks for update information by the app's version name and the literal "1". The response
        // type is AppConfig, the same model that getConfig stores, but nothing is saved here.
        getUserApi().upgrade(LitepalHelper.getToken(), AppUtils.getAppVersionName(), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<AppConfig>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<AppConfig> appVersionServerResponse) {
                        LogUtils.i("onNext value = " + appVersionServerResponse);

                        // The success event carries the whole AppConfig from the response, while
                        // the failure events carry only a message. VersionUpgradeEvent is
                        // therefore built through two different constructors. On this failure
                        // branch the server error goes straight into the event without
                        // loginTimeoutExitLogin, so an expired token here does not clear local
                        // data.
                        if (appVersionServerResponse.isSuccess()) {
                            postEvent(new VersionUpgradeEvent(true, appVersionServerResponse.getData()));
                        } else {
                            postEvent(new VersionUpgradeEvent(false, appVersionServerResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onErrore = " + e);
                        postEvent(new VersionUpgradeEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 注册
     */
    public static void register(String mobile, String countryCode, String password, String code, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Needs no stored token. The mobile number, country code, password and verify code are
        // sent along with the literal "2", in that argument order: mobile first, then country
        // code.
        getUserApi().register(mobile, countryCode, password, code, "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<LoginAndRegister>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<LoginAndRegister> loginAndRegisterServerResponse) {
                        LogUtils.i("onNext value = " + loginAndRegisterServerResponse);
                        // A null response is ignored, and no RegisterEvent is posted for it.
                        if (loginAndRegisterServerResponse != null) {
                            if (loginAndRegisterServerResponse.isSuccess()) {
                                // The user is saved before the session, and both are saved before
                                // RegisterEvent(true) is posted. A listener that moves straight on
                                // to token-based calls therefore finds both records already in
                                // LitepalHelper.
                                LitepalHelper.saveUser(loginAndRegisterServerResponse.getData().getUser());
                                LitepalHelper.saveSession(loginAndRegisterServerResponse.getData().getSession());
                                postEvent(new RegisterEvent(true, null));
                            } else {
                                loginTimeoutExitLogin(loginAndRegisterServerResponse);
                                // The failure text appends the server code in parentheses. For
                                // example, message "abc" with code 7 becomes "abc(7)", which is
                                // the form a listener should expect to show.
                                CommomError error = loginAndRegisterServerResponse.getError();
                                postEvent(new RegisterEvent(false, error.getMessage() + "(" + error.getCode() + ")"));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onErrore = " + e);
                        postEvent(new RegisterEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 登录
     */
    public static void login(String countryCode, String mobile, String password, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Logs in with country code, mobile and password. Note that the argument order here puts
        // the country code first, the reverse of register and resetPsd, where the mobile number
        // comes first.
        getUserApi().login(countryCode, mobile, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<LoginAndRegister>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<LoginAndRegister> loginAndRegisterServerResponse) {
                        LogUtils.i("onNext value = " + loginAndRegisterServerResponse);
                        if (loginAndRegisterServerResponse != null) {
                            if (loginAndRegisterServerResponse.isSuccess()) {
                                // The same two writes as in register: user first, then session,
                                // both before LoginEvent(true), so the session token is readable
                                // by the time any listener reacts.
                                LitepalHelper.saveUser(loginAndRegisterServerResponse.getData().getUser());
                                LitepalHelper.saveSession(loginAndRegisterServerResponse.getData().getSession());
                                postEvent(new LoginEvent(true, null));
                            } else {
                                loginTimeoutExitLogin(loginAndRegisterServerResponse);
                                CommomError error = loginAndRegisterServerResponse.getError();
                                postEvent(new LoginEvent(false, error.getMessage() + "(" + error.getCode() + ")"));
                            }
                        }
                    }

                    // Unlike the other transport failures in this class, this one puts
                    // e.toString() into the event rather than the localized network_exception
                    // text. The message a listener receives is the exception's class name followed
                    // by its detail message.
                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onErrore = " + e);
                        postEvent(new LoginEvent(false, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 第三方登录
     */
    public static void socialLogin(String appid, String openid, String unionid, String socialSource, String source, String sex, String nickname, String avatar) {

        // Third-party login runs without the wait dialog or the connectivity check, so the request
        // is issued even offline, and an offline failure arrives through onError. It posts the
        // same LoginEvent type as login, so a listener cannot tell which of the two produced the
        // event.
        getUserApi().socialLogin(appid, openid, unionid, socialSource, source, sex + "", nickname, avatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<LoginAndRegister>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<LoginAndRegister> loginAndRegisterServerResponse) {
                        LogUtils.i("onNext value = " + loginAndRegisterServerResponse);
                        if (loginAndRegisterServerResponse != null) {
                            // Stores the user and the session exactly as the password login does.
                            // After a successful third-party login, the rest of the class reads
                            // the same token and user id as after a normal one.
                            if (loginAndRegisterServerResponse.isSuccess()) {
                                LitepalHelper.saveUser(loginAndRegisterServerResponse.getData().getUser());
                                LitepalHelper.saveSession(loginAndRegisterServerResponse.getData().getSession());
                                postEvent(new LoginEvent(true, null));
                            } else {
                                loginTimeoutExitLogin(loginAndRegisterServerResponse);
                                CommomError error = loginAndRegisterServerResponse.getError();
                                postEvent(new LoginEvent(false, error.getMessage() + "(" + error.getCode() + ")"));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onErrore = " + e);
                        postEvent(new LoginEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取验证码
     */
    public static void getVerifyCode(String countryCode, String mobile, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Requests a verify code by country code and mobile number, with no token, so it works
        // before login or registration.
        getUserApi().getVerifyCode(countryCode, mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<VerifyCode>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<VerifyCode> verifyCodeServerResponse) {
                        LogUtils.i("onNext value = " + verifyCodeServerResponse);
                        if (verifyCodeServerResponse != null) {
                            if (verifyCodeServerResponse.isSuccess()) {
                                VerifyCode verifyCode = verifyCodeServerResponse.getData();
                                // On success the event carries the data's code field, which the
                                // server leaves empty: it checks the code itself where it is used.
                                postEvent(new VerifyCodeEvent(true, verifyCode.getCode()));
                            } else {
                                loginTimeoutExitLogin(verifyCodeServerResponse);
                                CommomError error = verifyCodeServerResponse.getError();
                                // The failure text here is the server message alone, without the
                                // code suffix that register and login append.
                                postEvent(new VerifyCodeEvent(false, error.getMessage()));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onErrore = " + e);
                        postEvent(new VerifyCodeEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取mqtt的用户名、密码、地址
     */
    public static void getMqttConfig(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Fetches the MQTT settings with the stored token. No event is posted in any outcome. A
        // caller can only learn whether this worked by reading the stored MqttConfig afterwards.
        getUserApi().getMqttConfig(LitepalHelper.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<MqttConfig>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<MqttConfig> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);

                        // Only the success branch acts. A server failure is not routed through
                        // loginTimeoutExitLogin, and onError only logs, so an expired token here
                        // leaves local data in place.
                        if (serverResponse.isSuccess()) {
                            MqttConfig mqttConfig = serverResponse.getData();
                            LitepalHelper.saveMqttConfig(mqttConfig);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onErrore = " + e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 重置密码
     */
    public static void resetPsd(String phoneNumber, String countryCode, String password, String verifyCode, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the stored token together with the phone number, country code, new password and
        // verify code. On success, the event carries the message text from the response data
        // rather than null, so a listener can show the server's own confirmation.
        getUserApi().resetPsd(LitepalHelper.getToken(), phoneNumber, countryCode, password, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);

                        if (serverResponse.isSuccess()) {
                            postEvent(new ResetPsdEvent(true, serverResponse.getData().getMessage()));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new ResetPsdEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onErrore = " + e);
                        postEvent(new ResetPsdEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 保存用户设备信息
     */
    public static void saveUserDeviceInfo(WaitDialog dialog) {
        // The dialog, if any, is shown before the user id check that follows. With no connection,
        // the method ends here with a toast, as elsewhere.
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // A user id of -1 from LitepalHelper stops the method with no request and no event, so
        // device info is only sent for a stored user.
        int userId = LitepalHelper.getUserIdInt();
        if (userId == -1) {
            return;
        }

        // All twelve arguments are read at call time: the package name, version name, the platform
        // name, Build.VERSION.RELEASE, the device model, the default locale's language code such
        // as "en", and the screen size as height x width. For example, a screen 1080 pixels wide
        // and 2340 tall gives "2340x1080". The package name is sent twice, as the third and the
        // last argument.
        getUserApi().saveUserDeviceInfo(
                LitepalHelper.getToken(),
                userId,
                AppUtils.getAppPackageName(),
                AppUtils.getAppVersionName(),
                "",
                "Android",
                Build.VERSION.RELEASE,
                DeviceUtils.getModel(),
                Locale.getDefault().getLanguage(),
                ScreenUtils.getScreenHeight() + "x" + ScreenUtils.getScreenWidth(),
                "2",
                AppUtils.getAppPackageName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    // The response is only logged. This call posts no event and does not call
                    // loginTimeoutExitLogin, so callers get no feedback either way.
                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onErrore = " + e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 更新个人信息
     */
    public static void updateUser(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends only the token and the user id as a string. On success,
        // LitepalHelper.updateUserInfo is called with all four arguments null and
        // UpdateUserInfoEvent(true) is posted. The User in the response is not stored here, unlike
        // in getUserInfo.
        getUserApi().updateUserInfo(LitepalHelper.getToken(), LitepalHelper.getUserIdStr())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<User> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            LitepalHelper.updateUserInfo(null, null, null, null);
                            postEvent(new UpdateUserInfoEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new UpdateUserInfoEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onErrore = " + e);
                        postEvent(new UpdateUserInfoEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo() {
        // Runs without the connectivity gate or a dialog, so it is always issued. Without a
        // connection, the request fails through onError and posts the network_exception message.
        getUserApi().getUserInfo(LitepalHelper.getToken(), LitepalHelper.getUserIdInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<User> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        // A successful User replaces the stored one through saveUser. The same
                        // UpdateUserInfoEvent type is posted as by the profile-editing methods, so
                        // one listener covers fetched and edited profiles alike.
                        if (serverResponse.isSuccess()) {
                            LitepalHelper.saveUser(serverResponse.getData());
                            postEvent(new UpdateUserInfoEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new UpdateUserInfoEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onErrore = " + e);
                        postEvent(new UpdateUserInfoEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 修改密码
     */
    public static void modifyPsd(String newPwd, String oldPwd, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // The new password is passed before the old one. Both are plain strings, so the order must
        // match UserApi.modifyPsd exactly; a swapped order would still compile.
        getUserApi().modifyPsd(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), newPwd, oldPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        // On success, the event carries the server's message from the response
                        // data. Nothing local changes, so the stored session stays as it was.
                        if (serverResponse.isSuccess()) {
                            postEvent(new ModifyPsdEvent(true, serverResponse.getData().getMessage()));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new ModifyPsdEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new ModifyPsdEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }


    /**
     * 登出
     */
    public static void logout() {
        // Runs without the gate or a dialog. The response type is a raw String rather than a
        // ServerResponse, so success is decided by text matching in onNext instead of isSuccess.
        getUserApi().logout(LitepalHelper.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(String s) {
                        LogUtils.i("onNext value = " + s);

                        // Success needs the text OK anywhere in the body, matched
                        // case-sensitively: "status OK" passes, while "ok" fails. Only when
                        // LitepalHelper.clearData also returns true is LogoutEvent(true) posted. A
                        // failed local clear reports logout_fail even though the server accepted
                        // the logout.
                        if (s != null && s.indexOf("OK") != -1) {
                            if (LitepalHelper.clearData()) {
                                postEvent(new LogoutEvent(true, null));
                            } else {
                                postEvent(new LogoutEvent(false, MyApp.getInstance().getString(R.string.logout_fail)));
                            }
                        } else {
                            postEvent(new LogoutEvent(false, MyApp.getInstance().getString(R.string.logout_fail)));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        // A transport failure here reports server_error rather than
                        // network_exception, and local data is left in place. The user therefore
                        // stays logged in locally.
                        postEvent(new LogoutEvent(false, MyApp.getInstance().getString(R.string.server_error)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }


    /**
     * 修改更新用户昵称
     */
    public static void updateUserNickname(String nickname, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the requested nickname with the token and the user id as a string.
        getUserApi().updateUserNickname(LitepalHelper.getToken(), LitepalHelper.getUserIdStr(), nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);

                        if (serverResponse.isSuccess()) {
                            // The stored nickname is taken from the response data, not from the
                            // nickname argument, so the server's version of the name is what ends
                            // up locally. In this class, updateUserInfo's first slot carries the
                            // nickname, the second the avatar, and the third the mobile or phone;
                            // null fills the slots a call does not set.
                            LitepalHelper.updateUserInfo(serverResponse.getData().getNickname(), null, null, null);
                            postEvent(new UpdateUserInfoEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new UpdateUserInfoEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new UpdateUserInfoEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 更新手机
     */
    public static void updateUserMobile(String countryCode, String mobile, String vcode, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the new mobile number with its country code and verify code. The mobile stored on
        // success is the one echoed in the response, put into the third slot of updateUserInfo.
        getUserApi().updateUserMobile(LitepalHelper.getToken(), LitepalHelper.getUserIdStr(), countryCode, mobile, vcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            LitepalHelper.updateUserInfo(null, null, serverResponse.getData().getMobile(), null);
                            postEvent(new UpdateUserInfoEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new UpdateUserInfoEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new UpdateUserInfoEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 更新手机
     */
    public static void updatePhone(String countryCode, String phone, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Unlike updateUserMobile, no verify code is sent.
        getUserApi().updatePhone(LitepalHelper.getToken(), LitepalHelper.getUserIdStr(), countryCode, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // Stores getPhone() from the response in the same third slot that
                            // updateUserMobile fills with getMobile(). A listener cannot tell the
                            // two updates apart from the UpdateUserInfoEvent alone.
                            LitepalHelper.updateUserInfo(null, null, serverResponse.getData().getPhone(), null);
                            postEvent(new UpdateUserInfoEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new UpdateUserInfoEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new UpdateUserInfoEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 用户设置宝贝信息
     */
    public static void setRelationshipWithBaby(String callName, WaitDialog dialog, int userId, int wuId) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // The request uses the userId and wuId arguments as passed, so this overload can target
        // any user and watch user pair.
        getUserApi().setRelationshipWithBaby(LitepalHelper.getToken(), userId, wuId, callName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<BindRelationship>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<BindRelationship> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);


                        if (serverResponse.isSuccess()) {
                            // The local record is looked up by LitepalHelper.getWatchUserId(), not
                            // by the wuId argument. The two-argument overload passes that same
                            // stored id, so there the request and the local update refer to the
                            // same watch user.
                            BindRelationship bindRelationship = LitepalHelper.getBindRelationshipByWatchUserId(LitepalHelper.getWatchUserId());
                            // callName comes from the enclosing method's parameter, captured by
                            // the anonymous observer. The call name saved is the one requested,
                            // not a value echoed by the server, and save() writes it back before
                            // UpdateWatchUserEvent(true) is posted.
                            bindRelationship.setCall_name(callName);
                            bindRelationship.save();
                            postEvent(new UpdateWatchUserEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new UpdateWatchUserEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new UpdateWatchUserEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    public static void setRelationshipWithBaby(String callName, WaitDialog dialog) {
        // Fills userId and wuId from the stored user and the current watch user, which keeps the
        // request and the local update in onNext pointed at the same watch user.
        setRelationshipWithBaby(callName, dialog, LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId());
    }

    /**
     * 更新用户头像
     */
    public static void updateUserAvatar(File file, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // The file is wrapped as a multipart part under the form field name aFile, with the file's
        // own name as filename. For example, a file at /cache/head.jpg is sent with the filename
        // head.jpg. OkHttp reads the file's bytes when it writes the body during the request, not
        // at this point.
        RequestBody fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part partImg = MultipartBody.Part.createFormData("aFile", file.getName(), fileRQ);

        getUserApi().updateUserAvatar(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), partImg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // The avatar stored locally is the value returned in CommonData, the
                            // second slot of updateUserInfo, not the local file path.
                            LitepalHelper.updateUserInfo(null, serverResponse.getData().getAvatar(), null, null);
                            postEvent(new UpdateUserInfoEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new UpdateUserInfoEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new UpdateUserInfoEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取所有用户信息
     */
    public static void getAllUser(int page, String pageNum) {
        // Runs without the gate. It logs only the size of the returned list on success and shows a
        // toast with the server message on failure. No event is posted and nothing is stored.
        getUserApi().getAllUser(LitepalHelper.getToken(), page, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<List<User>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<List<User>> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            LogUtils.i("onNext data.size = " + serverResponse.getData().size());
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            BamToast.show(serverResponse.getError().getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 检查会话信息更新
     */
    public static void getChatList(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Requests the user's conversations with 0 as the last argument. On success,
        // saveChatConversations receives the returned list before ConversationEvent(true) is
        // posted.
        getUserApi().getChatList(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<List<ChatConversation>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<List<ChatConversation>> listServerResponse) {
                        LogUtils.i("onNext value = " + listServerResponse);
                        if (listServerResponse.isSuccess()) {
                            LitepalHelper.saveChatConversations(listServerResponse.getData());
                            postEvent(new ConversationEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(listServerResponse);
                            // DATA_NULL_ERROR is checked after loginTimeoutExitLogin and treated
                            // as a success. Whatever data the response holds is passed to
                            // saveChatConversations and ConversationEvent(true) is posted, so an
                            // empty result reports success rather than an error. Any other code
                            // posts the server message.
                            if (listServerResponse.getError().getCode() == ErrorCode.DATA_NULL_ERROR) {
                                LitepalHelper.saveChatConversations(listServerResponse.getData());
                                postEvent(new ConversationEvent(true, null));
                            } else {
                                postEvent(new ConversationEvent(false, listServerResponse.getError().getMessage()));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new ConversationEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 发送聊天图片语音等文件
     */
    public static void uploadFile(File file, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Built exactly like the avatar upload, with the same aFile field name and the file's own
        // name.
        RequestBody fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part partImg = MultipartBody.Part.createFormData("aFile", file.getName(), fileRQ);

        getUserApi().uploadFile(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), partImg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            CommonData commonData = serverResponse.getData();
                            // The URL of the uploaded file comes back in CommonData and becomes
                            // the payload of UploadFileEvent(true). A chat sender must take the
                            // address from there, since nothing is stored here.
                            postEvent(new UploadFileEvent(true, commonData.getFile_url()));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new UploadFileEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new UploadFileEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取表情包列表
     */
    public static void getEmojiPackageList(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Requests the expression packages with 0 as the last argument. On success, the list is
        // saved through saveExpressionPackages before ExpressionPackageGetEvent(true) is posted.
        getUserApi().getEmojiPackageList(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<List<ExpressionPackage>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<List<ExpressionPackage>> listServerResponse) {
                        LogUtils.i("onNext value = " + listServerResponse);
                        if (listServerResponse.isSuccess()) {
                            LitepalHelper.saveExpressionPackages(listServerResponse.getData());
                            postEvent(new ExpressionPackageGetEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(listServerResponse);
                            postEvent(new ExpressionPackageGetEvent(false, listServerResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new ExpressionPackageGetEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取表情列表
     */
    public static void getEmojiList(WaitDialog dialog, int epId) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Requests the expressions of one package by epId, with 0 as the last argument. No event
        // is posted in any outcome and nothing is stored. On a server failure, only
        // loginTimeoutExitLogin runs, and onError only logs.
        getUserApi().getEmojiList(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), epId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<List<Expression>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<List<Expression>> listServerResponse) {
                        LogUtils.i("onNext value = " + listServerResponse);
                        if (listServerResponse.isSuccess()) {
                            List<Expression> expressions = listServerResponse.getData();
                        } else {
                            loginTimeoutExitLogin(listServerResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取单个群组信息
     */
    public static void getChatGroupUsers(WaitDialog dialog, int watcheUserId) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Requests the chat groups for the watch user id passed in, not the stored current one. On
        // success, saveChatGroups receives the list before GetChatGroupEvent(true) is posted.
        getUserApi().getChatGroupUsers(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), watcheUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<List<ChatGroup>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<List<ChatGroup>> listServerResponse) {
                        LogUtils.i("onNext value = " + listServerResponse);
                        if (listServerResponse.isSuccess()) {

                            LitepalHelper.saveChatGroups(listServerResponse.getData());
                            postEvent(new GetChatGroupEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(listServerResponse);
                            postEvent(new GetChatGroupEvent(false, listServerResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new GetChatGroupEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 绑定宝贝手表
     */
    public static void bindWatch(String qrCode, String imsi, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // The qrCode and imsi are sent with the stored user id. No watch user id is sent.
        getUserApi().bindWatch(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), qrCode, imsi)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<BindRelationship>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<BindRelationship> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // The BindRelationship returned by the server is stored before
                            // BindEvent(true) is posted. Listeners can read the new binding, but
                            // the current watch user is not switched to it here.
                            LitepalHelper.saveBindRelationship(serverResponse.getData());
                            postEvent(new BindEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new BindEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new BindEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 账号与宝贝解除绑定
     */
    public static void unbindWatch(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Unbinds the stored user from the current watch user, both ids read from LitepalHelper
        // when the request is built.
        getUserApi().unbindWatch(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<BindRelationship>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<BindRelationship> bindRelationshipServerResponse) {
                        LogUtils.i("onNext value = " + bindRelationshipServerResponse);

                        if (bindRelationshipServerResponse.isSuccess()) {
                            // Local cleanup runs only after the server confirms, in this order:
                            // chat messages for the watch user id, then the bind relationship
                            // found by that id's bid, then the stored watch user, then
                            // clearDataAfterSwitchWatch. Both deletions look up the id through
                            // getWatchUserId and sit before the two clearing calls; keep that
                            // order when changing this block.
                            LitepalHelper.delChatMsgByWatchUserId(String.valueOf(LitepalHelper.getWatchUserId()));
                            LitepalHelper.delBindRelationshipByBId(LitepalHelper.getBindRelationshipByWatchUserId(LitepalHelper.getWatchUserId()).getBid());
                            LitepalHelper.clearWatchUser();
                            LitepalHelper.clearDataAfterSwitchWatch();
                            List<BindRelationship> relationships = LitepalHelper.getBindRelationships();
                            // If other bindings remain, the first one's watch user is fetched and
                            // becomes the outcome. Listeners then get GetWatchUserEvent from
                            // getWatchUserById instead of UnBindEvent, and if that fetch finds the
                            // device offline, nothing is posted. UnBindEvent(true) is posted only
                            // when no binding is left.
                            if (relationships != null && relationships.size() > 0) {
                                getWatchUserById(relationships.get(0).getWatche_user_id(), null);
                            } else {
                                postEvent(new UnBindEvent(true, null));
                            }
                        } else {
                            loginTimeoutExitLogin(bindRelationshipServerResponse);
                            postEvent(new UnBindEvent(false, bindRelationshipServerResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new UnBindEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });

    }

    /**
     * 审批绑定应答
     */
    public static void bindApprove(int bid, int status) {
        // Passes null to the gate, so it still refuses to send when offline but never shows a
        // dialog.
        if (!isShowWaitDialog(null)) {
            return;
        }

        // bid and status are sent unchanged. The response is only logged, so no event reports
        // whether the approval went through.
        getUserApi().bindApprove(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), bid, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<BindRelationship>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<BindRelationship> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 添加通讯录
     */
    public static void addContacts(String mobile, String callName, int type, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // The contact is added to the stored current watch user. type is passed through
        // as an int.
        getUserApi().addContacts(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId(), mobile, callName, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<AddressBook>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<AddressBook> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);

                        if (serverResponse.isSuccess()) {
                            // The AddressBook entry returned by the server is stored through
                            // saveAddressBook before ContactsAddEvent(true) is posted, so the
                            // local list gains the server's version of the contact.
                            LitepalHelper.saveAddressBook(serverResponse.getData());
                            postEvent(new ContactsAddEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new ContactsAddEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new ContactsAddEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取通讯录
     */
    public static void getContacts(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Fetches the current watch user's contacts with 0 as the last argument. On success,
        // saveAddressBooks receives the returned list before ContactsGetEvent(true) is posted.
        // delAddressBook and setAdmin reuse this method with a null dialog to refresh the list.
        getUserApi().getContacts(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<List<AddressBook>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<List<AddressBook>> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);

                        if (serverResponse.isSuccess()) {
                            LitepalHelper.saveAddressBooks(serverResponse.getData());
                            postEvent(new ContactsGetEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new ContactsGetEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new ContactsGetEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取关注宝贝列表
     */
    public static void getCareWatchList() {

        // Runs without the gate or a dialog, since it is also started from other observers'
        // success branches. On a server failure, only loginTimeoutExitLogin runs, and onError only
        // logs, so GetCareListEvent is posted only on success.
        getUserApi().getCareWatchList(LitepalHelper.getToken(), LitepalHelper.getUserIdStr())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<List<BindRelationship>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<List<BindRelationship>> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            List<BindRelationship> bindRelationships = serverResponse.getData();
                            // The returned relationships are saved before GetCareListEvent(true)
                            // is posted, and the follow-up watch user fetch starts only after that
                            // event. Listeners see the new list first and GetWatchUserEvent later.
                            LitepalHelper.saveBindRelationships(bindRelationships);
                            LogUtils.i("onNext data.size = " + bindRelationships.size());
                            postEvent(new GetCareListEvent(true, null));

                            // With at least one binding, the watch user is refreshed. The stored
                            // watch user's getWatchId() is used if one exists; otherwise the first
                            // relationship's getWatche_user_id() is used. For an empty list, no
                            // fetch happens.
                            if (bindRelationships.size() > 0) {
                                WatchUser watchUser = LitepalHelper.getWatchUser();
                                if (watchUser != null) {
                                    getWatchUserById(watchUser.getWatchId(), null);
                                } else {
                                    getWatchUserById(bindRelationships.get(0).getWatche_user_id(), null);
                                }
                            }
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取所有手表信息
     */
    public static void getAllWatch(int page, String pageNum) {
        // Runs without the gate. It logs only the size of the returned watch list on success and
        // shows a toast with the server message on failure. No event is posted and nothing is
        // stored.
        getUserApi().getAllWatch(LitepalHelper.getToken(), page, pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<List<WatchUser>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<List<WatchUser>> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            LogUtils.i("onNext data.size = " + serverResponse.getData().size());
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            BamToast.show(serverResponse.getError().getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 更新备注信息，为 null 或 -1 的参数沿用本地保存的手表用户信息
     */
    public static void updateWatchUserInfo(String nickname, String country_code, String mobile, String email, String sex, String age,
                                           int grade, int weight, int height, String birthday, String city, String area, String privince, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }
        // With no stored watch user, the method returns without a request or an event, since the
        // fallbacks below need one.
        WatchUser watchUser = LitepalHelper.getWatchUser();
        if (watchUser == null) {
            return;
        }

        // Each null string or -1 number falls back to the stored watch user's value. For example,
        // a call with every argument null or -1 except nickname "Ann" resends the stored profile
        // with only the nickname changed. A real value of -1 can never be sent for grade, weight
        // or height, while 0 is sent as given.
        nickname = nickname == null ? watchUser.getNickname() : nickname;
        country_code = country_code == null ? watchUser.getCountry_code() : country_code;
        mobile = mobile == null ? watchUser.getMobile() : mobile;
        // email is the one field without a stored fallback: null is sent as an empty string.
        email = email == null ? "" : email;
        // sex and age fall back through string concatenation, which turns the stored value into
        // its text form, because the API takes them as strings here.
        sex = sex == null ? watchUser.getSex() + "" : sex;
        age = age == null ? watchUser.getAge() + "" : age;
        grade = grade == -1 ? watchUser.getGrade() : grade;
        // The stored weight and height are cast to int, which drops any fraction. For example, a
        // stored weight of 15.7 is sent as 15.
        weight = weight == -1 ? (int) watchUser.getWeight() : weight;
        height = height == -1 ? (int) watchUser.getHeight() : height;
        birthday = birthday == null ? watchUser.getBirthday() : birthday;
        city = city == null ? watchUser.getCity() : city;
        area = area == null ? watchUser.getArea() : area;
        privince = privince == null ? watchUser.getProvince() : privince;
        // The user id and watch user id are read from LitepalHelper. The thirteen profile values
        // follow in the same order as the method's parameters, with the province last.
        getUserApi().updateWatchUserInfo(LitepalHelper.getToken(),
                LitepalHelper.getUserIdInt(),
                LitepalHelper.getWatchUserId(),
                nickname,
                country_code,
                mobile,
                email,
                sex,
                age,
                grade,
                weight,
                height, birthday, city, area, privince)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<WatchUser>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<WatchUser> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // On success, the returned WatchUser replaces the stored one, then
                            // getCareWatchList reloads the bindings and fetches the watch user
                            // again. UpdateWatchUserEvent(true) is posted right away, before those
                            // follow-up requests finish.
                            LitepalHelper.saveWatchUser(serverResponse.getData());
                            getCareWatchList();
                            postEvent(new UpdateWatchUserEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new UpdateWatchUserEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new UpdateWatchUserEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 更新手表手机号
     */
    public static void updateWatchPhoneNumber(String watchPhoneNumber, String countryCode, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the watch's phone number before its country code. On success, the local copy is
        // updated from the response rather than from these arguments.
        getUserApi().updateWatchPhoneNumber(LitepalHelper.getToken(),
                LitepalHelper.getUserIdInt(),
                LitepalHelper.getWatchUserId(),
                watchPhoneNumber,
                countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            CommonData commonData = serverResponse.getData();
                            // The country code and mobile from CommonData go into the first two
                            // slots of LitepalHelper.updateWatchUserInfo. The other slots get the
                            // null and -1 values that every caller in this class uses for the
                            // fields it is not setting.
                            LitepalHelper.updateWatchUserInfo(commonData.getCountry_code(), commonData.getMobile(), null, -1, -1);
                            postEvent(new UpdateWatchUserEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new UpdateWatchUserEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new UpdateWatchUserEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }


    /**
     * 获取手表用户信息
     */
    public static void getWatchUserById(int watch_user_id, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Accepts any watch user id, not only the stored current one. unbindWatch and
        // getCareWatchList call this method with a null dialog to switch or refresh the current
        // watch user.
        getUserApi().getWatchUserById(LitepalHelper.getToken(), watch_user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<WatchUser>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<WatchUser> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            LitepalHelper.saveWatchUser(serverResponse.getData());
                            // The fetched WatchUser is stored with saveWatchUser, and the success
                            // event carries its watch id, so a listener can tell which watch user
                            // was loaded. The failure events use the two-argument constructor and
                            // carry no id.
                            postEvent(new GetWatchUserEvent(true, null, serverResponse.getData().getWatchId()));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new GetWatchUserEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new GetWatchUserEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 更新手表头像
     */
    public static void updateWatchUserAvatar(File file, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Uses the same aFile multipart form as the user avatar upload, sent together with the
        // current watch user id.
        RequestBody fileRQ = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part partImg = MultipartBody.Part.createFormData("aFile", file.getName(), fileRQ);
        getUserApi().updateWatchUserAvatar(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId(), partImg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // The avatar URL from the response goes into the third slot of
                            // LitepalHelper.updateWatchUserInfo. getCareWatchList then refreshes
                            // the bindings, so lists that show watch avatars pick up the change
                            // through GetCareListEvent.
                            LitepalHelper.updateWatchUserInfo(null, null, serverResponse.getData().getAvatar(),-1,-1);
                            getCareWatchList();
                            postEvent(new UpdateWatchUserEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new UpdateWatchUserEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new UpdateWatchUserEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 添加闹钟
     */
    public static void addAlarmClock(String week, String time, int bell, int enable, String label, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // week, time, bell, enable and label are sent unchanged for the current watch user. No
        // format is checked here, so the caller must already hold values the server accepts.
        getUserApi().addAlarmClock(LitepalHelper.getToken(),
                LitepalHelper.getUserIdInt(),
                LitepalHelper.getWatchUserId(),
                week,
                time,
                bell,
                enable,
                label)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<Alarm>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<Alarm> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            Alarm alarm = serverResponse.getData();
                            // The Alarm returned by the server, with whatever id the server
                            // assigned, is what gets stored. Later edits and deletions by wa_id
                            // depend on that id being present locally.
                            LitepalHelper.saveAlarm(alarm);
                            postEvent(new AlarmEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new AlarmEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new AlarmEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 添加上课不可见时间段
     *
     * @param stime   开始时间
     * @param etime   结束时间
     */
    public static void addClassInvisible(String week, String stime, String etime, int status, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the week, start time, end time and status unchanged for the current watch user.
        getUserApi().addClassInvisible(LitepalHelper.getToken(),
                LitepalHelper.getUserIdInt(),
                LitepalHelper.getWatchUserId(),
                week,
                stime,
                etime,
                status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<ClassInvisible>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<ClassInvisible> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            ClassInvisible classInvisible = serverResponse.getData();
                            // The server's ClassInvisible record is stored before
                            // ClassInvisibleAddEvent(true) is posted, so the local list includes
                            // the new period with its server-side id.
                            LitepalHelper.saveClassInvisible(classInvisible);
                            postEvent(new ClassInvisibleAddEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new ClassInvisibleAddEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new ClassInvisibleAddEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 手表调节音量
     */
    public static void setWatchVolume(int volume, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the volume for the current watch user. The value stored on success is the volume
        // echoed in the response, not this argument.
        getUserApi().setWatchVolume(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId(), volume)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // The volume goes into the fourth slot of
                            // LitepalHelper.updateWatchUserInfo, with null and -1 for the rest.
                            // Success is reported as a generic WatchCommandEvent, the same type
                            // that findWatch and remoteShutdown use.
                            LitepalHelper.updateWatchUserInfo(null, null, null, serverResponse.getData().getVolume(), -1);
                            postEvent(new WatchCommandEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new WatchCommandEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new WatchCommandEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 添加设置关机时间段和开机时间
     */
    public static void setPowerswitch(String openTime, String closeTime, int openStatus, int closeStatus, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the open and close times and their two status flags for the current watch user, in
        // the order open time, close time, open status, close status.
        getUserApi().setPowerswitch(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId(), openTime, closeTime, openStatus, closeStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<PowerSwitch>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<PowerSwitch> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            PowerSwitch powerSwitch = serverResponse.getData();
                            // The PowerSwitch the server returns is stored. openTime and closeTime are
                            // sent unchanged as strings.
                            LitepalHelper.savePowerSwitch(powerSwitch);
                            postEvent(new PowerSwitchUpdateEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new PowerSwitchUpdateEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new PowerSwitchUpdateEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取闹钟列表
     */
    public static void getAlarms(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Fetches alarms by watch user id alone, without the user id.
        getUserApi().getAlarms(LitepalHelper.getToken(), LitepalHelper.getWatchUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<List<Alarm>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<List<Alarm>> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            LitepalHelper.saveAlarms(serverResponse.getData());
                            postEvent(new AlarmEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            // DATA_NULL_ERROR is treated like a success. The response's data goes
                            // to saveAlarms and AlarmEvent(true) is posted, so an empty alarm list
                            // shows as loaded instead of failed. Any other code posts the server
                            // message.
                            if (serverResponse.getError().getCode() == ErrorCode.DATA_NULL_ERROR) {
                                LitepalHelper.saveAlarms(serverResponse.getData());
                                postEvent(new AlarmEvent(true, null));
                            } else {
                                postEvent(new AlarmEvent(false, serverResponse.getError().getMessage()));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new AlarmEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取设置关机时间段和开机时间
     */
    public static void getPowerswitch(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Fetches the power schedule by watch user id only. The same savePowerSwitch used after
        // setPowerswitch stores the result, but a different event type, PowerSwitchGetEvent,
        // reports it.
        getUserApi().getPowerswitch(LitepalHelper.getToken(), LitepalHelper.getWatchUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<PowerSwitch>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<PowerSwitch> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            LitepalHelper.savePowerSwitch(serverResponse.getData());
                            postEvent(new PowerSwitchGetEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new PowerSwitchGetEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new PowerSwitchGetEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取上课不可见时间段
     */
    public static void getClassInvisibles(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Fetches the class periods by watch user id only and stores them through
        // saveClassInvisibles.
        getUserApi().getClassInvisibles(LitepalHelper.getToken(), LitepalHelper.getWatchUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<List<ClassInvisible>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<List<ClassInvisible>> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            LitepalHelper.saveClassInvisibles(serverResponse.getData());
                            postEvent(new ClassInvisibleGetEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            // DATA_NULL_ERROR gets the same treatment as in getAlarms: the data is
                            // saved and ClassInvisibleGetEvent(true) is posted. Any other code
                            // reports the server message.
                            if (serverResponse.getError().getCode() == ErrorCode.DATA_NULL_ERROR) {
                                LitepalHelper.saveClassInvisibles(serverResponse.getData());
                                postEvent(new ClassInvisibleGetEvent(true, null));
                            } else {
                                postEvent(new ClassInvisibleGetEvent(false, serverResponse.getError().getMessage()));
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new ClassInvisibleGetEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取音量
     */
    public static void getVolume(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // The response is a raw String and is only logged. No event is posted and nothing is
        // stored, so the volume a screen shows comes from the value that setWatchVolume stored.
        getUserApi().getVolume(LitepalHelper.getToken(), LitepalHelper.getWatchUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(String s) {
                        LogUtils.i("onNext value = " + s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 账号选择佩戴者
     */
    public static void selectWatchUser(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // The bind relationship's getId() is looked up on the calling thread while the arguments
        // are built, before anything is subscribed. A null result from that lookup would throw
        // right here rather than inside the observer. The String response is only logged, and no
        // event is posted.
        getUserApi().selectWatchUser(LitepalHelper.getToken(),
                LitepalHelper.getUserIdInt(),
                LitepalHelper.getWatchUserId(),
                LitepalHelper.getBindRelationshipByWatchUserId(LitepalHelper.getWatchUserId()).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(String s) {
                        LogUtils.i("onNext value = " + s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 删除上课不可见
     */
    public static void delClassInvisible(int ci_id, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the period id with the user and watch user ids.
        getUserApi().delClassInvisible(LitepalHelper.getToken(),
                LitepalHelper.getUserIdInt(),
                LitepalHelper.getWatchUserId(),
                ci_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // Success posts ClassInvisibleDelEvent(true) without deleting the
                            // period from local storage. A listener needs getClassInvisibles to
                            // see the shorter list, unlike delAlarmClock, which deletes locally.
                            postEvent(new ClassInvisibleDelEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new ClassInvisibleDelEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new ClassInvisibleDelEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 删除通讯录
     */
    public static void delAddressBook(int ab_id, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the contact id with the user and watch user ids.
        getUserApi().delAddressBook(LitepalHelper.getToken(),
                LitepalHelper.getUserIdInt(),
                LitepalHelper.getWatchUserId(),
                ab_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // Success is reported by reloading the contacts: getContacts(null)
                            // posts ContactsGetEvent later. ContactsUpdateEvent is posted only on
                            // failure. If the reload finds the device offline, no event follows
                            // the deletion.
                            getContacts(null);
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new ContactsUpdateEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new ContactsUpdateEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 删除闹钟
     */
    public static void delAlarmClock(int wa_id, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the alarm id with the user and watch user ids.
        getUserApi().delAlarmClock(LitepalHelper.getToken(),
                LitepalHelper.getUserIdInt(),
                LitepalHelper.getWatchUserId(),
                wa_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);

                        if (serverResponse.isSuccess()) {
                            // The local alarm is deleted by the same wa_id that was sent, captured
                            // from the method parameter, before AlarmEvent(true) is posted.
                            LitepalHelper.deleteAlarmByAid(wa_id);
                            postEvent(new AlarmEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new AlarmEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new AlarmEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");

                    }
                });
    }

    /**
     * 修改闹钟
     */
    public static void updateAlarmClock(int wa_id, String week, String time, int bell, int enable, String label, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }
        // Logs the request values before sending. The enable flag appears in the log under the
        // name status.
        LogUtils.i("clockId =" + wa_id + ",week =" + week + ",time =" + time + ",bell =" + bell + ",status =" + enable);
        // The alarm id comes before the user id here, while in delAlarmClock it comes last; the
        // order must match UserApi.updateAlarmClock.
        getUserApi().updateAlarmClock(LitepalHelper.getToken(),
                wa_id,
                LitepalHelper.getUserIdInt(),
                LitepalHelper.getWatchUserId(),
                week,
                time,
                bell,
                enable,
                label)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<Alarm>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<Alarm> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            Alarm alarm = serverResponse.getData();
                            // The returned Alarm is stored through saveAlarm, the same call that
                            // addAlarmClock uses, so the local copy takes the server's version of
                            // the edited alarm.
                            LitepalHelper.saveAlarm(alarm);
                            postEvent(new AlarmEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new AlarmEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new AlarmEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 修改上课不可见时间段
     */
    public static void updateClassInvisible(int ci_id, String week, String stime, String etime, int status, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // The period id comes first, before the user and watch user ids, followed by the week,
        // times and status, as in addClassInvisible.
        getUserApi().updateClassInvisible(LitepalHelper.getToken(),
                ci_id,
                LitepalHelper.getUserIdInt(),
                LitepalHelper.getWatchUserId(),
                week,
                stime,
                etime,
                status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<ClassInvisible>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<ClassInvisible> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            ClassInvisible classInvisible = serverResponse.getData();
                            LitepalHelper.saveClassInvisible(classInvisible);
                            postEvent(new ClassInvisibleUpdateEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new ClassInvisibleUpdateEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new ClassInvisibleUpdateEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 手表找宝贝
     */
    public static void findWatch(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // A one-shot watch command with no local state change. Success and failure are both
        // reported as WatchCommandEvent.
        getUserApi().findWatch(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            postEvent(new WatchCommandEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new WatchCommandEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new WatchCommandEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 手表远程关机
     */
    public static void remoteShutdown(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Another one-shot watch command with no local state change. The stored watch user and its
        // bindings are left as they are after a remote shutdown.
        getUserApi().remoteShutdown(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            postEvent(new WatchCommandEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new WatchCommandEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new WatchCommandEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 手表远程恢复出厂设置
     */
    public static void restore(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // A one-shot watch command. Local bindings and the stored watch user are not cleared here.
        getUserApi().restore(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // Success passes -2 as the second argument, where the other outcomes
                            // pass null or a message. It is the only place in this class that
                            // builds a WatchCommandEvent this way, so a listener can tell this
                            // success apart from the other commands'.
                            postEvent(new WatchCommandEvent(true, -2));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new WatchCommandEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new WatchCommandEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 查询话费
     */
    public static void queryFee(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // A one-shot watch command reported as WatchCommandEvent. No fee value from the response
        // is stored or posted.
        getUserApi().queryFee(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            postEvent(new WatchCommandEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new WatchCommandEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new WatchCommandEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 修改定位模式
     */
    public static void setLocationMode(int mode, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the mode for the current watch user. The stored mode comes from the response's
        // getLocation_mode(), not from this argument.
        getUserApi().setLocationMode(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId(), mode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // The location mode goes into the fifth slot of
                            // LitepalHelper.updateWatchUserInfo, with null and -1 in the others,
                            // before LocationModeEvent(true) is posted.
                            LitepalHelper.updateWatchUserInfo(null, null, null, -1, serverResponse.getData().getLocation_mode());
                            postEvent(new LocationModeEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new LocationModeEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new LocationModeEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取定位模式
     */
    public static void getLocationMode(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        getUserApi().getLocationMode(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    // One event object is created per subscription and shared by all callbacks of
                    // this observer. It starts as a failure with no message, and every outcome
                    // posts this same instance.
                    LocationModeEvent locationModeEvent = new LocationModeEvent(false, null);

                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                        // Sets the flag when the subscription starts, which RxJava does before any
                        // other callback. Every event from this method therefore carries it, which
                        // is how a listener tells a fetched mode from a set one.
                        locationModeEvent.setGetLocationMode(true);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // The fetched mode is stored in the same fifth slot that
                            // setLocationMode uses, before the event is marked successful and
                            // posted.
                            LitepalHelper.updateWatchUserInfo(null, null, null, -1, serverResponse.getData().getLocation_mode());
                            locationModeEvent.setSuccess(true);
                            postEvent(locationModeEvent);
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            // On a server failure, the event is posted with success false and no
                            // message, unlike the other methods, which forward the server text.
                            locationModeEvent.setSuccess(false);
                            postEvent(locationModeEvent);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        // A transport failure posts the shared event as it stands: success false,
                        // no message, and the flag set in onSubscribe. The network_exception text
                        // is not used here.
                        postEvent(locationModeEvent);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 设置管理员
     */
    public static void setAdmin(int adminFlag, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the admin flag for the current watch user.
        getUserApi().setAdmin(LitepalHelper.getToken()
                , LitepalHelper.getUserIdInt()
                , LitepalHelper.getWatchUserId()
                , adminFlag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // On success, the care list and the contacts are both reloaded, and
                            // ContactsUpdateEvent(true) is posted at once. That event arrives
                            // before the two reloads post GetCareListEvent and ContactsGetEvent.
                            getCareWatchList();
                            getContacts(null);
                            postEvent(new ContactsUpdateEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new ContactsUpdateEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new ContactsUpdateEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }


    /**
     * 获取绑定审批通知列表
     */
    public static void getApproveList(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Fetches the approval requests with the literals 0, 1 and 1000 after the user id. On
        // success, the list is stored through saveBindRelationshipApproves before
        // ApproveListGetEvent(true) is posted.
        getUserApi().getApproveList(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), 0, 1, 1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<List<BindRelationshipApprove>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<List<BindRelationshipApprove>> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            LitepalHelper.saveBindRelationshipApproves(serverResponse.getData());
                            postEvent(new ApproveListGetEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new ApproveListGetEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new ApproveListGetEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 手表环境监听
     */
    public static void watchListen(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // A one-shot watch command for the current watch user, reported as WatchCommandEvent.
        // Nothing local changes.
        getUserApi().watchListen(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            postEvent(new WatchCommandEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new WatchCommandEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new WatchCommandEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 手表:立即定位
     */
    public static void watchImmediateLocation(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Asks the current watch user's watch to report its location now. The success event only
        // means the server accepted the request; this method stores no location.
        getUserApi().watchImmediateLocation(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            postEvent(new ImmediateLocationEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new ImmediateLocationEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new ImmediateLocationEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 手表：拍照
     */
    public static void watchCapture(WaitDialog dialog, int watcheUserId) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // The watch user id sent is the one passed in, not the stored current one.
        getUserApi().watchCapture(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(),watcheUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        // Success means only that the server accepted the capture request. No
                        // image or URL is read from the response.
                        if (serverResponse.isSuccess()) {
                            postEvent(new CaptureEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new CaptureEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new CaptureEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 是否启用围栏
     */
    public static void fenceEnable(int fence_enable, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the enable flag for the current watch user. The local preference that getFenceFlag
        // writes is not updated here, so a screen reading that preference sees the new value only
        // after getFenceFlag runs.
        getUserApi().fenceEnable(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId(), fence_enable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            postEvent(new FenceEnableEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new FenceEnableEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new FenceEnableEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取行进轨迹点信息
     */
    public static void getTrackList(String date, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Fetches the track points of the current watch user for the given date string, which is
        // sent unchanged.
        getUserApi().getTrackList(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId(), date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<List<LocationTrack>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<List<LocationTrack>> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // The date captured from the method parameter is stored along with the
                            // points, so tracks of different days can be kept apart locally.
                            LitepalHelper.saveLocationTracks(date, serverResponse.getData());
                            postEvent(new LocationTrackEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new LocationTrackEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new LocationTrackEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 添加围栏
     */
    public static void addFence(String name, String longitude, String latitude, String distance, String address, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the name, longitude, latitude, distance and address as strings, unchanged, for the
        // current watch user.
        getUserApi().addFence(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId(), name, longitude, latitude, distance, address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<Fence>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<Fence> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // The Fence returned by the server is stored before FenceEvent(true)
                            // is posted. All fence changes and the list fetch report through this
                            // one event type.
                            LitepalHelper.saveFence(serverResponse.getData());
                            postEvent(new FenceEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new FenceEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new FenceEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 更新围栏
     */
    public static void updateFence(int f_id, String name, String longitude, String latitude, String distance, String address, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // The argument order differs from addFence: f_id comes first and name comes after the
        // coordinates and distance, matching UserApi.updateFence.
        getUserApi().updateFence(LitepalHelper.getToken(), f_id, LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId(), longitude, latitude, distance, name, address)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<Fence>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<Fence> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // Stores the updated Fence from the response through the same
                            // saveFence that addFence uses.
                            LitepalHelper.saveFence(serverResponse.getData());
                            postEvent(new FenceEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new FenceEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new FenceEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 删除围栏
     */
    public static void deleteFence(int f_id, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the fence id last, after the user and watch user ids.
        getUserApi().deleteFence(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId(), f_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // The local fence is removed by the same f_id that was sent, captured
                            // from the method parameter, and only after the server confirms.
                            LitepalHelper.deleteFenceByFid(f_id);
                            postEvent(new FenceEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new FenceEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new FenceEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取围栏列表
     */
    public static void getFenceList(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Fetches fences by watch user id with 0 as the last argument. On success, saveFences
        // stores the list, and the same FenceEvent type as the edits is posted.
        getUserApi().getFenceList(LitepalHelper.getToken(), LitepalHelper.getWatchUserId(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<List<Fence>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<List<Fence>> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            LitepalHelper.saveFences(serverResponse.getData());
                            postEvent(new FenceEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new FenceEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new FenceEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取围栏开关状态并保存到本地
     */
    public static void getFenceFlag(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Reads the fence switch by watch user id only. The result goes into SharedPreferences
        // rather than into LitepalHelper storage.
        getUserApi().getFenceFlag(LitepalHelper.getToken(), LitepalHelper.getWatchUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            int fenceEnable = serverResponse.getData().getFence_enable();
                            // Only a value of exactly 1 stores true under
                            // FenceListActivity.FENCE_ENABLE_KEY; 0, 2 or any other value stores
                            // false. apply() updates the in-memory preferences at once and writes
                            // them to disk in the background, so a listener of FenceFlagEvent
                            // already reads the new value.
                            MyApp.getPreferences().edit().putBoolean(FenceListActivity.FENCE_ENABLE_KEY, fenceEnable == 1 ? true : false).apply();
                            postEvent(new FenceFlagEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new FenceFlagEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new FenceFlagEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 同步数据
     */
    public static void dataSync(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Asks the server to sync data for the current watch user. The response data is not used;
        // the only outcome is a SyncDataEvent.
        getUserApi().dataSync(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            postEvent(new SyncDataEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new SyncDataEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new SyncDataEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取手表设备的状态信息
     */
    public static void watcheDevice(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Fetches device status by watch user id. The WatchDeviceInfo in the response is neither
        // stored nor put in the event, so WatchDeviceInfoEvent tells a listener only whether the
        // call succeeded.
        getUserApi().watcheDevice(LitepalHelper.getToken(), LitepalHelper.getWatchUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<WatchDeviceInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<WatchDeviceInfo> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            postEvent(new WatchDeviceInfoEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new WatchDeviceInfoEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new WatchDeviceInfoEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 获取用户手表详细轨迹
     */
    public static void watcheUserTrackDailyList(WaitDialog dialog, String date) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Fetches the detailed track of the current watch user for the given date string.
        getUserApi().watcheUserTrackDailyList(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId(), date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<List<TrackDetail>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<List<TrackDetail>> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // The list goes straight into TrackDetailEvent and is not stored. A
                            // listener that misses the event has to request the list again.
                            postEvent(new TrackDetailEvent(true, serverResponse.getData()));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new TrackDetailEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new TrackDetailEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 一键呼救的监听设置
     */
    public static void anycallEnable(int anycall_enable, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends the flag for the current watch user and reports only success or failure through
        // AnyCallSetEvent. Nothing is stored locally.
        getUserApi().anycallEnable(LitepalHelper.getToken(), LitepalHelper.getUserIdInt(), LitepalHelper.getWatchUserId(), anycall_enable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            postEvent(new AnyCallSetEvent(true, null));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new AnyCallSetEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new AnyCallSetEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 一键呼救的监听操作
     */
    public static void anycallTag(WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // The watch user id comes before the user id here, the reverse of most calls in this
        // class; the order must match UserApi.anycallTag.
        getUserApi().anycallTag(LitepalHelper.getToken(), LitepalHelper.getWatchUserId(), LitepalHelper.getUserIdInt())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<CommonData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<CommonData> serverResponse) {
                        LogUtils.i("onNext value = " + serverResponse);
                        if (serverResponse.isSuccess()) {
                            // The CommonData from the response is passed whole in
                            // AnyCallGetEvent(true), so a listener reads the values from the event
                            // itself. Nothing is stored.
                            postEvent(new AnyCallGetEvent(true, serverResponse.getData()));
                        } else {
                            loginTimeoutExitLogin(serverResponse);
                            postEvent(new AnyCallGetEvent(false, serverResponse.getError().getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onError e = " + e);
                        postEvent(new AnyCallGetEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 注册（使用固定的注册 token）
     */
    public static void register2(String mobile, String countryCode, String password, WaitDialog dialog) {
        if (!isShowWaitDialog(dialog)) {
            return;
        }

        // Sends Constants.REGISTER_TOKEN in place of a session token, along with the mobile,
        // country code, password and the literal "2". No verify code is included.
        getUserApi().register2(Constants.REGISTER_TOKEN, mobile, countryCode, password, "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerResponse<LoginAndRegister>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DisposableManager.getDisposableManager().addDisposable(d);
                    }

                    @Override
                    public void onNext(ServerResponse<LoginAndRegister> loginAndRegisterServerResponse) {
                        LogUtils.i("onNext value = " + loginAndRegisterServerResponse);
                        if (loginAndRegisterServerResponse != null) {
                            if (loginAndRegisterServerResponse.isSuccess()) {
                                // Stores the user and session in the same order as register,
                                // before RegisterEvent(true), so later calls find the new session
                                // token.
                                LitepalHelper.saveUser(loginAndRegisterServerResponse.getData().getUser());
                                LitepalHelper.saveSession(loginAndRegisterServerResponse.getData().getSession());
                                postEvent(new RegisterEvent(true, null));
                            } else {
                                // Unlike register, this failure branch does not call
                                // loginTimeoutExitLogin. It builds the same message(code) text, so
                                // for example "abc" with code 7 gives "abc(7)".
                                CommomError error = loginAndRegisterServerResponse.getError();
                                postEvent(new RegisterEvent(false, error.getMessage() + "(" + error.getCode() + ")"));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.i("onErrore = " + e);
                        postEvent(new RegisterEvent(false, MyApp.getInstance().getResources().getString(R.string.network_exception)));
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i("onComplete");
                    }
                });
    }

    /**
     * 错误码 1、2 表示登录已失效，清除本地数据并通知登出
     */
    private static void loginTimeoutExitLogin(ServerResponse serverResponse) {
        // Called from failure branches before the caller posts its own failure event. A listener
        // may therefore receive LogoutEvent first and then the caller's failure event for the same
        // response.
        if (serverResponse != null) {
            // Reads the code from the response's error object. Every caller reaches this only on a
            // response that did not report success.
            int code = serverResponse.getError().getCode();

            // Only TOKEN_ERROR and SESSION_TIMEOUT_ERROR lead to a logout; any other code leaves
            // local data alone.
            if (code == ErrorCode.TOKEN_ERROR || code == ErrorCode.SESSION_TIMEOUT_ERROR) {
                // LogoutEvent(true) is posted only when clearData reports success. If clearing
                // fails, nothing is posted here, and the app keeps its local session.
                if (LitepalHelper.clearData()) {
                    postEvent(new LogoutEvent(true, null));
                }
            }
        }
    }

    /**
     * Returns whether a request may be sent, using the current network state from
     * NetworkUtils.isConnected. When connected, a non-null dialog is shown first. Nothing in this
     * class hides the dialog afterwards.
     */
    private static boolean isShowWaitDialog(WaitDialog dialog) {
        if (NetworkUtils.isConnected()) {
            if (dialog != null) {
                dialog.show();
            }
            return true;
        } else {
            // When offline, a toast with network_not_connected is the only feedback. The caller
            // returns without posting its event, so listeners waiting for a result hear nothing.
            BamToast.show(R.string.network_not_connected);
            return false;
        }
    }

    /**
     * Every event from this class goes to EventBus's default instance, and is posted from
     * main-thread observer callbacks or from loginTimeoutExitLogin. A screen must register with
     * that default bus to receive any result from these calls.
     */
    private static void postEvent(Object o) {
        EventBus.getDefault().post(o);
    }
}
