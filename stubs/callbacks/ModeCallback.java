// Stand-in: androidx ActionMode.Callback under another name; no member is called.
package callbacks;

public interface ModeCallback {
}
