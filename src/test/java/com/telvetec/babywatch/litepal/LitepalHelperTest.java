/*
 * Checks LitepalHelper's local-storage rules by saving objects that Gson parses from JSON shaped
 * like the server's replies, then reading them back through its getters and through MyApp's
 * derived checks. The tests cover login replacement, which binding relation counts as available,
 * which watch user is current, and what clearData removes. Two tests first assert the empty
 * defaults: a null token, and -1 for the user id and the watch id.
 */
package com.telvetec.babywatch.litepal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.api.module.user.LoginAndRegister;
import com.telvetec.babywatch.api.module.watch.BindRelationship;
import com.telvetec.babywatch.api.module.watch.WatchUser;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 登录、绑定、当前手表和退出登录所依赖的本地存储规则。数据都按服务器的 JSON 解析，和接口返回时一样。
 */
@RunWith(RobolectricTestRunner.class)
public class LitepalHelperTest {

    /**
     * One Gson instance parses every fixture, so the model objects get their fields exactly as
     * they would from a real reply.
     */
    private final Gson gson = new Gson();

    private void login(int userId, String token) {
        // Builds a login reply from the given user id and token. The session id and nickname are
        // fixed, so two calls differ only in id and token.
        LoginAndRegister data = gson.fromJson("{\"user\":{\"id\":" + userId + ",\"nickname\":\"爸爸\"},"
                + "\"session\":{\"id\":7,\"token\":\"" + token + "\"}}", LoginAndRegister.class);
        // User and session are saved by separate calls, so the test can check that a second login
        // replaces both rather than adding rows.
        LitepalHelper.saveUser(data.getUser());
        LitepalHelper.saveSession(data.getSession());
    }

    private void saveWatchUser(int watchId, int online) {
        // The online flag is passed as the raw 0 or 1 from the JSON; the tests read it back
        // through MyApp.isOnlineWatch().
        LitepalHelper.saveWatchUser(gson.fromJson("{\"id\":" + watchId + ",\"nickname\":\"宝贝\",\"online\":" + online + "}", WatchUser.class));
    }

    private void saveCares(String json) {
        // The anonymous TypeToken subclass keeps the List<BindRelationship> element type, which
        // Gson needs at runtime despite erasure.
        List<BindRelationship> cares = gson.fromJson(json, new TypeToken<List<BindRelationship>>() {
        }.getType());
        // Saves the whole list in one call; the test relies on each call replacing what the
        // previous one stored.
        LitepalHelper.saveBindRelationships(cares);
    }

    @Test
    public void loginKeepsOneUserAndSessionWithTheServerIds() {
        assertNull(LitepalHelper.getTokenRaw());
        assertEquals(-1, LitepalHelper.getUserIdInt());

        // Two logins in a row: only the second user and session may remain, otherwise the getters
        // below would see 1001 or tokenA.
        login(1001, "tokenA");
        login(1002, "tokenB");

        assertEquals(1002, LitepalHelper.getUserIdInt());
        assertEquals("1002", LitepalHelper.getUserIdStr());
        assertEquals("tokenB", LitepalHelper.getTokenRaw());
        // getToken() puts the Bearer prefix before the raw token, while getTokenRaw() returns it
        // bare.
        assertEquals("Bearer tokenB", LitepalHelper.getToken());
        assertEquals("爸爸", LitepalHelper.getUser().getNickname());
    }

