package com.example.justinaszableckisand.familylocatorv2.PremiumActivity.billing

/**
 * The billing manager type that BillingProvider hands out.
 */
class BillingManager
