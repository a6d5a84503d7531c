// Stand-in: kotlin.text.Regex under another name; a thin wrapper whose members hand on to it.
package text;

public class RegexMatcher {
    public final kotlin.text.Regex regex;

    public RegexMatcher(String pattern) {
        this.regex = new kotlin.text.Regex(pattern);
    }

    public final boolean matches(CharSequence input) {
        return regex.matches(input);
    }
}
