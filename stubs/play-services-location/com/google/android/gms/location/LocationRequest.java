/*
 * Stand-in for Google Play services' LocationRequest (see LocationServices.java in this folder):
 * the interval is handed to the LocationManager. The framework's GPS provider is always of high
 * accuracy and has no fastest interval, so those two settings change nothing here.
 */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;

    public LocationRequest setInterval(long millis) {
        // Negative values are kept; Play services throws.
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    long getInterval() {
        return interval;
    }
}
