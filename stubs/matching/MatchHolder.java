// Stand-in: the stdlib's private kotlin.text.MatcherMatchResult under another name; holds the
// matcher and input that it was built from (only the matcher is read).
package matching;

import java.util.regex.Matcher;

public final class MatchHolder {
    public final Matcher matcher;
    public final CharSequence input;

    public MatchHolder(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }
}
