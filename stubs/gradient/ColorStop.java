// Stand-in: React Native's gradient colour stop under another name; either part may be missing.
package gradient;

public class ColorStop {
    public final Integer color;
    public final Float position;

    public ColorStop(Integer color, Float position) {
        this.color = color;
        this.position = position;
    }
}
