package com.rk.elvolor.bus.event;

import com.rk.billing.Product;

/**
 * Same fields as IconColorEvent; subscribers tell them apart by type only.
 */
public class TintColorEvent implements BusEvent {

    public int resId;

    public Product tint;
}
