/*
 * Stand-in for Google Play services' location API (com.google.android.gms.location): the served
 * library only talks to the Google Play services app, which no Robolectric device has. Fixes come
 * from the framework's LocationManager instead; only the members that LocationService calls.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
