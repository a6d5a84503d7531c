// Stand-in: Fresco's ScalingUtils.ScaleType under another name; no member is called.
package scaling;

public interface ImageScaleType {
}
