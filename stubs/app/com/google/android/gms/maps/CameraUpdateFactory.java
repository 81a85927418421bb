// Stand-in for Google Maps (a renderer): camera moves. Fitting bounds uses the Web Mercator zoom
// scale, 256 px for the whole world at zoom 0, up to zoom 21.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, w, h) -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((current, w, h) -> new CameraPosition(target, zoom, current.tilt, current.bearing));
    }

    /** Fits the bounds into the map's own size. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, w, h) -> fit(bounds, w, h, padding));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((current, w, h) -> fit(bounds, width, height, padding));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
        double x = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
        double y = (mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude)) / (2 * Math.PI);
        double scale = Math.min((width - 2.0 * padding) / x, (height - 2.0 * padding) / y) / 256;
        // A single point fits at the closest zoom; no room left (or no size yet) gives zoom 0.
        float zoom = scale > 1 ? (float) Math.min(21, Math.log(scale) / Math.log(2)) : 0;
        return new CameraPosition(bounds.getCenter(), zoom, 0, 0);
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
