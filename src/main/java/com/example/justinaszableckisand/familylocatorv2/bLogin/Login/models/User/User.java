/*
 * Gson builds it from the API's JSON, and Android moves it between components as a Parcel.
 * writeToParcel writes every field, including the app-only selected flag, and User(Parcel),
 * reached through CREATOR, reads them back in the same order. UserDeserializer parses with a plain
 * Gson and then restores the two defaults that a JSON null would erase. Boxed fields stay null for
 * keys the reply leaves out.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

/**
 * A user as the API sends it: the signed-in user or a circle member. lat, lng and bat are the
 * last reported position and battery, kept as the raw strings the server sends.
 */
public class User implements Parcelable {

    /**
     * Boxed, so a reply without an id leaves it null; saveUserInfo stores it only when present.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("picture")
    @Expose
    private String picture;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    /**
     * saveUserInfo keeps the stored key when this is null or empty.
     */
    @SerializedName("api_key")
    @Expose
    private String apiKey;
    /**
     * saveUserInfo skips both null and 0, so it never overwrites the stored circle id with 0.
     */
    @SerializedName("current_circle_id")
    @Expose
    private Integer currentCircleId;
    /**
     * getLatLng reads a null or unparsable value as 0.0.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    @SerializedName("bat")
    @Expose
    private String bat;
    /**
     * 1 when the user shares the location with the current circle, 0 when not. Callers unbox it,
     * so it defaults to 1, as UserHelper's placeholder does.
     */
    @SerializedName("location_sharing")
    @Expose
    private Integer locationSharing = 1;
    @SerializedName("location_permission")
    @Expose
    private Integer locationPermission;
    /**
     * Boxed, so it is null when the key is absent and must not be unboxed without a check.
     */
    @SerializedName("steps_permission")
    @Expose
    private Boolean stepsPermission;
    /**
     * Written with writeParcelable, so Parameters has to be Parcelable.
     */
    @SerializedName("parameters")
    @Expose
    private Parameters parameters;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Map selection state kept by the app, not sent by the server.
     */
    private Boolean selected = false;

    /**
     * Android finds this static field by name to rebuild a User from a Parcel; newArray serves
     * typed arrays.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Gson can call this constructor, so the field initializers run first and a missing key keeps
     * locationSharing at 1 and selected at false; a JSON null still overwrites them.
     */
    public User() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public Integer getCurrentCircleId() {
        return currentCircleId;
    }

    public void setCurrentCircleId(Integer currentCircleId) {
        this.currentCircleId = currentCircleId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getBat() {
        return bat;
    }

    public void setBat(String bat) {
        this.bat = bat;
    }

    public Integer getLocationSharing() {
        return locationSharing;
    }

    public void setLocationSharing(Integer locationSharing) {
        this.locationSharing = locationSharing;
    }

    public Integer getLocationPermission() {
        return locationPermission;
    }

    public void setLocationPermission(Integer locationPermission) {
        this.locationPermission = locationPermission;
    }

    public Boolean getStepsPermission() {
        return stepsPermission;
    }

    public void setStepsPermission(Boolean stepsPermission) {
        this.stepsPermission = stepsPermission;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The User(Parcel) constructor reads the fields back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue rather than writeInt because it tags the type and can carry null, which
        // readValue returns as null.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(picture);
        dest.writeString(phoneNumber);
        dest.writeString(apiKey);
        dest.writeValue(currentCircleId);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(bat);
        dest.writeValue(locationSharing);
        dest.writeValue(locationPermission);
        dest.writeValue(stepsPermission);
        // writeParcelable records the class name before the contents and writes a marker for null,
        // so readParcelable can rebuild the object or return null.
        dest.writeParcelable(parameters, flags);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        // Written too, so the map selection survives a trip through a Parcel.
        dest.writeValue(selected);
    }

    /**
     * Reading out of order shifts every later field: if email were read before name, each would
     * get the other's string.
     */
    protected User(Parcel in) {
        // readValue returns the boxed Integer or null, matching what writeValue wrote.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        email = in.readString();
        picture = in.readString();
        phoneNumber = in.readString();
        apiKey = in.readString();
        currentCircleId = (Integer) in.readValue(Integer.class.getClassLoader());
        lat = in.readString();
        lng = in.readString();
        bat = in.readString();
        locationSharing = (Integer) in.readValue(Integer.class.getClassLoader());
        locationPermission = (Integer) in.readValue(Integer.class.getClassLoader());
        stepsPermission = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Uses Parameters' class loader so its CREATOR can be found.
        parameters = in.readParcelable(Parameters.class.getClassLoader());
        createdAt = in.readString();
        updatedAt = in.readString();
        selected = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Registered for User by NetworkingManager. The fields are read by a plain Gson, which does
     * not hold this adapter, so it does not recurse. An explicit null for selected or
     * location_sharing gets the same default as a missing key.
     */
    public static class UserDeserializer implements JsonDeserializer<User> {
        @Override
        public User deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // A fresh Gson on each call; it does not filter on @Expose, so every field, selected
            // included, is read by its name. A JSON null input yields a null user.
            User user = new Gson().fromJson(json, User.class);
            if (user != null) {
                // Only null is replaced; a true or false that was read stays as read.
                if (user.selected == null) user.selected = false;
                if (user.locationSharing == null) user.locationSharing = 1;
            }
            return user;
        }
    }
}
