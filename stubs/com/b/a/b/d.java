/*
 * Stand-in for the in-app billing helper (IabHelper; outside code, not served) and the billing
 * service behind it, which is not rebuilt. It answers unpaid: setup succeeds, the account owns no
 * purchase, and a purchase flow ends cancelled (the buy screen was left) or failed. It sells the
 * products in PRODUCTS (any other is unavailable); only a caller's own call (a test's) puts a
 * purchase in PURCHASES.
 */
package com.b.a.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class d {
    public static final Map<String, t> PRODUCTS = new LinkedHashMap<>();
    public static final List<r> PURCHASES = new ArrayList<>();
    public static final String ACTION_BUY = "com.b.a.b.BUY";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mSetupDone;
    private int mRequestCode;
    private m mPurchaseListener;

    /**
     * Both arguments are ignored here; the public IabHelper keeps the context to bind the billing
     * service and the key to verify purchases.
     */
    public d(Context context, String base64PublicKey) {
    }

    private p notSetUp() {
        return mSetupDone ? null : new p(-1008, "IabHelper is not set up.");
    }

    /** Starts the setup; the listener hears of it once the service has answered. */
    public void a(final n listener) {
        // Setup always succeeds here, one looper turn later; the public helper can report failure.
        mHandler.post(() -> {
            mSetupDone = true;
            listener.a(new p(0, "Setup successful."));
        });
    }

    /** Queries the owned purchases and, if asked, the details of the given products. */
    public void a(boolean querySkuDetails, List<String> moreSkus, o listener) {
        p failure = notSetUp();
        if (failure != null) {
            listener.a(failure, null);
            return;
        }
        q inventory = new q();
        for (r purchase : PURCHASES) {
            inventory.mPurchaseMap.put(purchase.c(), purchase);
        }
        if (querySkuDetails && moreSkus != null) {
            for (String sku : moreSkus) {
                if (PRODUCTS.containsKey(sku)) {
                    inventory.mSkuMap.put(sku, PRODUCTS.get(sku));
                }
            }
        }
        mHandler.post(() -> listener.a(new p(0, "Inventory refresh successful."), inventory));
    }

    /** Opens the billing service's buy screen; its activity result ends the flow (see below). */
    public void a(Activity act, String sku, int requestCode, m listener, String extraData) {
        p failure = notSetUp();
        if (failure != null) {
            listener.a(failure, null);
            return;
        }
        if (!PRODUCTS.containsKey(sku)) {
            listener.a(new p(4, "Item unavailable."), null);
            return;
        }
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        act.startActivityForResult(new Intent(ACTION_BUY).putExtra("productId", sku)
                .putExtra("developerPayload", extraData), requestCode);
    }

    /** Ends a purchase flow with the buy screen's result: this service sells nothing, so unpaid. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        m listener = mPurchaseListener;
        mPurchaseListener = null;
        // RESULT_OK also ends in -1006 with no purchase here; the public helper reads the purchase
        // from the data.
        listener.a(resultCode == Activity.RESULT_CANCELED ? new p(-1005, "User canceled.")
                : new p(-1006, "Unknown purchase response."), null);
        return true;
    }

    /** Consumes an owned purchase, found by its token. */
    public void a(r purchase, k listener) {
        p failure = notSetUp();
        if (failure != null) {
            listener.a(purchase, failure);
            return;
        }
        boolean owned = PURCHASES.removeIf(own -> own.g().equals(purchase.g()));
        mHandler.post(() -> listener.a(purchase, owned ? new p(0, "Successful consume of sku " + purchase.c())
                : new p(8, "Error consuming sku " + purchase.c())));
    }
}
