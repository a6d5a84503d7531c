// Stand-in: okhttp3.Cache under another name; it only records its directory and size.
package http;

import java.io.File;

public class HttpCache {
    public final File directory;
    public final long maxSize;

    public HttpCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }
}
