/*
 * Makes Parcelable a JSON round trip: writeToParcel writes the whole object as one Gson string,
 * and each CREATOR from creator() reads that string back into the subclass. Both directions share
 * one Gson instance.
 */
package com.app.base.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * Parcels a Gson model as its JSON text; each subclass declares CREATOR = creator(ItsClass.class).
 */
public abstract class GsonParcelable implements Parcelable {
    private static final Gson GSON = new Gson();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // toJson(this) serializes by the runtime class, so the subclass's fields are included.
        dest.writeString(GSON.toJson(this));
    }

    /**
     * cls must be the subclass itself, because it is the type fromJson builds.
     */
    protected static <T> Creator<T> creator(final Class<T> cls) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return GSON.fromJson(in.readString(), cls);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // Array.newInstance makes an array of cls's real type, so the unchecked cast to
                // T[] holds.
                return (T[]) Array.newInstance(cls, size);
            }
        };
    }
}
