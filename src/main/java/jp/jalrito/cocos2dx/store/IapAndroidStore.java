/*
 * Bridges in-app purchasing between native game code and a billing helper. Native code calls
 * setupStore, getInventory, purchaseProduct and consumeProduct, and each outcome comes back
 * through a native method. Requests go to the helper in mHelper, and the listener objects receive
 * the results, writing and reading this store's mInventory and mPayload. setupStore must run
 * first, because every other request reports failure code -1000 while mHelper is null. While the
 * cached inventory lists a purchase, purchaseProduct reports it through nativeIsRemainPurchase
 * instead of launching a new flow.
 */
package jp.jalrito.cocos2dx.store;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import com.b.a.b.d;
import com.b.a.b.k;
import com.b.a.b.m;
import com.b.a.b.o;
import com.b.a.b.q;
import com.b.a.b.r;
import com.b.a.b.t;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;

public class IapAndroidStore implements PreferenceManager.OnActivityResultListener {
    static final String TAG = IapAndroidStore.class.getSimpleName();
    /**
     * Passed as the request code of the purchase flow; onActivityResult forwards every request
     * code to the helper and returns its answer.
     */
    static final int RC_REQUEST = 10001;
    d mHelper;
    /**
     * Result of the last successful inventory query, written by InventoryListener and null until
     * then; the purchase and consume listeners read it for price details.
     */
    q mInventory;
    /**
     * Payload of the most recently launched purchase flow; it starts empty, is only ever set to a
     * UUID string and so is never null.
     */
    String mPayload = "";

    /**
     * Each listener is created once per store, keeps a reference back to this store and is reused
     * for every request.
     */
    o mGotInventoryListener =
            new InventoryListener(this);

    m mPurchaseFinishedListener =
            new PurchaseListener(this);

    k mConsumeFinishedListener =
            new ConsumeListener(this);

    public void setupStore(String initParam) {
        Log.d(TAG, "Initialize store.");
        Log.d(TAG, "public key: " + initParam);
        mHelper = new d(Cocos2dxActivity.getContext(), initParam);
        // Without this registration, purchase results never reach onActivityResult and so never
        // reach the helper.
        Cocos2dxHelper.addOnActivityResultListener(this);

        Log.d(TAG, "Starting setup.");
        // The setup outcome comes back through SetupListener as nativeSetupStoreSuccess or
        // nativeSetupStoreFailure.
        mHelper.a(new SetupListener(this));
    }

    public void getInventory(String[] product_ids) {
        if (mHelper == null) {
            Log.d(TAG, "IabHelper is disposed.");

            nativeRequestProductsFailure(-1000, "IabHelper is disposed");
        } else {
            List<String> sku_list = new ArrayList<String>();

            // Product ids are copied in their given order; an empty array still starts a query.
            for (String product_id : product_ids) {
                Log.d(TAG, "query product_id: " + product_id);
                sku_list.add(product_id);
            }

            Log.d(TAG, "Start querying inventory.");
            // The start notice is sent before the helper call, so native code sees it before any
            // result callback, even one delivered during that call.
            nativeStartRequestProducts();
            // Results arrive in InventoryListener, which caches the inventory on success.
            mHelper.a(true,
                    sku_list,
                    mGotInventoryListener);
        }
    }

    public void purchaseProduct(String product_id) {
        Log.d(TAG, "Start purchasing product: " + product_id);

        if (mHelper == null) {
            Log.d(TAG, "IabHelper is disposed.");

            nativePurchaseProductFailure(-1000, "IabHelper is disposed");
        } else {
            // Before the inventory is queried, or when that query failed, no purchase is known to remain.
            List<r> purchases = mInventory != null ? mInventory.a() : new ArrayList<r>();
            // Only the first listed purchase is reported, and the rest are not reported here.
            if (purchases.size() > 0) {
                Log.d(TAG, "Remain purchases exist.");

                callNativeIsRemainPurchase(purchases.get(0));
            } else {
                mPayload = "";
                // A fresh UUID per launch, and mPayload keeps only the latest one. If a second
                // flow starts before the first returns, the first purchase fails payload
                // verification in PurchaseListener.
                String payload = UUID.randomUUID().toString();
                mPayload = payload;
                Log.d(TAG, "Launch purchase flow: " + product_id + ", payload: " + payload);
                nativeStartPurchaseProduct(product_id);
                // The context is cast to Activity, so this needs Cocos2dxActivity's context to be
                // an Activity. The result returns through onActivityResult and then
                // PurchaseListener.
                mHelper.a((Activity) Cocos2dxActivity.getContext(),
                        product_id,
                        RC_REQUEST,
                        mPurchaseFinishedListener,
                        payload);
            }
        }
    }

