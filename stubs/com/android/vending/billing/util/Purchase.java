// Stand-in for the in-app billing helper's Purchase (not served here): a bought item.
package com.android.vending.billing.util;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    /** The item id. */
    public String b() {
        return sku;
    }
}
