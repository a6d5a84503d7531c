/*
 * Answers one Binder transaction that checks whether a delivered flag and token match the values
 * held by the delegate. It replies 1 on a match and 0 otherwise.
 */
package app.journal;

import android.os.Binder;
import android.os.Parcel;

import app.nativesupport.NativeSupport;

import com.google.android.gms.internal.measurement.K1_2;

import kotlin.Result;
import kotlin.jvm.internal.Intrinsics;

public final class ExactAttemptBinder extends Binder {

    public final K1_2 delegate;

    public ExactAttemptBinder(K1_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Any other code, or a call with no reply parcel, returns false so the Binder layer treats
        // the call as not handled.
        if (code != 1 || reply == null) {
            return false;
        }
        K1_2 expected = this.delegate;
        Object result;
        try {
            // A wrong interface token throws here and ends as a 0 reply. The parcel must then hold
            // an int, where only 1 means true, followed by a string; a null string is read as
            // empty.
            data.enforceInterface("com.artfiltersai.apps.vpn.ExactAttemptDeliveryV1");
            boolean flag = data.readInt() == 1;
            String token = data.readString();
            if (token == null) {
                token = "";
            }
            Object matches;
            try {
                // All three checks must pass. Because of short-circuiting, the delegate's callback
                // runs only after the flag and token already match.
                matches = Boolean.valueOf(flag == expected.a && token.equals((String) expected.b) && ((Boolean) ((kotlin.jvm.functions.Function0) expected.c).invoke()).booleanValue());
            } catch (Throwable error) {
                matches = NativeSupport.wrapFailure(error);
            }
            result = (Boolean) (matches instanceof Result.Failure ? Boolean.FALSE : matches);
        } catch (Throwable error) {
            result = NativeSupport.wrapFailure(error);
        }
        boolean matched = ((Boolean) (result instanceof Result.Failure ? Boolean.FALSE : result)).booleanValue();
        // Errors never reach the caller: the reply always reports no exception and carries exactly
        // one int.
        reply.writeNoException();
        reply.writeInt(matched ? 1 : 0);
        return true;
    }
}
