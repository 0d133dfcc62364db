/*
 * Wraps the playlist owner's name and parcels it as a single string, which the private constructor
 * reads back, so a Playlist can nest it with writeParcelable.
 */
package com.mellalin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The owner of a playlist, shown in its row.
 */
public class Owner implements Parcelable {

    /**
     * readParcelable finds this field by name when a Playlist rebuilds its owner.
     */
    public static final Parcelable.Creator<Owner> CREATOR = new Parcelable.Creator<Owner>() {
        @Override
        public Owner createFromParcel(Parcel source) {
            return new Owner(source);
        }

        @Override
        public Owner[] newArray(int size) {
            return new Owner[size];
        }
    };

    private String name;

    public Owner() {
    }

    private Owner(Parcel source) {
        name = source.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
