// Stand-in: React Native's linear-gradient direction keywords under another name, in ordinal order.
package gradient;

public enum ProviderPolicy {
    TO_TOP_RIGHT,
    TO_BOTTOM_RIGHT,
    TO_TOP_LEFT,
    TO_BOTTOM_LEFT
}
