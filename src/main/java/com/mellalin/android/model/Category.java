/*
 * Carries one menu category between the service data, the adapter and other screens, and flattens
 * itself into a Parcel so it can travel in intents or saved state. writeToParcel and the private
 * Parcel constructor must keep the same field order: id, name, then colour.
 */
package com.mellalin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of the portal's menu, read from the categories service. The colour is a "#RRGGBB"
 * string as Color.parseColor reads it.
 */
public class Category implements Parcelable {

    /**
     * Android's Parcel machinery looks up this static CREATOR field by name to rebuild instances;
     * newArray serves typed array unmarshalling.
     */
    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    private long id;
    private String name;
    private String color;

    public Category() {
    }

    private Category(Parcel source) {
        id = source.readLong();
        name = source.readString();
        color = source.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public int describeContents() {
        // Zero, because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(color);
    }
}
