package com.telvetec.babywatch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.Config;
import com.telvetec.babywatch.litepal.LitepalHelper;

import java.util.function.BooleanSupplier;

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
}
