// Stand-in: the Play services measurement flag supplier interface under an obfuscated name.
package v4;

public interface w_2 {
    Object a();
}
