/*
 * Holds one playlist as listed for a category, including its Channel9 flag, owner and playback
 * status, and parcels the whole tree so a selected playlist can be handed between screens. The
 * Parcel layout is id, name, language, video count, Channel9 flag, owner, status. The private
 * constructor reads in that same order, so a new field must go at the same place in both.
 */
package com.mellalin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A playlist of a category, read from the category service. Channel9 playlists play their videos
 * from a download URL, all others in the YouTube player.
 */
public class Playlist implements Parcelable {

    public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel source) {
            return new Playlist(source);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };

    private long id;
    private String name;
    private String language;
    private int numberOfVideos;
    private boolean channel9;
    private Owner owner;
    private Status status;

    public Playlist() {
    }

    private Playlist(Parcel source) {
        id = source.readLong();
        name = source.readString();
        language = source.readString();
        numberOfVideos = source.readInt();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        channel9 = source.readByte() != 0;
        // readParcelable needs a class loader that can resolve the nested type named in the
        // stream; a null owner or status written by writeParcelable comes back as null.
        owner = source.readParcelable(Owner.class.getClassLoader());
        status = source.readParcelable(Status.class.getClassLoader());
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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getNumberOfVideos() {
        return numberOfVideos;
    }

    public void setNumberOfVideos(int numberOfVideos) {
        this.numberOfVideos = numberOfVideos;
    }

    public boolean isChannel9() {
        return channel9;
    }

    public void setChannel9(boolean channel9) {
        this.channel9 = channel9;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(language);
        dest.writeInt(numberOfVideos);
        dest.writeByte((byte) (channel9 ? 1 : 0));
        // writeParcelable records the nested object's class name before its fields, which
        // readParcelable in the constructor relies on.
        dest.writeParcelable(owner, flags);
        dest.writeParcelable(status, flags);
    }
}
