// Stand-in: AndroidX's font request callback under another name; only the type is used.
package fontload;

public interface FontCallback {
}
