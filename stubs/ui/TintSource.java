// Stand-in: the source of a view's tint colours under another name; only the type is used.
package ui;

public class TintSource {
}
