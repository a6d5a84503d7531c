// Stand-in: a library offset value that is kept unchanged, under an obfuscated name.
package V4;

public final class j_2 implements d_2 {
}
