package uz.fishandbread.delivery.Network;

import java.util.List;

import uz.fishandbread.delivery.Models.ActiveOrders;

/**
 * Answer of the order calls: the courier's orders (get-active-orders) or the order's new state
 * (in-place, take-off, delivered).
 */
public class ResponseOrder extends ResponseResult {
    /**
     * Set only by the state-change calls, and 0 when absent.
     */
    private int orderState;
    /**
     * Filled only by get-active-orders.
     */
    private List<ActiveOrders> orders;

    public int getOrderState() {
        return orderState;
    }

    public List<ActiveOrders> getOrders() {
        return orders;
    }
}
