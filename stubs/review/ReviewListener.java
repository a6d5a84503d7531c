// Stand-in: Play In-App Review's ReviewManager under another name; no member is called through it.
package review;

public interface ReviewListener {
}
