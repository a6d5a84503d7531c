// Stand-in: a library offset value under an obfuscated name; only the type is used.
package V4;

public interface d_2 {
}
