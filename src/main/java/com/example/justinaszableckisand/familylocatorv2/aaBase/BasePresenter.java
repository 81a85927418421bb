/*
 * Declares the two lifecycle callbacks every presenter implements.
 */
package com.example.justinaszableckisand.familylocatorv2.aaBase;

public interface BasePresenter {
    void onCreate();
    void onResume();
}
