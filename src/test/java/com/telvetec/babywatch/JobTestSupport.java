package com.telvetec.babywatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.Config;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.view.TitleBarView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * Shared by the job tests: the server stand-in on loopback, the app pointed at it through its own
 * setting, waiting for replies on Robolectric's paused main looper, and signing in as the app does.
 */
public final class JobTestSupport {

    private JobTestSupport() {
    }

    /** Starts the server stand-in and points Config.USER_API_URL at it; stop it in @AfterClass. */
    public static StubServer startServer() {
        StubServer server = new StubServer().start();
        Config.USER_API_URL = server.baseUrl();
        return server;
    }

    /** Runs the main looper until the condition holds; fails after the time given. */
    public static void idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks, then runs what the click queued (ButterKnife's double-click guard resets there). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    /** Clicks a view of the screen and builds what it started (the screen expected). */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        click(from, viewId);
        return next(from, expected);
    }

    /** Builds the screen that `from` started last, after checking it is the one expected. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The latest dialog, which must be a showing AlertDialog. */
    public static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    public static void clickDialog(int which) {
        click(dialog().getButton(which));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The first view of this type under root (root included), or null. */
    public static <T extends View> T find(View root, Class<T> cls) {
        for (View v : allViews(root)) {
            if (cls.isInstance(v)) {
                return cls.cast(v);
            }
        }
        return null;
    }

    /** The first view under root that shows this text, or null. */
    public static View withText(View root, String text) {
        for (View v : allViews(root)) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return v;
            }
        }
        return null;
    }

    /** A private field's value, read by reflection. */
    public static Object field(Object o, Class<?> cls, String name) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen's title bar under this view, or null. */
    public static TitleBarView findTitleBar(View root) {
        return find(root, TitleBarView.class);
    }

    /**
     * The host's part: builds the services the app started, hands a service bound by another its
     * binder, then starts them. Destroy the returned controllers after the test.
     */
    public static List<ServiceController<? extends Service>> startServices() {
        Application app = RuntimeEnvironment.getApplication();
        List<ServiceController<? extends Service>> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> c = Robolectric.buildService(cls, i).create();
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), c.get().onBind(i));
                started.add(c);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        for (ServiceController<? extends Service> c : started) {
            c.startCommand(0, 0);
        }
        return started;
    }

    /**
     * ButterKnife's double-click guard is reset by a message on the main looper; a message dropped
     * when the former test ended leaves it shut, so a test that clicks reopens it first.
     */
    public static void enableClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Sends a request straight to the server stand-in (as another phone would) and returns its reply. */
    public static JsonObject serverCall(Request.Builder request, String token) {
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The view and all views under it. */
    public static List<View> allViews(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(allViews(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** Runs the main looper for the time given (replies that may or may not come). */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Signs in through ApiHelper.login as the login screen does, and waits for the stored session. */
    public static void signIn(StubServer server) {
        // in UserApi.login's order: country code, phone, password
        ApiHelper.login("+" + server.seededCountryCode(), server.seededPhone(), server.seededPassword(), null);
        idleUntil(() -> LitepalHelper.getTokenRaw() != null, 10000);
    }

    /** Signs in as the login screen does: login, then the MQTT config. */
    public static void signIn(String mobile, String password) {
        ApiHelper.login("+86", mobile, password, null);
        idleUntil(() -> LitepalHelper.getTokenRaw() != null, 10000);
        ApiHelper.getMqttConfig(null);
        idleUntil(() -> LitepalHelper.getMqttConfig() != null, 10000);
    }

    /** Registers an account through the server stand-in's HTTP API (SMS code first); returns its token. */
    public static String register(StubServer server, String mobile, String password) {
        serverCall(new Request.Builder().url(server.baseUrl() + "v1/sms/verifycode/send")
                .post(new FormBody.Builder().add("countryCode", "+86").add("mobile", mobile).build()), null);
        JsonObject reply = serverCall(new Request.Builder().url(server.baseUrl() + "v1/register")
                .post(new FormBody.Builder().add("countryCode", "+86").add("mobile", mobile).add("password", password)
                        .add("code", server.smsSentTo(mobile)).build()), null);
        return reply.getAsJsonObject("data").getAsJsonObject("session").get("token").getAsString();
    }

    /** The seeded account's token (admin of watch 5001), for acting on the server outside the app. */
    public static String seededToken(StubServer server) {
        JsonObject reply = serverCall(new Request.Builder().url(server.baseUrl() + "v1/login")
                .post(new FormBody.Builder().add("countryCode", "+" + server.seededCountryCode())
                        .add("mobile", server.seededPhone()).add("password", server.seededPassword()).build()), null);
        return reply.getAsJsonObject("data").getAsJsonObject("session").get("token").getAsString();
    }
}
