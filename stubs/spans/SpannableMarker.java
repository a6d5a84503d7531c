// Stand-in: android.text.Spannable's marker under another name.
package spans;

public interface SpannableMarker {
}
