package uz.fishandbread.delivery.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A branch (terminal) that orders are picked up from, as get-data returns it.
 */
public class Branches extends RealmObject {
    /**
     * Matches ActiveOrders.terminal_id. insertOrUpdate replaces a branch that has the same id.
     */
    @PrimaryKey
    private long id;
    private String name;
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
