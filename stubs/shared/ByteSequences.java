// Stand-in: okio.ByteString.Companion under another name; of copies the bytes, as okio's does.
package shared;

import bytes.ByteSequence;

public final class ByteSequences {
    private ByteSequences() {
    }

    public static ByteSequence of(byte[] data) {
        return new ByteSequence(data.clone());
    }
}
