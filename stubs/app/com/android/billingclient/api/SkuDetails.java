// Stand-in for Google Play Billing 2.x (billing): a SKU described from its id alone. With no store
// there is no price or description; the title is the id in words, and the period is read from the
// id's "one_month", "six_months" or "one_year" (ISO 8601).
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return sku.replace('_', ' ');
    }

    public String getDescription() {
        return "";
    }

    public String getPrice() {
        return "";
    }

    public String getSubscriptionPeriod() {
        return sku.contains("one_year") ? "P1Y"
                : sku.contains("six_months") ? "P6M" : sku.contains("one_month") ? "P1M" : "";
    }
}
