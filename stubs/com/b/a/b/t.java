/* Stand-in for the in-app billing helper's product details (SkuDetails; outside code, not served). */
package com.b.a.b;

public class t {
    private final String mSku, mTitle, mDescription, mPrice, mPriceAmountMicros, mPriceCurrencyCode;

    /**
     * Fields are given directly; the library's SkuDetails parses the service's JSON.
     */
    public t(String sku, String title, String description, String price, String priceAmountMicros,
             String priceCurrencyCode) {
        mSku = sku;
        mTitle = title;
        mDescription = description;
        mPrice = price;
        mPriceAmountMicros = priceAmountMicros;
        mPriceCurrencyCode = priceCurrencyCode;
    }

    public String a() {
        return mSku;
    }

    /** The price as shown to the player. */
    public String b() {
        return mPrice;
    }

    public String c() {
        return mTitle;
    }

    public String d() {
        return mDescription;
    }

    public String e() {
        return mPriceCurrencyCode;
    }

    public String f() {
        return mPriceAmountMicros;
    }
}
