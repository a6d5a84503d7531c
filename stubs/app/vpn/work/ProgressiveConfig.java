// Stand-in: Fresco's ProgressiveJpegConfig under a renamed name; no member is called.
package app.vpn.work;

public interface ProgressiveConfig {
}
