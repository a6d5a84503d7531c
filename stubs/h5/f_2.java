// Stand-in: Tink's PrimitiveSet.Entry under an obfuscated name: a = its identifier (the prefix),
// c its status.
package h5;

public final class f_2 {
    public final Object primitive;
    private final byte[] identifier;
    public final o5.O c;
    public final o5.h0_2 outputPrefixType;

    public f_2(Object primitive, byte[] identifier, o5.O c, o5.h0_2 outputPrefixType) {
        this.primitive = primitive;
        this.identifier = identifier;
        this.c = c;
        this.outputPrefixType = outputPrefixType;
    }

    public byte[] a() {
        return identifier == null ? null : identifier.clone();
    }
}
