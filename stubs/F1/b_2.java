// Stand-in: Fresco's ImageDecoder under an obfuscated name; m = decode.
package F1;

public interface b_2 {
    H1.b_2 m(H1.g_2 encodedImage, int length, H1.k_2 qualityInfo, B1.c_2 options);
}
