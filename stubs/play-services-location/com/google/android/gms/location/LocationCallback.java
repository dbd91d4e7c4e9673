/*
 * Stand-in for Google Play services' LocationCallback (see LocationServices.java in this folder).
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
