/*
 * Plain holder that copies eight fields out of an Android Location when it is built and exposes
 * them only through getters, so an instance does not change afterwards. The no-argument
 * constructor leaves every field at zero or null for JSON reading to fill in.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login;

import android.location.Location;

/**
 * The fields of a Location that UserHelper stores as JSON and rebuilds a Location from.
 */
public class LastKnowLocation {

    private String provider;
    private long time;
    /**
     * Nanoseconds of elapsed realtime since boot, as Location reports it, unlike time, which is
     * wall-clock milliseconds.
     */
    private long elapsedRealtimeNanos;
    private double latitude;
    private double longitude;
    private double altitude;
    private float speed;
    private float bearing;

    public LastKnowLocation() {
    }

    /**
     * Throws NullPointerException if location is null; only the eight fields below are kept, so
     * any other data the Location carries is lost.
     */
    public LastKnowLocation(Location location) {
        this.provider = location.getProvider();
        this.time = location.getTime();
        this.elapsedRealtimeNanos = location.getElapsedRealtimeNanos();
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.altitude = location.getAltitude();
        this.speed = location.getSpeed();
        this.bearing = location.getBearing();
    }

    public String getProvider() {
        return provider;
    }

    public long getTime() {
        return time;
    }

    public long getElapsedRealtimeNanos() {
        return elapsedRealtimeNanos;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

}
