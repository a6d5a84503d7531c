// Stand-in: kotlin.text.Regex under another name; the same wrapper as text.RegexMatcher.
package strings;

public final class RegexMatcher extends text.RegexMatcher {
    public RegexMatcher(String pattern) {
        super(pattern);
    }
}
