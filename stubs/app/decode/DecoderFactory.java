// Stand-in: Fresco's ImageTranscoderFactory under a renamed name; no member is called.
package app.decode;

public interface DecoderFactory {
}
