// Stand-in: androidx FontResourcesParserCompat.FontFileResourceEntry under another name; the fields read.
package fontdata;

public class FontEntry {
    public int weight;
    public boolean italic;
}
