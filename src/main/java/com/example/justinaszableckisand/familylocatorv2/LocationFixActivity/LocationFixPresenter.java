package com.example.justinaszableckisand.familylocatorv2.LocationFixActivity;

/**
 * Every contract method here is empty, so calling them has no effect.
 */
public class LocationFixPresenter implements LocationFixContract.Presenter {


    // Tag
    public static final String TAG = "LocationFixPresenter";



    @Override
    public void countVisitNumbers() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {


    }
}
