// Stand-in: Fresco's ResourceReleaser under another name.
package references;

public interface ReferenceReleaser {
    void releaseBitmapRef(Object value);
}
