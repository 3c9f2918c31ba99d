/*
 * Checks the pay calls as a signed-in game would make them: signIn logs in a guest before each
 * test, and pay, queryProducts and queryGoods wrap single API calls. Billing answers as unpaid
 * until a test calls BillingClient.setPaid(true). Server behavior is changed by swapping a
 * GameServer handler and putting the saved one back in a finally block, so later tests see the
 * normal server. Results are judged by their codes and by the analytics events that lastEvent
 * reads back from the AppLog output.
 */
package com.bytedance.ttgame.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.bytedance.ttgame.channel.pay.ActivityGoodsDataSource;
import com.bytedance.ttgame.channel.pay.ProductsDataSource;
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.StartedSdkTest;

/** The pay calls on Channel, made by a signed-in game; the billing stand-in answers unpaid unless a test pays. */
public class PayTest extends StartedSdkTest {
    /**
     * Set afresh by signIn before each test; openId is the signed-in guest's id, used to build pay
     * and goods requests.
     */
    private IRocketApi api;
    private Activity activity;
    private String openId;

    @Before
    public void signIn() throws Exception {
        awaitInit();
        api = ModuleManager.INSTANCE.getService(IRocketApi.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountTest.Answer<UserInfoResult> login = new AccountTest.Answer<>();
        api.createVisitor(activity, login);
        assertEquals(0, login.success().code);
        openId = api.getSdkOpenId(app());
    }

    /**
     * Fixed server and role details; a null product id is used for preregistration claims.
     */
    private RocketPayInfo payInfo(String productId, int goodType) {
        RocketPayInfo info = new RocketPayInfo();
        info.setSdkOpenId(openId);
        info.setProductId(productId);
        info.setGoodType(goodType);
        info.setServerId("s1");
        info.setRoleId("r1");
        info.setRoleName("Hero");
        info.setRoleLevel("12");
        return info;
    }

    /** Collects what one call answers: the result, and whether it came through onSuccess. */
    private static class Answer<T> implements IPayCallback<T> {
        final AtomicReference<T> result = new AtomicReference<>();
        volatile boolean success;

        @Override
        public void onSuccess(T t) {
            success = true;
            result.set(t);
        }

        @Override
        public void onFailed(T t) {
            result.set(t);
        }

        T await() throws InterruptedException {
            // Waits until either callback has delivered a non-null value.
            idleUntil(() -> result.get() != null);
            assertNotNull("no answer", result.get());
            return result.get();
        }
    }

    private Answer<RocketPayResult> pay(String productId, int goodType) {
        Answer<RocketPayResult> answer = new Answer<>();
        api.pay(activity, payInfo(productId, goodType), answer);
        return answer;
    }

    /**
     * Keeps the last AppLog line that starts with "event <name> " and parses the JSON after
     * "params=", which is 7 characters long, as in "event purchase_fail params={...}".
     */
    private static JSONObject lastEvent(String name) throws Exception {
        JSONObject last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            if (item.msg.startsWith("event " + name + " ")) {
                last = new JSONObject(item.msg.substring(item.msg.indexOf("params=") + 7));
            }
        }
        assertNotNull("no event " + name, last);
        return last;
    }

    @Test
    public void unpaidBuyEndsInTheUserCancelAndAFailedOrderCreationLeavesPayUsable() throws Exception {
        // gems_999 fails at order creation with -2008, which isn't a channel error, and logs
        // create_order_fail with that code.
        Answer<RocketPayResult> refused = pay("gems_999", 1);
        RocketPayResult result = refused.await();
        assertFalse(refused.success);
        assertEquals(-2008, result.getCode());
        assertFalse(result.isChannelError());
        assertEquals("-2008", lastEvent("create_order_fail").getString("error_code"));

        // The saved handler is restored in finally, so the third pay below creates its order
        // normally.
        GameServer.Handler create = GameServer.handler("POST", "/gsdk/payment/order/create");
        GameServer.handle("POST", "/gsdk/payment/order/create", request -> {
            throw new IllegalStateException("order store is down");
        });
        try {
            // An order endpoint that throws gives -2, and pay still works afterwards.
            assertEquals(-2, pay("gems_60", 1).await().getCode());
        } finally {
            GameServer.handle("POST", "/gsdk/payment/order/create", create);
        }

        // With billing unpaid, the buy ends in 206, a channel error, and purchase_fail carries the
        // same order id and an amount of 99.
        Answer<RocketPayResult> canceled = pay("gems_60", 1);
        result = canceled.await();
        assertFalse(canceled.success);
        assertEquals(206, result.getCode());
        assertTrue(result.isChannelError());
        assertEquals("gems_60", result.getGameProductId());
        JSONObject fail = lastEvent("purchase_fail");
        assertEquals(result.getGameOrderId(), fail.getString("order_id"));
        assertEquals("206", fail.getString("error_code"));
        assertEquals(99, fail.getInt("amount"));
    }

