// Stand-in: the shaded Guava Function that Play services code uses, under an obfuscated name.
package v4;

public interface f_2 {
    Object apply(Object value);
}
