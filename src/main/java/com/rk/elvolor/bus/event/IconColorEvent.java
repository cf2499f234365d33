package com.rk.elvolor.bus.event;

import com.rk.billing.Product;

/**
 * Same fields as TintColorEvent; subscribers tell them apart by type only.
 */
public class IconColorEvent implements BusEvent {

    public int resId;

    public Product tint;
}
