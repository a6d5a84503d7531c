// Stand-in: a listener of SoLoader's system loads, under another name: told before a library file
// is loaded, then after it, with what the load threw (null when it loaded).
package nativeloader;

public interface NativeLoaderListener {
    void onLoadStart(String libPath, int flags);

    void onLoadEnd(Throwable failure);
}
