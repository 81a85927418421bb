/*
 * Pairs a User with a Datum entry for a place's in/out event and the id of the place's owner. It
 * adds a place id that only the setter fills in.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Datum;

public class UserInOut {

    private User mUser;
    private Datum mInOut;
    /**
     * The constructor does not set this field, so it stays 0 until setPlaceId is called.
     */
    private int placeId;
    private int placeOwnerId;


    /**
     * placeId is left at 0 here; callers that need it must call setPlaceId separately.
     */
    public UserInOut(Datum inOut, User user, int placeOwnerId) {
        this.mInOut = inOut;
        this.mUser = user;
        this.placeOwnerId = placeOwnerId;
    }

    public int getPlaceOwnerId() {
        return placeOwnerId;
    }

    public void setPlaceOwnerId(int placeOwnerId) {
        this.placeOwnerId = placeOwnerId;
    }

    public Datum getInOut() {
        return mInOut;
    }

    public int getPlaceId() {
        return placeId;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public void setInOut(Datum inOut) {
        this.mInOut = inOut;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        this.mUser = user;
    }

}
