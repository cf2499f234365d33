package com.rk.elvolor.bus.event;

import com.rk.billing.Product;

/**
 * Same fields as PurchaseRequestEvent; subscribers tell them apart by type only.
 */
public class ProductInfoRequestEvent implements BusEvent {

    public int requestId;

    public Product product;
}
