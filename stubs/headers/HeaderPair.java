// Stand-in: a header name and value pair (kotlin.Pair of Strings under another name).
package headers;

public class HeaderPair {
    public final String name;
    public final String value;

    public HeaderPair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
