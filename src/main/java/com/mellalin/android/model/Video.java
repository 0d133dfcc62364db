/*
 * Holds the data of one video row: its id, title, YouTube code, download URL and preview image
 * URL, the strings possibly null. It parcels the fields in declaration order, and the private
 * constructor reads them back in that order, so the two must change together.
 */
package com.mellalin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video of a playlist, read from the playlist service. The code is the YouTube video id, the
 * download URL what a Channel9 video plays from.
 */
public class Video implements Parcelable {

    /**
     * Rebuilds a Video from a Parcel through the private constructor; newArray lets arrays of
     * videos be unmarshalled.
     */
    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    private long id;
    private String name;
    private String code;
    private String downloadUrl;
    private String previewImageUrl;

    public Video() {
    }

    /**
     * readString returns null for a null written by writeString, so unset URLs survive the round
     * trip.
     */
    private Video(Parcel source) {
        id = source.readLong();
        name = source.readString();
        code = source.readString();
        downloadUrl = source.readString();
        previewImageUrl = source.readString();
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(downloadUrl);
        dest.writeString(previewImageUrl);
    }
}
