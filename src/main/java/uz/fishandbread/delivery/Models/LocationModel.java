/*
 * Realm row for the courier's last position. The string primary key lets each fix overwrite the
 * same row, so LocationTest finds exactly one row after a fix.
 */
package uz.fishandbread.delivery.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The courier's last known position, kept as the single row "1".
 */
public class LocationModel extends RealmObject {
    @PrimaryKey
    private String id;
    private double latitude;
    private double longitude;

    public void setId(String id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
