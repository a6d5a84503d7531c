// Stand-in: a library two-string lookup interface under an obfuscated name.
package D3;

public interface e {
    String b(String str, String str2);
}
