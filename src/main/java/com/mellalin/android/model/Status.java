/*
 * Three flags that decide whether a playlist may play in the app, each parcelled as one byte in
 * the order embeddable, playable, errorless. PlaybackTest turns each flag off in turn and expects
 * a different error dialog for each.
 */
package com.mellalin.android.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Playback restrictions of a playlist; only embeddable, playable and errorless playlists are
 * listed.
 */
public class Status implements Parcelable {

    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };

    /**
     * A Status made with the no-argument constructor has all three flags false.
     */
    private boolean embeddable;
    private boolean playable;
    private boolean errorless;

    public Status() {
    }

    private Status(Parcel source) {
        // Bytes are read in the same order writeToParcel writes them; swapping two lines here
        // would swap the flags without any error.
        embeddable = source.readByte() != 0;
        playable = source.readByte() != 0;
        errorless = source.readByte() != 0;
    }

    public boolean isEmbeddable() {
        return embeddable;
    }

    public void setEmbeddable(boolean embeddable) {
        this.embeddable = embeddable;
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public boolean isErrorless() {
        return errorless;
    }

    public void setErrorless(boolean errorless) {
        this.errorless = errorless;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (embeddable ? 1 : 0));
        dest.writeByte((byte) (playable ? 1 : 0));
        dest.writeByte((byte) (errorless ? 1 : 0));
    }
}
