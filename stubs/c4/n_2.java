// Stand-in: a Play services auth request (a Parcelable) under an obfuscated name; writes nothing.
package c4;

import android.os.Parcel;

public class n_2 {
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
