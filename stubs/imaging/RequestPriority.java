// Stand-in: Fresco Priority under another name; no member is used.
package imaging;

public enum RequestPriority {
}
