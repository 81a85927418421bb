package com.example.justinaszableckisand.familylocatorv2.xServices.Models;

/**
 * A position report as ProtocolFormatter writes it into a request: the key, time in milliseconds,
 * battery, the fix, and cell or Wi-Fi lists separated by ";".
 */
public class UserPosition {

    private String apiKey;
    private long time;
    private int batteryLevel;
    private double lat;
    private double lng;
    private double speed;
    private double altitude;
    private double accuary;
    private String cell;
    private String wifi;

    public String getApiKey() {
        return apiKey;
    }

    public long getTime() {
        return time;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getSpeed() {
        return speed;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getAccuary() {
        return accuary;
    }

    public String getCell() {
        return cell;
    }

    public String getWifi() {
        return wifi;
    }

}
