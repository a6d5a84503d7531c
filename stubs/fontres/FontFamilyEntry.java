// Stand-in: androidx FontResourcesParserCompat.FontFamilyFilesResourceEntry under another name; no member is called.
package fontres;

public class FontFamilyEntry {
}
