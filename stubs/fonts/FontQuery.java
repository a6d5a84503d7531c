// Stand-in: androidx.core FontRequest under another name (provider authority, package, query,
// certificates).
package fonts;

import java.util.List;

/**
 * Ignores certificatesRes, which androidx FontRequest keeps as its certificates array resource id.
 */
public final class FontQuery {
    public final String authority;
    public final String packageName;
    public final String query;
    public final List certificates;

    public FontQuery(String authority, String packageName, String query, List certificates, Object certificatesRes, Object identifier) {
        this.authority = authority;
        this.packageName = packageName;
        this.query = query;
        this.certificates = certificates;
    }
}
