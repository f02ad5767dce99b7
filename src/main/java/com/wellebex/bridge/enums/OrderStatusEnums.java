package com.wellebex.bridge.enums;

/**
 * Delivery statuses of an online-purchase order.
 */
public enum OrderStatusEnums {
    PendingDelivery(1),
    HaveDelivery(2);

    public final int statusCode;

    OrderStatusEnums(int statusCode) {
        this.statusCode = statusCode;
    }
}
