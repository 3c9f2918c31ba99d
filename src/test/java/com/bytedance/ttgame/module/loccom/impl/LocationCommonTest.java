/*
 * Covers the IP location lookup against the fake game server. An activity start leads to a lookup,
 * a failed lookup is retried, and the result is cached for getLocationInfo, copied into
 * LocationContextRegistry and logged as an AppLog event. The lookup counter and the server handler
 * set in @BeforeClass are shared, so the tests run in name order and the first one must make the
 * first lookup. The direct LocationCommon.getLocationByIp calls cover its callback form and its
 * blocking form.
 */
package com.bytedance.ttgame.module.loccom.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.module.loccom.api.callback.LocationCallback;
import com.bytedance.ttgame.module.loccom.api.model.ResponseCode;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import core.base.LocationContextRegistry;
import gameserver.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.StartedSdkTest;

/** The first test needs the first start (its name sorts first). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LocationCommonTest extends StartedSdkTest {
    /**
     * Counts lookups across the class; the first one fails so the retry can be seen, and the first
     * test expects exactly two.
     */
    private static final AtomicInteger lookups = new AtomicInteger();

    /** The server places the device in Singapore, after failing the first lookup. */
    @BeforeClass
    public static void failTheFirstLookup() {
        // The first request throws, giving the client a failed lookup; every later one is answered
        // with Singapore.
        GameServer.handle("GET", "/gsdk/location/ip", request -> {
            if (lookups.incrementAndGet() == 1) {
                throw new IllegalStateException("busy");
            }
            return singapore();
        });
    }

    private static JSONObject singapore() throws Exception {
        // Country and city share the name fields; the country gets a copy made through toString,
        // so adding "Code" to it leaves the city object without one.
        JSONObject name = new JSONObject().put("Name", "Singapore").put("ASCIName", "Singapore");
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("Location", new JSONObject()
                .put("Country", new JSONObject(name.toString()).put("Code", "SG"))
                .put("Subdivisions", new JSONArray().put(new JSONObject().put("Name", "Central").put("ASCIName", "Central")))
                .put("City", name)));
    }

    @Test
    public void homeActivityLocatesTheDeviceRetryingAFailedLookupAndServesTheCity() throws Exception {
        awaitInit();
        Robolectric.buildActivity(Activity.class).setup();
        ILocationCommonService service = ModuleManager.INSTANCE.getService(ILocationCommonService.class);
        // The retry comes 10 s after the failed lookup; the city's ASCII name is kept after the fields read below.
        for (int i = 0; i < 3 && !located(service); i++) {
            idleUntil(() -> located(service));
        }
        // Two lookups: the failed first one and its retry.
        assertEquals(2, lookups.get());
        Location cached = service.getLocationInfo(app());
        assertEquals("SG", cached.getCountryCode());
        assertEquals("Central", cached.getProvince());
        // The registry keeps the country code in lower case ("SG" becomes "sg") along with the
        // city name.
        assertEquals("sg", LocationContextRegistry.get().getCountry());
        assertEquals("Singapore", LocationContextRegistry.get().getCity());
        assertTrue(ShadowLog.getLogsForTag("AppLog").stream().anyMatch(log -> log.msg.contains("gsdk_location_country")
                && log.msg.contains("{\"country\":\"Singapore\",\"province\":\"Central\",\"city\":\"Singapore\",\"country_code\":\"SG\"}")));
    }

    /**
     * True only once a location is cached and has its city ASCII name.
     */
    private static boolean located(ILocationCommonService service) {
        Location cached = service.getLocationInfo(app());
        return cached != null && cached.getCityAsci() != null;
    }

    @Test
    public void lookupByIpGivesTheLocationOrTheNetworkError() throws Exception {
        awaitInit();
        // Replaces the class handler so every lookup here succeeds, whatever the counter says.
        GameServer.handle("GET", "/gsdk/location/ip", request -> singapore());
        assertEquals("Singapore", ((Location) lookUp()).getCityAsci());
        // The blocking form runs on a worker thread and returns the Location itself.
        assertEquals("SG", Executors.newSingleThreadExecutor().submit(() -> LocationCommon.getLocationByIp(app())).get().getCountryCode());

        GameServer.handle("GET", "/gsdk/location/ip", request -> {
            throw new IllegalStateException("down");
        });
        // With the server throwing, the callback gets onFailed with ResponseCode.NET_ERROR, and
        // the blocking form returns null.
        assertEquals(ResponseCode.NET_ERROR, lookUp());
        assertNull(Executors.newSingleThreadExecutor().submit(() -> LocationCommon.getLocationByIp(app())).get());
    }

    /**
     * Returns whatever the callback handed over, a Location on success or the Integer code on
     * failure, after waiting until either arrives.
     */
    private static Object lookUp() throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        LocationCommon.getLocationByIp(app(), new LocationCallback<Location>() {
            @Override
            public void onSuccess(Location location) {
                answer.set(location);
            }

            @Override
            public void onFailed(int code, String message) {
                answer.set(code);
            }
        });
        idleUntil(() -> answer.get() != null);
        return answer.get();
    }
}
