// Stand-in: Tink's shaded protobuf ByteString; size() and l() (toByteArray, renamed by R8).
package com.google.crypto.tink.shaded.protobuf;

public final class ByteString {
    private final byte[] bytes;

    public ByteString(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    public byte[] l() {
        return bytes.clone();
    }
}
