/* Stand-in for the in-app billing helper's inventory (Inventory; outside code, not served). */
package com.b.a.b;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class q {
    final Map<String, t> mSkuMap = new LinkedHashMap<>();
    final Map<String, r> mPurchaseMap = new LinkedHashMap<>();

    /** The details of a product, or null when they were not asked for or it is not sold. */
    public t a(String sku) {
        return mSkuMap.get(sku);
    }

    /** The purchases the account owns. */
    public List<r> a() {
        return new ArrayList<>(mPurchaseMap.values());
    }

    /** The details of every product asked for that is sold. */
    public List<t> b() {
        return new ArrayList<>(mSkuMap.values());
    }
}
