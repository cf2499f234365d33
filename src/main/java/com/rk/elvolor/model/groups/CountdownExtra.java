/*
 * Holds a countdown's title and target date and carries them between components as a Parcelable.
 * writeToParcel writes title, year, month and day in that order, and the Parcel constructor reads
 * them back in the same order, so the two must change together.
 */
package com.rk.elvolor.model.groups;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The countdown content's title and target day (month 0-based, as in Calendar).
 */
public class CountdownExtra extends ModelBase implements Parcelable {
    public String title;
    public int year;
    public int month;
    public int day;

    public CountdownExtra(String title, int year, int month, int day) {
        this.title = title;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    protected CountdownExtra(Parcel in) {
        // Java evaluates arguments left to right, so the four reads happen in the order
        // writeToParcel wrote them.
        this(in.readString(), in.readInt(), in.readInt(), in.readInt());
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
    }

    public static final Creator<CountdownExtra> CREATOR = new Creator<CountdownExtra>() {
        @Override
        public CountdownExtra createFromParcel(Parcel in) {
            return new CountdownExtra(in);
        }

        @Override
        public CountdownExtra[] newArray(int size) {
            return new CountdownExtra[size];
        }
    };
}
