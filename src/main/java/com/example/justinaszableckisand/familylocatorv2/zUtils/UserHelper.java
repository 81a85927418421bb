/*
 * Static helpers that turn User records into display strings, pick a user from a list by id, and
 * keep the device's last known position as Gson JSON under one shared-preferences key.
 * getUserLastKnowPosition rebuilds a Location from that JSON and then starts saveUserLastLocation.
 * That call's asynchronous fused-provider result overwrites both the static lastLocation and the
 * stored JSON, so each read returns what an earlier save wrote.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.LastKnowLocation;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.Parameters;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;

import java.util.List;

public class UserHelper {

    /**
     * Shared by the read methods, which reset and fill it, and by the success callback in
     * saveUserLastLocation, which replaces it whenever the provider reports a non-null location.
     */
    static Location lastLocation;
    static FusedLocationProviderClient fusedLocationClient;


    /**
     * Returns the name when it is non-null and non-empty, else the email, which may itself be
     * null; a null user gives an empty string.
     */
    public static String getUserName(User user) {
        String name = "";
        if (user != null) {
            if (user.getName() != null && !user.getName().equals("")) {
                name = user.getName();
            } else {
                name = user.getEmail();
            }
        }
        return name;
    }

    /**
     * Prefixes a space and appends a percent sign, so a stored value 85 becomes " 85%"; a null
     * battery value gives an empty string.
     */
    public static String getUserBattery(User user) {
        String bat = "";
        if (user.getParameters().getBat() != null) {
            bat = " " + user.getParameters().getBat() + "%";
        }
        return bat;
    }


    /**
     * Linear scan for the first element with a matching id. A null list or an id of 0 skips the
     * scan, and any miss returns a new placeholder with id -1 and "0" parameters instead of null.
     */
    public static User getUser(List<User> userList, int userId) {
        User user = null;

        if (userList != null) {
            if (userId != 0) {
                for (User element : userList) {
                    if (element.getId() == userId) {
                        user = element;
                        break;
                    }
                }
            }
        }

        // Placeholder user when no match is found
        if (user == null) {
            Parameters parameters = new Parameters();
            parameters.setSteps("0");
            parameters.setAcc("0");
            parameters.setBat("0");
            parameters.setPhoneUsage("0");
            parameters.setSpeed("0");
            user = new User();
            user.setId(-1);
            user.setLocationSharing(1);
            user.setPicture("");
            user.setName("User not found");
            user.setEmail("User not found");
            user.setSelected(false);
            user.setLng("0");
            user.setLat("0");
            user.setCurrentCircleId(0);
            user.setApiKey("");
            user.setCreatedAt("");
            user.setUpdatedAt("");
            user.setBat("0");
            user.setParameters(parameters);
        }

        return user;
    }

    public static String getUserPhotoLink(User user) {
        String link = "";
        if (user.getPicture() != null) {
            link = user.getPicture();
        }
        return link;
    }

    /**
     * Keeps at most three characters and marks the cut: "Alexander" becomes "Ale...", while "Bob"
     * is returned unchanged; null or empty gives "Undefined".
     */
    public static String getShortedName(String name) {

        if (name == null) return "Undefined";
        if (name.equals("")) return "Undefined";
        if (name.length() <= 3) return name;

        name = name.substring(0, 3) + "...";

        return name;
    }

    /**
     * Applies the same shortening to getUserName, so a user with no name is shortened by email; a
     * null user, or a null or empty resolved name, yields "Undefined".
     */
    public static String getShortedName(User user) {

        String name = "Undefined";

        if (user != null) {
            name = getUserName(user);

            if (name == null) name = "Undefined";
            else {
                if (name.equals("")) name = "Undefined";
                else {
                    if (name.length() > 3) {
                        name = name.substring(0, 3) + "...";
                    }
                }
            }
        }
        return name;
    }

    /**
     * Uses only the first character of letter as the initial, so letter must be non-null and
     * non-empty or charAt throws.
     */
    public static NameInitialsCircleImageView.ImageInfo getPhotoInfo(String letter, String photoLink) {
        return new NameInitialsCircleImageView.ImageInfo.Builder(String.valueOf(letter.charAt(0)))
                .setTextColor(android.R.color.primary_text_dark)
                .setImageUrl(photoLink)
                .build();
    }


    /**
     * Parses full as a long, so a non-numeric string throws NumberFormatException. When percentage
     * is below full, or is 0, the result is 100; otherwise full is scaled against percentage, e.g.
     * full "50" and percentage 200 give 50 * 100 / 200 = 25.
     */
    public static int getPrecentages(String full, long percentage) {
        long intFull = Long.valueOf(full);
        if (percentage < intFull) return 100;
        if (percentage != 0) {
            return (int) (intFull * 100F / percentage);
        } else {
            return 100;
        }
    }


    /**
     * Serializes through LastKnowLocation and stores the JSON under the key both read methods use,
     * replacing any earlier value.
     */
    public static void saveLastUserKnowPosition(Context context, Location location) {
        LastKnowLocation lastKnowLocation = new LastKnowLocation(location);
        Gson gson = new Gson();
        String lastLocation = gson.toJson(lastKnowLocation);
        Log.e("setLastLocation", "saveLastUserKnowPosition: " + lastLocation);

        SharedPreferenceUtils.getInstance(context).setValue("last_user_knowing_position", lastLocation);
    }

    /**
     * Returns null when nothing has been saved. The refresh starts only after the read, so a new
     * fix reaches preferences for the next call, not this return value; context must be an
     * Activity because saveUserLastLocation casts it.
     */
    @SuppressLint("MissingPermission")
    public static Location getUserLastKnowPosition(Context context) {
        lastLocation = null;
        LastKnowLocation lastKnowLocation = new LastKnowLocation();
        String strLastLocation;
        strLastLocation = SharedPreferenceUtils.getInstance(context).getStringValue("last_user_knowing_position", "");

        Log.e("getLastLocation", "getUserLastKnowPosition: " + strLastLocation);

        if (!strLastLocation.equals("")) {
            Gson gson = new Gson();
            lastKnowLocation = gson.fromJson(strLastLocation, LastKnowLocation.class);
            lastLocation = new Location(lastKnowLocation.getProvider());
            lastLocation.setTime(lastKnowLocation.getTime());
            lastLocation.setElapsedRealtimeNanos(lastKnowLocation.getElapsedRealtimeNanos());
            lastLocation.setLatitude(lastKnowLocation.getLatitude());
            lastLocation.setLongitude(lastKnowLocation.getLongitude());
            lastLocation.setAltitude(lastKnowLocation.getAltitude());
            lastLocation.setSpeed(lastKnowLocation.getSpeed());
            lastLocation.setBearing(lastKnowLocation.getBearing());
        }

        saveUserLastLocation(context);

        return lastLocation;
    }

    /**
     * Same read as getUserLastKnowPosition but starts no refresh, so it needs no Activity and
     * leaves the stored value untouched.
     */
    @SuppressLint("MissingPermission")
    public static Location getUserLastKnowPositionBackground(Context context) {
        lastLocation = null;
        LastKnowLocation lastKnowLocation = new LastKnowLocation();
        String strLastLocation;
        strLastLocation = SharedPreferenceUtils.getInstance(context).getStringValue("last_user_knowing_position", "");

        Log.e("getLastLocation", "getUserLastKnowPosition: " + strLastLocation);

        if (!strLastLocation.equals("")) {
            Gson gson = new Gson();
            lastKnowLocation = gson.fromJson(strLastLocation, LastKnowLocation.class);
            lastLocation = new Location(lastKnowLocation.getProvider());
            lastLocation.setTime(lastKnowLocation.getTime());
            lastLocation.setElapsedRealtimeNanos(lastKnowLocation.getElapsedRealtimeNanos());
            lastLocation.setLatitude(lastKnowLocation.getLatitude());
            lastLocation.setLongitude(lastKnowLocation.getLongitude());
            lastLocation.setAltitude(lastKnowLocation.getAltitude());
            lastLocation.setSpeed(lastKnowLocation.getSpeed());
            lastLocation.setBearing(lastKnowLocation.getBearing());
        }

        return lastLocation;
    }


    /**
     * Requests the fused provider's last location with a listener tied to the Activity's
     * lifecycle, so a non-Activity context fails the cast. A null result leaves both the static
     * field and preferences as they were.
     */
    @SuppressLint("MissingPermission")
    public static void saveUserLastLocation(Context context) {

        getFusedLocationClient(context).getLastLocation()
                .addOnSuccessListener((Activity) context, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            lastLocation = location;
                            saveLastUserKnowPosition(context, location);
                        }
                    }
                });
    }

    /**
     * Hands back the stored client when one is set, otherwise a client from LocationServices for
     * this context.
     */
    private static FusedLocationProviderClient getFusedLocationClient(Context context) {
        if (fusedLocationClient == null) {
            return LocationServices.getFusedLocationProviderClient(context);
        } else {
            return fusedLocationClient;
        }
    }


    /**
     * Picture, name and phone are written only when non-null, so an earlier stored value survives
     * a null field; the email is written every time. A null user writes nothing.
     */
    public static void saveUser(Context context, User user) {
        if (user != null) {
            if (user.getPicture() != null) {
                SharedPreferenceUtils.getInstance(context).setValue("user_picture", user.getPicture());
            }
            if (user.getName() != null) {
                SharedPreferenceUtils.getInstance(context).setValue("user_name", user.getName());
            }
            if (user.getPhoneNumber() != null) {
                SharedPreferenceUtils.getInstance(context).setValue("user_mobile_number", user.getPhoneNumber());
            }

            SharedPreferenceUtils.getInstance(context).setValue("user_emai", user.getEmail());
        }
    }


}
