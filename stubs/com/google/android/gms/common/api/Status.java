// Stand-in: Play services' Status; a = status code, e = RESULT_SUCCESS, g = RESULT_INTERNAL_ERROR
// (obfuscated names).
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {
    public static final Status e = new Status(0);
    public static final Status g = new Status(8);

    public final int a;

    public Status(int statusCode) {
        this.a = statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
    }
}
