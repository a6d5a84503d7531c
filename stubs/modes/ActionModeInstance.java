// Stand-in: androidx ActionMode under another name; no member is called.
package modes;

public class ActionModeInstance {
}
