/*
 * Finds the point a given fraction of the way from a to b, with three strategies. Linear blends
 * latitude and longitude directly. LinearFixed does the same but crosses the 180th meridian
 * whenever that is shorter. Spherical follows the great-circle arc. For the two linear strategies,
 * fraction 0 returns a and fraction 1 returns b.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import com.google.android.gms.maps.model.LatLng;

import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

public interface LatLngInterpolator {

    LatLng interpolate(float fraction, LatLng a, LatLng b);

    class Linear implements LatLngInterpolator {

        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lng = (b.longitude - a.longitude) * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }

    class LinearFixed implements LatLngInterpolator {

        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;

            // Take the shortest path across the 180th meridian.
            if (Math.abs(lngDelta) > 180) {
                // Example: from 170 to -170, the delta -340 becomes +20, so fraction 0.5 gives
                // 180, which LatLng wraps to -180.
                lngDelta -= Math.signum(lngDelta) * 360;
            }

            double lng = lngDelta * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }

    class Spherical implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            double fromLat = toRadians(a.latitude);
            double fromLng = toRadians(a.longitude);
            double toLat = toRadians(b.latitude);
            double toLng = toRadians(b.longitude);
            double cosFromLat = cos(fromLat);
            double cosToLat = cos(toLat);

            // Computes Spherical interpolation coefficients.
            double angle = computeAngleBetween(fromLat, fromLng, toLat, toLng);
            double sinAngle = sin(angle);
            // Points that are the same, almost the same or opposite each other give a sine near
            // zero, so a is returned rather than dividing by it.
            if (sinAngle < 1E-6) {
                return a;
            }
            // Weights for spherical linear interpolation: fraction 0 gives 1 and 0, so the result
            // is a; fraction 1 gives 0 and 1, so the result is b.
            double a2 = sin((1 - fraction) * angle) / sinAngle;
            double b2 = sin(fraction * angle) / sinAngle;

            // Converts from polar to vector and interpolate.
            double x = a2 * cosFromLat * cos(fromLng) + b2 * cosToLat * cos(toLng);
            double y = a2 * cosFromLat * sin(fromLng) + b2 * cosToLat * sin(toLng);
            double z = a2 * sin(fromLat) + b2 * sin(toLat);

            // Converts interpolated vector back to polar.
            double lat = atan2(z, sqrt(x * x + y * y));
            double lng = atan2(y, x);
            return new LatLng(toDegrees(lat), toDegrees(lng));
        }

        private double computeAngleBetween(double fromLat, double fromLng, double toLat, double toLng) {
            // Haversine's formula
            double dLat = fromLat - toLat;
            double dLng = fromLng - toLng;
            // Returns the central angle between the two points in radians, from the haversine
            // value.
            return 2 * asin(sqrt(pow(sin(dLat / 2), 2) + cos(fromLat) * cos(toLat) * pow(sin(dLng / 2), 2)));
        }
    }
}
