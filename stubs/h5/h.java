// Stand-in: Tink's PrimitiveWrapper under an obfuscated name: a = getInputPrimitiveClass,
// b = wrap(primitive set).
package h5;

import java.security.GeneralSecurityException;

public interface h {
    Class<?> a();

    Object b(com.google.android.gms.internal.measurement.c_2 primitiveSet) throws GeneralSecurityException;
}
