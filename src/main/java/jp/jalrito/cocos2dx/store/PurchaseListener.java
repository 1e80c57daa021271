/*
 * Handles the end of a purchase flow launched by IapAndroidStore.purchaseProduct and reports
 * exactly one of three outcomes to native code. A failed result goes to the cancel callback when
 * its code is -1005 and to the failure callback otherwise. A successful purchase whose payload
 * differs from the store's latest payload is reported as failure -1003. Only a verified purchase
 * reaches nativePurchaseProductSuccess, with price details from the cached inventory.
 */
package jp.jalrito.cocos2dx.store;

import android.util.Log;

import com.b.a.b.m;
import com.b.a.b.p;
import com.b.a.b.r;
import com.b.a.b.t;

class PurchaseListener implements m {
    final IapAndroidStore store;
    PurchaseListener(IapAndroidStore cb) {
        store = cb;
    }
    @Override
    public void a(p result, r purchase) {
        Log.d(IapAndroidStore.TAG, "Purchase finished: " + result + ", purchase: " + purchase);
        if (result.d()) {
            Log.d(IapAndroidStore.TAG, "Purchase product failed: " + result);

            int errorCode = result.a();
            if(errorCode == -1005){
                store.nativePurchaseProductCancel(errorCode, result.b());
            }
            else{
                store.nativePurchaseProductFailure(errorCode, result.b());
            }

            // Returning after each failure report keeps it to a single native callback per
            // purchase result.
            return;
        }
        // The payload check runs only after the result succeeded, and it compares with the payload
        // of the most recent launch only.
        if (!store.verifyDeveloperPayload(purchase)) {
            Log.d(IapAndroidStore.TAG, "Verify payload failed: " + store.mPayload + ", got_payload: " + purchase.e());

            store.nativePurchaseProductFailure(-1003, "Payload verification failed");

            return;
        }

        String order_id = purchase.b();
        String product_id = purchase.c();
        String purchase_time = Long.toString(purchase.d());
        String purchase_token = purchase.g();
        String signature = purchase.a();
        String signature_data = purchase.h();
        t sku_detail = null;
        // With no cached inventory, or a product missing from it, the price falls back to "0"
        // micros and an empty currency code.
        if(store.mInventory != null){
            sku_detail = store.mInventory.a(product_id);
        }
        String price_amount_micros = sku_detail != null ? sku_detail.f() : "0";
        String price_currency_code = sku_detail != null ? sku_detail.e() : "";

        Log.d(IapAndroidStore.TAG, "Purchase success.");

        store.nativePurchaseProductSuccess(
                order_id,
                product_id,
                purchase_time,
                purchase_token,
                signature,
                signature_data,
                price_amount_micros,
                price_currency_code);
    }
}
