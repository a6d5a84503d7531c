// Stand-in: a listener of SoLoader's system loads, under another name.
package nativeloader;

public interface NativeLoaderListener {
}
