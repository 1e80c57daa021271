package jp.jalrito.cocos2dx.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.b.a.b.d;
import com.b.a.b.r;
import com.b.a.b.t;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.jalrito.cocos2dx.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IapAndroidStoreTest {
    /**
     * Expected product-details line for gem_100, built from the entry put in the table before each
     * test. Its fields run id, title, description, micros, shown price, currency: here 120000000
     * comes before ¥120, which is the reverse of the t constructor's order.
     */
    private static final String GEM = "native nativeRequestProductsSuccess(1, [gem_100], [100 Gems], [A pouch], [120000000], [¥120], [JPY])";
    private GameActivity activity;

    @Before
    public void stockTheBillingStandIn() {
        // PRODUCTS and PURCHASES are static, so clearing them keeps one test's purchase or product
        // from reaching the next.
        d.PRODUCTS.clear();
        d.PURCHASES.clear();
        d.PRODUCTS.put("gem_100", new t("gem_100", "100 Gems", "A pouch", "¥120", "120000000", "JPY"));
    }

    /** What the game's native side received since the last call. */
    private static List<String> received() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Game")) {
            if (item.msg.startsWith("native ")) {
                calls.add(item.msg);
            }
        }
        // Clearing here means the next call returns only lines logged after this one.
        ShadowLog.clear();
        return calls;
    }

    /** Boots the game, then asks the store it set up for the product again, as its native side does. */
    private IapAndroidStore bootAndAskProducts() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        received();
        // Asks again through the store the activity keeps in GameActivity.store; the idle that
        // follows delivers the posted inventory answer.
        GameActivity.store.getInventory(new String[] {"gem_100"});
        ShadowLooper.idleMainLooper();
        return GameActivity.store;
    }

    @Test
    public void gameSetsUpTheStoreAndGetsProductDetails() {
        // There is no idle of its own here: the expected list shows that both the setup answer and
        // the product details have arrived by the end of setup().
        Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(Arrays.asList("native nativeSetupStoreSuccess()", "native nativeStartRequestProducts()", GEM),
                received());
    }

    @Test
    public void productsAskedBeforeSetupAnsweredFailAndAPurchaseStillStarts() {
        Robolectric.buildActivity(GameActivity.class).setup();
        received();
        IapAndroidStore store = new IapAndroidStore();
        store.setupStore("key");
        // The setup answer is only posted at this point, so the query fails at once with -1008.
        // That failure is logged before the setup success, which appears only after the idle
        // below.
        store.getInventory(new String[] {"gem_100"});
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("native nativeStartRequestProducts()",
                "native nativeRequestProductsFailure(-1008, IabHelper is not set up.)",
                "native nativeSetupStoreSuccess()"), received());
        // Only the start line is expected; the flow would end on an activity result, and this test
        // never gives one.
        store.purchaseProduct("gem_100");
        assertEquals(Arrays.asList("native nativeStartPurchaseProduct(gem_100)"), received());
    }

    @Test
    public void unpaidPurchaseIsCancelledOrFailedAndUnlistedProductUnavailable() {
        IapAndroidStore store = bootAndAskProducts();
        // Drops the product-details lines left by the second inventory query in
        // bootAndAskProducts.
        received();
        ShadowActivity shadow = shadowOf(activity);
        store.purchaseProduct("gem_100");
        Intent buy = shadow.getNextStartedActivityForResult().intent;
        assertEquals(d.ACTION_BUY, buy.getAction());
        shadow.receiveResult(buy, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("native nativeStartPurchaseProduct(gem_100)",
                "native nativePurchaseProductCancel(-1005, User canceled.)"), received());

        store.purchaseProduct("gem_100");
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList("native nativeStartPurchaseProduct(gem_100)",
                "native nativePurchaseProductFailure(-1006, Unknown purchase response.)"), received());

        store.purchaseProduct("gem_550");
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(Arrays.asList("native nativeStartPurchaseProduct(gem_550)",
                "native nativePurchaseProductFailure(4, Item unavailable.)"), received());
    }

    @Test
    public void remainingPurchaseIsReportedAndConsumed() throws Exception {
        d.PURCHASES.add(new r("{\"orderId\":\"order-1\",\"productId\":\"gem_100\",\"purchaseTime\":1700000000000,"
                + "\"purchaseToken\":\"token-1\"}", "sig"));
        // Fields of the owned purchase: order, product, time, token, signature, its original JSON,
        // then gem_100's micros and currency. The trailing ")" closes each expected line.
        String remain = "order-1, gem_100, 1700000000000, token-1, sig, " + d.PURCHASES.get(0).h() + ", 120000000, JPY)";
        IapAndroidStore store = bootAndAskProducts();
        store.purchaseProduct("gem_100");
        // The owned purchase takes the place of the product-details line. It is reported again in
        // place of a purchase start, and no buy screen opens.
        assertEquals(Arrays.asList("native nativeStartRequestProducts()", "native nativeIsRemainPurchase(" + remain,
                "native nativeIsRemainPurchase(" + remain), received());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        store.consumeProduct("order-1", "gem_100", "token-1");
        store.consumeProduct("order-1", "gem_100", "token-1");
        // Both start lines come before any answer, since answers are posted. The first consume
        // removes the owned purchase by its token; the second finds none and gets 8. The success
        // line shows the purchase rebuilt from the three ids: time 0, empty signature, three-field
        // JSON.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("native nativeStartConsumeProduct(order-1)", "native nativeStartConsumeProduct(order-1)",
                "native nativeConsumeProductSuccess(order-1, gem_100, 0, token-1, , "
                        + "{\"orderId\":\"order-1\",\"productId\":\"gem_100\",\"purchaseToken\":\"token-1\"}, 120000000, JPY)",
                "native nativeConsumeProductFailure(8, Error consuming sku gem_100)"), received());
    }

    @Test
    public void storeNeverSetUpReportsDisposed() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        received();
        IapAndroidStore store = new IapAndroidStore();
        store.getInventory(new String[] {"gem_100"});
        store.purchaseProduct("gem_100");
        store.consumeProduct("order-1", "gem_100", "token-1");
        assertEquals(Arrays.asList("native nativeRequestProductsFailure(-1000, IabHelper is disposed)",
                "native nativePurchaseProductFailure(-1000, IabHelper is disposed)",
                "native nativeConsumeProductFailure(-1000, IabHelper is disposed)"), received());
    }
}
