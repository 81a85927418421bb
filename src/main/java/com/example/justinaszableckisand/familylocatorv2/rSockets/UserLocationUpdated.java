package com.example.justinaszableckisand.familylocatorv2.rSockets;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Socket event of type "UserLocationUpdated" on a user's channel: a circle member with the new
 * lat, lng and bat.
 */
public class UserLocationUpdated {

    @SerializedName("user")
    @Expose
    private User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

}
