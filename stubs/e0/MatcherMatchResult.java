// Stand-in: the stdlib's private kotlin.text.MatcherMatchResult under another name; getGroupValues
// hands on to Regex(matcher.pattern()).matchEntire(input).getGroupValues().
package e0;

import java.util.List;
import java.util.regex.Matcher;

public final class MatcherMatchResult {
    public final Matcher matcher;
    public final CharSequence input;

    // Built only after matcher.matches() succeeded on input, so matchEntire finds the same match.
    public MatcherMatchResult(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }

    public final List<String> getGroupValues() {
        return new kotlin.text.Regex(matcher.pattern()).matchEntire(input).getGroupValues();
    }
}
