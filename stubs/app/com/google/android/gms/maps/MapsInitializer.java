// Stand-in for Google Maps (a renderer): nothing needs loading before a map is used.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
