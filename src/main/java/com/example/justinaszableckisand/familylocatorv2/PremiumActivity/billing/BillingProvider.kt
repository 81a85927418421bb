/*
 * Exposes the billing manager plus four checks of the user's purchase and subscription state.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity.billing

public interface BillingProvider {
    fun getBillingManager(): BillingManager
    fun isTankFull(): Boolean
    fun isGoldMonthlySubscribed(): Boolean
    fun isGoldYearlySubscribed(): Boolean
    fun isPremiumPurchased(): Boolean
}
