// Stand-in: kotlin.text.Regex under another name; a thin wrapper whose members hand on to it.
package s7;

import java.util.regex.Pattern;

public final class Regex {
    public final kotlin.text.Regex regex;
    // The stdlib's nativePattern is private; Regex.toPattern() returns that same Pattern.
    public final Pattern nativePattern;

    public Regex(String pattern) {
        this.regex = new kotlin.text.Regex(pattern);
        this.nativePattern = regex.toPattern();
    }

    public final boolean matches(CharSequence input) {
        return regex.matches(input);
    }
}
