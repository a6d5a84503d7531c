// Stand-in: OkHttp's Request under an obfuscated name; d is its url.
package D7;

public final class F_2 {
    public final okhttp3.Request real;
    /** url */
    public final Object d;

    public F_2(okhttp3.Request real) {
        this.real = real;
        this.d = new w_2(real.url());
    }
}
