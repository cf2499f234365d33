package com.rk.elvolor.bus.event;

import com.rk.billing.Product;

/**
 * Same fields as ProductInfoRequestEvent; subscribers tell them apart by type only.
 */
public class PurchaseRequestEvent implements BusEvent {

    public int requestId;

    public Product product;
}
