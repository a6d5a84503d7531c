// Stand-in: Tink's PrimitiveSet under an obfuscated name (R8 moved it here): d the primitive class,
// b the entries by prefix, c the primary entry; g = the entries with that prefix.
package com.google.android.gms.internal.measurement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class c_2 {
    public final ConcurrentHashMap<Object, Object> b = new ConcurrentHashMap<>();
    public h5.f_2 c;
    public final Class<?> d;

    public c_2(Class<?> d) {
        this.d = d;
    }

    public List<?> g(byte[] identifier) {
        List<?> list = (List<?>) b.get(new h5.g_2(identifier));
        return list != null ? list : Collections.emptyList();
    }
}
