// Stand-in: React Native's MapBuffer.Entry under an obfuscated name: f boolean, c int, e double,
// b string, d map, a long.
package a2;

public interface c_2 {
    int getKey();

    b_2 getType();

    boolean f();

    int c();

    double e();

    String b();

    Object d();

    long a();
}