    /**
     * Shared by purchaseProduct and InventoryListener; it fills the price fields from the cached
     * inventory with the same "0" and empty-string defaults the listeners use.
     */
    public void callNativeIsRemainPurchase(r purchase) {
        String order_id = purchase.b();
        String product_id = purchase.c();
        String purchase_time = Long.toString(purchase.d());
        String purchase_token = purchase.g();
        String signature = purchase.a();
        String signature_data = purchase.h();
        t sku_detail = null;
        if (mInventory != null) {
            sku_detail = mInventory.a(product_id);
        }
        String price_amount_micros = sku_detail != null ? sku_detail.f() : "0";
        String price_currency_code = sku_detail != null ? sku_detail.e() : "";

        nativeIsRemainPurchase(
                order_id,
                product_id,
                purchase_time,
                purchase_token,
                signature,
                signature_data,
                price_amount_micros,
                price_currency_code);
    }

    public void consumeProduct(String order_id, String product_id, String purchase_token) throws JSONException {
        // Rebuilds a purchase from the three values native code kept, so it can consume without
        // the Java object. The JSONException declared here comes from this constructor and is
        // passed to the caller.
        r purchase = new r(order_id, product_id, purchase_token);
        this.consumeProduct(purchase);
    }

    public void consumeProduct(r purchase) {
        Log.d(TAG, "Start consume order: " + purchase.b());

        if (mHelper == null) {
            Log.d(TAG, "IabHelper is Disposed");

            nativeConsumeProductFailure(-1000, "IabHelper is disposed");
        } else {
            Log.d(TAG, "Launch consume process order: " + purchase.b() + " product: " + purchase.c());

            // The order id sent here is purchase.b(), the same value sent as order_id in the
            // success callbacks.
            nativeStartConsumeProduct(purchase.b());
            mHelper.a(purchase, mConsumeFinishedListener);
        }
    }

    boolean verifyDeveloperPayload(r p) {
        String payload = p.e();

        // mPayload is never null, so a purchase whose e() is null simply fails the check instead
        // of throwing.
        return mPayload.equals(payload);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        boolean handled;
        if (mHelper == null) {
            handled = false;
        } else {
            // The helper's answer is returned unchanged; with no helper, the result is reported as
            // not handled.
            handled = mHelper.a(requestCode, resultCode, data);
            if (handled) {
                Log.d(TAG, "handled = TRUE");
            } else {
                Log.d(TAG, "handled = FALSE");
            }
        }
        return handled;
    }

    // JNI
    private native void nativeStartRequestProducts();
    /**
     * The start notices are private because only this class sends them, while the result methods
     * are package-visible so the listeners can call them.
     */
    private native void nativeStartPurchaseProduct(String product_id);
    private native void nativeStartConsumeProduct(String order_id);
    final native void nativeSetupStoreSuccess();
    final native void nativeSetupStoreFailure(int error_code, String message);
    /**
     * The six arrays are parallel, each holding count entries in the order the inventory listed
     * its products.
     */
    final native void nativeRequestProductsSuccess(int count,
                                                   String[] product_ids,
                                                   String[] titles,
                                                   String[] descriptions,
                                                   String[] prices_amount_micros,
                                                   String[] prices,
                                                   String[] price_currency_codes);
    final native void nativeRequestProductsFailure(int error_code, String message);
    final native void nativePurchaseProductSuccess(String order_id,
                                                   String product_id,
                                                   String purchase_time,
                                                   String purchase_token,
                                                   String signature,
                                                   String signature_data,
                                                   String price_amount_micros,
                                                   String price_currency_code);
    final native void nativePurchaseProductFailure(int error_code, String message);
    final native void nativePurchaseProductCancel(int error_code, String message);
    private native void nativeIsRemainPurchase(String order_id,
                                               String product_id,
                                               String purchase_time,
                                               String purchase_token,
                                               String signature,
                                               String signature_data,
                                               String price_amount_micros,
                                               String price_currency_code);
    final native void nativeConsumeProductSuccess(String order_id,
                                                  String product_id,
                                                  String purchase_time,
                                                  String purchase_token,
                                                  String signature,
                                                  String signature_data,
                                                  String price_amount_micros,
                                                  String price_currency_code);
    final native void nativeConsumeProductFailure(int error_code, String message);
}