    @Test
    public void paidBuySettlesAProductAndASubscription() throws Exception {
        // Paid billing is switched off again in finally so other tests keep the unpaid default.
        BillingClient.setPaid(true);
        try {
            for (String productId : new String[] {"gems_300", "vip_month"}) {
                // vip_month is paid as good type 3, the other products as type 1.
                Answer<RocketPayResult> bought = pay(productId, productId.equals("vip_month") ? 3 : 1);
                RocketPayResult result = bought.await();
                assertTrue(productId + ": " + result, bought.success);
                assertEquals(productId, result.getGameProductId());
                JSONObject end = lastEvent("pipo_pay_end");
                assertEquals(result.getGameOrderId(), end.getString("order_id"));
                assertEquals(0, end.getInt("result_code"));
            }
        } finally {
            BillingClient.setPaid(false);
        }
    }

    @Test
    public void unfinishedPurchaseIsSettledAtTheNextPayThroughTheExtraCallback() throws Exception {
        List<RocketPayResult> extra = new ArrayList<>();
        api.registerExtraPayCallback(new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(RocketPayResult result) {
                extra.add(result);
            }

            @Override
            public void onFailed(RocketPayResult result) {
            }
        });
        // The receipt upload is made to answer 5000, so the first paid purchase can't be settled
        // and returns 204.
        GameServer.Handler upload = GameServer.handler("POST", "/pipo/inner/receipt/v1");
        GameServer.handle("POST", "/pipo/inner/receipt/v1",
                request -> new JSONObject().put("code", 5000).put("message", "try later"));
        BillingClient.setPaid(true);
        try {
            RocketPayResult first = pay("gems_60", 1).await();
            assertEquals(204, first.getCode());

            // With the normal upload restored, the next pay returns 208 while the earlier purchase
            // is settled and reported once through the extra callback under the first order id.
            GameServer.handle("POST", "/pipo/inner/receipt/v1", upload);
            RocketPayResult again = pay("gems_60", 1).await();
            assertEquals(208, again.getCode());
            idleUntil(() -> !extra.isEmpty());
            assertEquals(1, extra.size());
            assertTrue(extra.get(0).isSuccess());
            assertEquals(first.getGameOrderId(), extra.get(0).getGameOrderId());
        } finally {
            GameServer.handle("POST", "/pipo/inner/receipt/v1", upload);
            BillingClient.setPaid(false);
        }
    }

    /**
     * The reference stays null on failure, so a failed query shows up as a wait that never
     * completes.
     */
    private AtomicReference<List<RocketProductInfo>> queryProducts(String... ids) {
        AtomicReference<List<RocketProductInfo>> products = new AtomicReference<>();
        api.queryProducts(Arrays.asList(ids), new IQueryProductsCallback() {
            @Override
            public void onSuccess(List<RocketProductInfo> list) {
                products.set(list);
            }

            @Override
            public void onFailed(int code, String message) {
            }
        });
        return products;
    }

    @Test
    public void productDetailsComeFromTheStoreForItsOneTimeProductsAndEachQueryGetsItsOwn() throws Exception {
        // Two queries overlap, and each reference must get its own list. Of the three ids only
        // gems_60 comes back, with price $0.99 in USD, and 0.99 × 1,000,000 = 990000 micros.
        AtomicReference<List<RocketProductInfo>> first = queryProducts("gems_60", "vip_month", "gems_999");
        AtomicReference<List<RocketProductInfo>> second = queryProducts("gems_300");
        idleUntil(() -> first.get() != null && second.get() != null);
        assertEquals(1, first.get().size());
        RocketProductInfo gems = first.get().get(0);
        assertEquals("gems_60", gems.getProductId());
        assertEquals("$0.99", gems.getPrice());
        assertEquals("USD", gems.getCurrency());
        assertEquals(990000L, gems.getPriceAmountMicros());
        assertEquals("gems_300", second.get().get(0).getProductId());
    }

    private static QueryGoodsParams goodsParams(String sdkOpenId) {
        QueryGoodsParams params = new QueryGoodsParams();
        params.setSdkOpenId(sdkOpenId);
        params.setServerId("s1");
        params.setRoleId("r1");
        return params;
    }

    private Answer<RocketGoods> queryGoods(String sdkOpenId, boolean currencyAdapt) {
        QueryGoodsParams params = goodsParams(sdkOpenId);
        params.setDoCurrencyAdapt(currencyAdapt);
        Answer<RocketGoods> answer = new Answer<>();
        api.queryGoods(activity, params, answer);
        return answer;
    }

    @Test
    public void goodsListTakesTheStorePricesWhenAskedAndShowsTheServersRefusal() throws Exception {
        // Without currency adaptation the price description reads "USD 0.99"; with it, the
        // descriptions take the store's "$0.99" and "$9.99" forms, and the third good's price is
        // 999.
        RocketGoods plain = queryGoods(openId, false).await();
        assertEquals("USD 0.99", plain.getRocketGoods().getGoods().get(0).getPriceDesc());

        Answer<RocketGoods> adapted = queryGoods(openId, true);
        List<RocketGoods.Goods> goods = adapted.await().getRocketGoods().getGoods();
        assertEquals(3, goods.size());
        assertEquals("$0.99", goods.get(0).getPriceDesc());
        assertEquals("$9.99", goods.get(2).getPriceDesc());
        assertEquals(999L, goods.get(2).getPrice());

        // An empty open id is refused with -4001 through onFailed and a "no user is signed in"
        // toast.
        Answer<RocketGoods> refused = queryGoods("", false);
        assertEquals(-4001, refused.await().getCode());
        assertFalse(refused.success);
        assertEquals("no user is signed in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overlappingGoodsQueriesEachAnswerTheirOwnCaller() throws Exception {
        // A fresh data source gets one query with the signed-in id and one with an empty id; each
        // must answer its own caller.
        ActivityGoodsDataSource source = new ActivityGoodsDataSource();
        AccountTest.Answer<RocketGoods> signedIn = new AccountTest.Answer<>();
        AccountTest.Answer<RocketGoods> noUser = new AccountTest.Answer<>();
        source.queryActivityGoods(activity, goodsParams(openId), null, signedIn);
        source.queryActivityGoods(activity, goodsParams(""), null, noUser);
        assertEquals(3, signedIn.success().getRocketGoods().getGoods().size());
        assertEquals(-4001, noUser.failure().getCode());

        // The first query answers first; the second caller still gets the second answer.
        GameServer.Handler goods = GameServer.handler("GET", "/gsdk/payment/goods");
        // Requests that don't carry the signed-in open id are held back for 500 ms, so the first
        // query's answer arrives before the second's.
        GameServer.handle("GET", "/gsdk/payment/goods", request -> {
            if (!openId.equals(request.param("sdk_open_id"))) {
                Thread.sleep(500);
            }
            return goods.handle(request);
        });
        try {
            queryGoods(openId, false);
            Answer<RocketGoods> second = queryGoods("", false);
            assertEquals(-4001, second.await().getCode());
            assertFalse(second.success);
        } finally {
            GameServer.handle("GET", "/gsdk/payment/goods", goods);
        }
    }

    @Test
    public void productsFetchFailsWhenTheServerAnswersAnErrorWithoutABody() throws Exception {
        // A throwing products handler makes the server answer an error with no body, and
        // fetchProducts is expected to fail rather than succeed with nothing.
        GameServer.Handler products = GameServer.handler("GET", "/gsdk/payment/products");
        GameServer.handle("GET", "/gsdk/payment/products", request -> {
            throw new IllegalStateException("product store is down");
        });
        try {
            AccountTest.Answer<ProductsResponse> fetched = new AccountTest.Answer<>();
            new ProductsDataSource().fetchProducts(fetched);
            fetched.failure();
        } finally {
            GameServer.handle("GET", "/gsdk/payment/products", products);
        }
    }

    @Test
    public void preregistrationRewardIsClaimedOnceAndItsAbsenceGives1001() throws Exception {
        // One preregistration reward for gems_300 is added; the first claim succeeds with it, and
        // a second claim finds none and fails with 1001.
        BillingClient.addPreregisterReward("gems_300");
        Answer<RocketPayResult> claimed = new Answer<>();
        api.receivePreregisterAwards(activity, payInfo(null, 1), claimed);
        RocketPayResult result = claimed.await();
        assertTrue(String.valueOf(result), claimed.success);
        assertEquals("gems_300", result.getGameProductId());

        Answer<RocketPayResult> none = new Answer<>();
        api.receivePreregisterAwards(activity, payInfo(null, 1), none);
        assertEquals(1001, none.await().getCode());
        assertFalse(none.success);
    }
}
