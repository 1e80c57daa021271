/* Stand-in for the in-app billing helper's purchase (Purchase; outside code, not served). */
package com.b.a.b;

import org.json.JSONException;
import org.json.JSONObject;

public class r {
    private final String mOrderId, mSku, mDeveloperPayload, mToken, mOriginalJson, mSignature;
    private final long mPurchaseTime;

    /** A purchase as the billing service describes it: its JSON data and their signature. */
    public r(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        mDeveloperPayload = o.optString("developerPayload");
        mToken = o.optString("purchaseToken");
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
    }

    /** A purchase named by its order, product and token, as the game hands it back for consuming. */
    public r(String orderId, String sku, String token) throws JSONException {
        this(new JSONObject().put("orderId", orderId).put("productId", sku).put("purchaseToken", token).toString(), "");
    }

    public String a() {
        return mSignature;
    }

    public String b() {
        return mOrderId;
    }

    public String c() {
        return mSku;
    }

    public long d() {
        return mPurchaseTime;
    }

    public String e() {
        return mDeveloperPayload;
    }

    public String g() {
        return mToken;
    }

    public String h() {
        return mOriginalJson;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
