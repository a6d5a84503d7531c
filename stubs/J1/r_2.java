// Stand-in: a library value under an obfuscated name; s() is the int it reports.
package J1;

public interface r_2 {
    int s();
}
