// Stand-in for the in-app billing helper's Inventory (not served here): the items owned.
package com.android.vending.billing.util;

import java.util.HashSet;
import java.util.Set;

public class Inventory {
    private final Set<String> owned;

    Inventory(Set<String> owned) {
        this.owned = new HashSet<>(owned);
    }

    /** Whether the item is owned. */
    public boolean a(String sku) {
        return owned.contains(sku);
    }
}
