/*
 * Receives the completion callback of a consume request started by IapAndroidStore.consumeProduct
 * and reports the outcome to native code through the store. When result.d() is true, the result's
 * a() and b() go to nativeConsumeProductFailure. Otherwise the purchase fields, plus price details
 * looked up in the store's cached inventory, go to nativeConsumeProductSuccess.
 */
package jp.jalrito.cocos2dx.store;

import android.util.Log;

import com.b.a.b.k;
import com.b.a.b.p;
import com.b.a.b.r;
import com.b.a.b.t;

class ConsumeListener implements k {
    final IapAndroidStore store;
    ConsumeListener(IapAndroidStore cb) {
        store = cb;
    }
    @Override
    public void a(r purchase, p result) {
        Log.d(IapAndroidStore.TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

        if (result.d()) {
            Log.d(IapAndroidStore.TAG, "Consumption failed: " + result);

            store.nativeConsumeProductFailure(result.a(),result.b());

        } else {
            String order_id = purchase.b();
            String product_id = purchase.c();
            String purchase_time = Long.toString(purchase.d());
            String purchase_token = purchase.g();
            String signature = purchase.a();
            String signature_data = purchase.h();
            t sku_detail = null;
            // mInventory is set only after a successful inventory query. Without it, or when the
            // product is not in it, the price falls back to "0" micros and an empty currency code.
            if(store.mInventory != null){
                sku_detail = store.mInventory.a(product_id);
            }
            String price_amount_micros = sku_detail != null ? sku_detail.f() : "0";
            String price_currency_code = sku_detail != null ? sku_detail.e() : "";

            Log.d(IapAndroidStore.TAG, "Consumption success.");

            store.nativeConsumeProductSuccess(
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
}
