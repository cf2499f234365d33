/*
 * Name and SKU pair that can travel in a Parcel. writeToParcel writes the name and then the SKU,
 * and the Parcel constructor reads them back in that same order, so the two must change together.
 * CREATOR is the factory Android uses to rebuild instances from a Parcel.
 */
package com.rk.billing;

import android.os.Parcel;
import android.os.Parcelable;

public class Product implements Parcelable {

    private String name;
    private String sku;

    /**
     * BillingHelper keys products by SKU, while SharedPreferencesStore keys them by name.
     */
    public Product(String name, String sku) {
        super();
        this.name = name;
        this.sku = sku;
    }

    public String getName() {
        return name;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.sku);
    }

    /**
     * Must stay public static and be named CREATOR for Android to find it.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    protected Product(Parcel in) {
        this.name = in.readString();
        this.sku = in.readString();
    }
}
