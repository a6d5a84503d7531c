// Stand-in: a library supplier interface (a new value on each call) under an obfuscated name.
package o6;

public interface a_2 {
    Object o();
}
