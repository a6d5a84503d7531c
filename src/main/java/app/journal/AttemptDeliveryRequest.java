/*
 * Asks a remote binder whether an attempt's result may be delivered, using one synchronous
 * transaction with code 1, and returns the answer as a Boolean. The request carries the promote
 * flag as an int and the result after it passes through NativeSupport.sha256String, not the raw
 * result.
 */
package app.journal;

import android.os.IBinder;
import android.os.Parcel;

import app.nativesupport.NativeSupport;

public final class AttemptDeliveryRequest implements i7.a_2 {
    public final IBinder guard;
    public final boolean promote;
    public final String result;

    public AttemptDeliveryRequest(IBinder guard, boolean promote, String result) {
        this.guard = guard;
        this.promote = promote;
        this.result = result;
    }

    @Override
    public final Object a() {
        int promoteFlag = this.promote ? 1 : 0;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean delivered = false;
        try {
            data.writeInterfaceToken("com.artfiltersai.apps.vpn.ExactAttemptDeliveryV1");
            data.writeInt(promoteFlag);
            data.writeString(NativeSupport.sha256String(this.result));
            // Delivered stays false if transact returns false, if any exception is thrown, or if
            // the reply int is anything but 1. readException turns an error reported by the remote
            // side into an exception here, so it lands in the catch.
            if (this.guard.transact(1, data, reply, 0)) {
                reply.readException();
                if (reply.readInt() == 1) {
                    delivered = true;
                }
            }
        } catch (Exception e) {
            // a failed transaction counts as not delivered
        } finally {
            data.recycle();
            reply.recycle();
        }
        return Boolean.valueOf(delivered);
    }
}
