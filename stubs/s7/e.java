// Stand-in: kotlin.text.Regex under an obfuscated name; a thin wrapper whose members hand on to it.
package s7;

public final class e {
    public final kotlin.text.Regex regex;

    public e(String pattern) {
        this.regex = new kotlin.text.Regex(pattern);
    }

    // a = Regex.matches
    public final boolean a(CharSequence input) {
        return regex.matches(input);
    }

    public final boolean matches(CharSequence input) {
        return regex.matches(input);
    }
}