    @Test
    public void availableBindRelationshipIsTheLastApprovedOne() {
        // Four relations with statuses 0, 1, 1 and 2. Ids 12 and 13 both have status 1, and only
        // 12 carries a nested device with camera 1.
        saveCares("[{\"id\":11,\"watche_user_id\":5001,\"status\":0},"
                + "{\"id\":12,\"watche_user_id\":5002,\"status\":1,\"role\":1,\"device\":{\"id\":3,\"user_id\":5002,\"soft_version\":\"6.0\",\"camera\":1}},"
                + "{\"id\":13,\"watche_user_id\":5003,\"status\":1},"
                + "{\"id\":14,\"watche_user_id\":5004,\"status\":2}]");

        // With two status-1 entries the later one in the list wins, so id 13 (watch 5003) is
        // expected, not 12.
        BindRelationship available = LitepalHelper.hasBindRelationshipAvailable();
        assertNotNull(available);
        // The JSON field id is read back through getBid().
        assertEquals(13, available.getBid());
        assertEquals(5003, available.getWatche_user_id());
        assertEquals(12, LitepalHelper.getBindRelationshipByWatchUserId(5002).getBid());
        assertEquals("6.0", LitepalHelper.getDeviceByUserId(5002).getSoft_version());
        // The camera check takes the watch user id as a string and finds the device that was saved
        // nested inside relation 12.
        assertTrue(MyApp.isSupportDeviceCamera("5002"));

        // 新的列表整体替换旧的
        saveCares("[{\"id\":21,\"watche_user_id\":5001,\"status\":0}]");
        // After the one-item replacement no relation has status 1, and the device stored with the
        // old list is gone too.
        assertNull(LitepalHelper.hasBindRelationshipAvailable());
        assertEquals(1, LitepalHelper.getBindRelationships().size());
        assertNull(LitepalHelper.getDeviceByUserId(5002));

        // 绑定时服务器回的一条关系（没有 bid）更新已存的那条，再回一次也还是那一条
        for (int i = 0; i < 2; i++) {
            // Saving id 21 twice must update the stored row in place; the size check below fails
            // if either call inserts a new row.
            LitepalHelper.saveBindRelationship(gson.fromJson("{\"id\":21,\"watche_user_id\":5001,\"status\":1}", BindRelationship.class));
        }
        assertEquals(1, LitepalHelper.getBindRelationships().size());
        assertEquals(21, LitepalHelper.getBindRelationshipByWatchUserId(5001).getBid());
    }

    @Test
    public void currentWatchUserIsTheLastSavedAndOnlyItsReportsCount() {
        assertEquals(-1, LitepalHelper.getWatchUserId());

        // Saving 5001 and then 5002 makes 5002 current. 5002 is online, so isOnlineWatch() is
        // true.
        saveWatchUser(5001, 0);
        saveWatchUser(5002, 1);

        assertEquals(5002, LitepalHelper.getWatchUserId());
        assertTrue(MyApp.isOnlineWatch());
        // Location updates are accepted only for the current watch id: 5001 returns false and 5002
        // returns true. The arguments are longitude, latitude, location type and battery, in that
        // order.
        assertFalse(LitepalHelper.updateWatchUserLocation(5001, 116.4, 39.9, 1, 50));
        assertTrue(LitepalHelper.updateWatchUserLocation(5002, 116.4, 39.9, 2, 80));
        WatchUser watchUser = LitepalHelper.getWatchUser();
        // Coordinates come back as floats, hence the 1e-4 tolerance. The 39.9 passed second reads
        // back as the latitude.
        assertEquals(39.9f, watchUser.getLat(), 1e-4);
        assertEquals(116.4f, watchUser.getLng(), 1e-4);
        assertEquals(2, watchUser.getLocation_type());
        assertEquals(80, watchUser.getBattery());

        // Clearing the watch user returns the current id to the -1 default.
        assertTrue(LitepalHelper.clearWatchUser());
        assertEquals(-1, LitepalHelper.getWatchUserId());
    }

    @Test
    public void clearDataForgetsTheLogin() {
        // Every kind of data is stored first, so the checks below show that clearData() removes
        // the user, session, watch user and relations alike.
        login(1001, "tokenA");
        saveWatchUser(5001, 1);
        saveCares("[{\"id\":11,\"watche_user_id\":5001,\"status\":1}]");

        assertTrue(LitepalHelper.clearData());

        assertNull(LitepalHelper.getUser());
        assertNull(LitepalHelper.getTokenRaw());
        assertEquals(-1, LitepalHelper.getWatchUserId());
        assertNull(LitepalHelper.hasBindRelationshipAvailable());
        assertTrue(LitepalHelper.getBindRelationships().isEmpty());
    }
}
