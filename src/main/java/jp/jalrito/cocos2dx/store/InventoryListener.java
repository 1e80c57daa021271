/*
 * Handles the result of the inventory query started by IapAndroidStore.getInventory. On failure,
 * the result's a() and b() go to nativeRequestProductsFailure. On success, the inventory is cached
 * in the store before anything reads it. If the inventory lists any purchase, only the first is
 * reported through callNativeIsRemainPurchase and no product list is sent. Otherwise every
 * product's fields are copied into parallel arrays for nativeRequestProductsSuccess.
 */
package jp.jalrito.cocos2dx.store;

import android.util.Log;

import com.b.a.b.o;
import com.b.a.b.p;
import com.b.a.b.q;
import com.b.a.b.r;
import com.b.a.b.t;

import java.util.List;

class InventoryListener implements o {
    final IapAndroidStore store;
    InventoryListener(IapAndroidStore cb) {
        store = cb;
    }
    @Override
    public void a(p result, q inventory) {
        Log.d(IapAndroidStore.TAG, "Query inventory finished.");

        if (result.d()) {
            Log.d(IapAndroidStore.TAG, "Query inventory was failed: " + result);

            // A failed query leaves any earlier cached inventory in place.
            store.nativeRequestProductsFailure(result.a(),result.b());

        } else {
            Log.d(IapAndroidStore.TAG, "Query inventory was successful.");

            // Caching must come first, because callNativeIsRemainPurchase and later purchase or
            // consume results look up prices in store.mInventory.
            store.mInventory = inventory;

            List<r> purchases = store.mInventory.a();
            if (purchases.size() > 0) {
                Log.d(IapAndroidStore.TAG, "Remain purchases exist.");

                r purchase = purchases.get(0);
                store.callNativeIsRemainPurchase(purchase);
            } else {
                // Index ii ties the arrays together: a product at position 2 has its id in
                // product_ids[2] and its price micros in prices_amount_micros[2]. With no
                // products, count is 0 and empty arrays are sent.
                List<t> products = store.mInventory.b();
                int count = products.size();
                String[] product_ids = new String[count];
                String[] titles = new String[count];
                String[] descriptions = new String[count];
                String[] prices_amount_micros = new String[count];
                String[] prices = new String[count];
                String[] price_currency_codes = new String[count];
                for (int ii = 0; ii < count; ++ii) {
                    Log.d(IapAndroidStore.TAG, "SKU: " + products.get(ii).a());
                    Log.d(IapAndroidStore.TAG, "title: " + products.get(ii).c());
                    Log.d(IapAndroidStore.TAG, "description: " + products.get(ii).d());
                    Log.d(IapAndroidStore.TAG, "price: " + products.get(ii).b());

                    product_ids[ii] = products.get(ii).a();
                    titles[ii] = products.get(ii).c();
                    descriptions[ii] = products.get(ii).d();
                    prices_amount_micros[ii] = products.get(ii).f();
                    prices[ii] = products.get(ii).b();
                    price_currency_codes[ii] = products.get(ii).e();
                }

                store.nativeRequestProductsSuccess(count, product_ids, titles, descriptions, prices_amount_micros, prices, price_currency_codes);
            }
        }
    }
}
