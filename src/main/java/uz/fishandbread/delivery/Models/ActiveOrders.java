/*
 * Realm row for one active order, filled from get-active-orders. Gson maps JSON keys onto these
 * field names, so they keep the server's spelling. MainActivity replaces every row on each load,
 * and ActiveDetailActivity looks one up by id.
 */
package uz.fishandbread.delivery.Models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An order assigned to the courier and not yet delivered, as get-active-orders returns it.
 * commentary holds the delivery address; comment is the customer's note.
 */
public class ActiveOrders extends RealmObject {
    /**
     * Primary key: insertOrUpdate replaces a row with the same id, and the detail screen finds an
     * order by the id passed in its intent.
     */
    @PrimaryKey
    private long id;
    /**
     * Matched against the Branches id to find the pickup branch; an id with no stored branch finds
     * none.
     */
    private long terminal_id;
    private String customer_name;
    private String customer_phone;
    private String commentary;
    private String comment;
    private String payment_type;
    /**
     * Boxed, so a sum absent from the answer stays null instead of 0.
     */
    private Double fullSum;
    /**
     * Kept as the server's text. AndroidUtilities formats the yyyy-MM-dd HH:mm:ss form and shows
     * any other form unchanged.
     */
    private String date;
    /**
     * State code read by AndroidUtilities.getStateString: 0 to 5 have labels, and any other value
     * shows the undefined label.
     */
    private int courier_state;
    private double latitude;
    private double longitude;

    public long getId() {
        return id;
    }

    public long getTerminal_id() {
        return terminal_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public String getCommentary() {
        return commentary;
    }

    public String getComment() {
        return comment;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public Double getFullSum() {
        return fullSum;
    }

    public String getDate() {
        return date;
    }

    public int getCourier_state() {
        return courier_state;
    }

    public void setCourier_state(int courier_state) {
        this.courier_state = courier_state;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
