// Stand-in: OkHttp's Headers under another name; holds the alternating names and values.
package http;

public final class Headers {
    public final String[] namesAndValues;

    public Headers(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }
}
