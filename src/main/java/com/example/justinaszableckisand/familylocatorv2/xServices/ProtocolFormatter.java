/*
 * Builds the request URL that reports a user position. A fixed endpoint is forced to https and
 * given the api key, the time in seconds, the battery level and an optional alarm. Either the
 * coordinates or raw cell and wifi entries are then added.
 */
package com.example.justinaszableckisand.familylocatorv2.xServices;

import android.content.Context;
import android.net.Uri;

import com.example.justinaszableckisand.familylocatorv2.xServices.Models.UserPosition;

public class ProtocolFormatter
{

	/**
	 * Same as the three-argument form, but with no alarm parameter.
	 */
	public static String formatRequest(Context context, UserPosition position)
    {
        return formatRequest(context, position, null);
    }

    public static String formatRequest(Context context, UserPosition position, String alarm)
    {
        String url = "http://203.0.113.10/api/v1/user";
        // The scheme is stripped, and the host together with its path is set as the encoded
        // authority under a fixed https scheme.
        url = url.replace("https://", "").replace("http://", "");

        Uri.Builder builder = new Uri.Builder()
                .scheme("https")
                .encodedAuthority(url)
                .appendQueryParameter("api_key", position.getApiKey())
                .appendQueryParameter("time", String.valueOf(position.getTime() / 1000.0))
                .appendQueryParameter("battery_level", String.valueOf(position.getBatteryLevel()));
        if (alarm != null) {
            builder.appendQueryParameter("alarm", alarm);
        }
        // Coordinates, speed, altitude and accuracy are sent only when there is neither cell nor
        // wifi data; otherwise those parameters are left out.
        if (position.getCell() == null && position.getWifi() == null) {
            builder
                    .appendQueryParameter("lat", String.valueOf(position.getLat()))
                    .appendQueryParameter("lng", String.valueOf(position.getLng()))
                    .appendQueryParameter("speed", String.valueOf(position.getSpeed()))
                    .appendQueryParameter("alt", String.valueOf(position.getAltitude()))
                    .appendQueryParameter("acc", String.valueOf(position.getAccuary()));

            return builder.build().toString();
        }
        StringBuilder temp = new StringBuilder(builder.build().toString());

        if (position.getCell() != null) {
            // Each semicolon-separated entry becomes its own repeated parameter, appended as is
            // without URL encoding; for example, "a;b" gives "&cell=a&cell=b".
            String[] cells = position.getCell().split(";");
            for (String cell : cells) {
                temp.append("&cell=").append(cell);
            }
        }

        if (position.getWifi() != null) {
            String[] wifi = position.getWifi().split(";");
            for (String ap : wifi) {
                temp.append("&wifi=").append(ap);
            }
        }

        return temp.toString();
    }
}
