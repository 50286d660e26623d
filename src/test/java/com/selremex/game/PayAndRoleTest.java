/*
 * Checks how MainActivity turns Unity's order and role JSON into SDK calls, and the build rules of
 * SDKPayData and SDKRoleData. ORDER and ROLE are valid inputs, and with() changes one field to
 * make each bad case. The QGManager log shows the order and role the SDK received, and pay answers
 * come back through the UnityPlayer log.
 */
package com.selremex.game;

import static com.selremex.game.MainActivityTest.logs;
import static com.selremex.game.MainActivityTest.unity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quickgamesdk.QGManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayAndRoleTest {
    private static final String ORDER = "{\"orderID\":\"o-1\",\"price\":6,\"count\":1,\"goodsName\":\"Pearls\"}";
    private static final String ROLE = "{\"serverID\":\"7\",\"roleID\":\"r1\",\"roleName\":\"Diver\",\"roleLevel\":\"12\"}";
    /**
     * The role as the SDK gets it. Fields Unity never sends are expected as fixed defaults, and
     * serverName is built from serverID, so 7 becomes 7区.
     */
    private static final String ROLE_SENT = "role{serverId=7, serverName=7区, roleId=r1, roleName=Diver, roleLevel=12,"
            + " rolePower=0, balance=0, vipLevel=0, partyName=无}";

    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /** The JSON with one field set to another value. */
    private static String with(String json, String field, Object value) {
        // Parses the JSON, overwrites or adds the field, and serialises again. For example,
        // with(ORDER, "count", 0) gives the order with count 0.
        JSONObject object = JSON.parseObject(json);
        object.put(field, value);
        return object.toJSONString();
    }

    private static SDKPayData order(String field, Object value) {
        // Parses SDKPayData directly, without MainActivity, so the build rules are tested on their
        // own.
        return JSON.parseObject(with(ORDER, field, value), SDKPayData.class);
    }

    @Test
    public void payIsUnpaidUnlessTheBillingSwitchIsSet() {
        main.SetUnityGameObject("Bridge");
        // Pay returns true once the order is handed to the SDK. The unpaid answer comes later
        // through Unity, echoing orderID and extras with an empty sdkOrderId.
        assertTrue(main.Pay(with(ORDER, "extras", "e-1"), ROLE));
        assertEquals(Arrays.asList("Bridge.OnPayNotify: {\"msg\":\"pay failed: unpaid\",\"sdkOrderId\":\"\",\"orderID\":\"o-1\",\"extras\":\"e-1\"}"),
                unity());
        // The price 6 is expected as amount 6.0, and payParam falls back to 无 when goodsDesc is
        // absent.
        assertEquals("pay order{productOrderId=o-1, count=1, amount=6.0, orderSubject=Pearls, payParam=无, extrasParams=e-1}"
                + " for " + ROLE_SENT, logs("QGManager").get(0));

        QGManager.payForTest(true);
        assertTrue(main.Pay(ORDER, ROLE));
        // Entry 0 is the unpaid answer from above. Without extras in the order, the answer carries
        // no extras field.
        assertEquals("Bridge.OnPayNotify: {\"msg\":\"ok\",\"sdkOrderId\":\"\",\"orderID\":\"o-1\"}", unity().get(1));
    }

    @Test
    public void invalidPayInputIsRefusedWithoutAnswer() {
        main.SetUnityGameObject("Bridge");
        // Each bad input is refused at once with false, before any SDK call, so nothing reaches
        // Unity.
        assertFalse(main.Pay("", ROLE));
        assertFalse(main.Pay(ORDER, ""));
        assertFalse(main.Pay("{not json", ROLE));
        assertFalse(main.Pay(with(ORDER, "count", 0), ROLE));
        assertFalse(main.Pay(ORDER, with(ROLE, "roleID", "")));
        assertEquals(Arrays.asList(), unity());
    }

    @Test
    public void orderRules() {
        // build gives null for an empty order id, a zero count or price, or an empty name. An
        // empty goodsDesc still builds, with payParam 无 and extrasParams 0.
        assertNull(order("orderID", "").build());
        assertNull(order("count", 0).build());
        assertNull(order("price", 0).build());
        assertNull(order("goodsName", "").build());
        assertEquals("order{productOrderId=o-1, count=1, amount=6.0, orderSubject=Pearls, payParam=无, extrasParams=0}",
                order("goodsDesc", "").build().toString());
        assertEquals("order{productOrderId=o-1, count=1, amount=6.0, orderSubject=Pearls, payParam=Shiny, extrasParams=e}",
                JSON.parseObject(with(with(ORDER, "goodsDesc", "Shiny"), "extras", "e"), SDKPayData.class).build().toString());
    }

    @Test
    public void roleRules() {
        for (String field : new String[] {"serverID", "roleID", "roleName", "roleLevel"}) {
            // The field name is the assert message, so a failure names the field that was not
            // refused.
            assertNull(field, JSON.parseObject(with(ROLE, field, ""), SDKRoleData.class).build());
        }
        assertEquals(ROLE_SENT, JSON.parseObject(ROLE, SDKRoleData.class).build().toString());
    }

    @Test
    public void reportRoleInfoReachesTheSdk() {
        // With the flag false the valid role is still passed on. The invalid role and the empty
        // input return false and log nothing, so exactly one setGameRoleInfo entry is expected.
        assertTrue(main.ReportRoleInfo(false, ROLE));
        assertFalse(main.ReportRoleInfo(true, with(ROLE, "roleLevel", "")));
        assertFalse(main.ReportRoleInfo(true, ""));
        assertEquals(Arrays.asList("setGameRoleInfo " + ROLE_SENT), logs("QGManager"));
    }
}
