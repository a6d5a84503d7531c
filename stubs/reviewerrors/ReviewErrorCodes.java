// Stand-in: Play In-App Review's error-code tables (descriptions and documentation anchors)
// under another name; empty here.
package reviewerrors;

import java.util.HashMap;

public final class ReviewErrorCodes {
    public static final HashMap<Integer, String> descriptions = new HashMap<>();
    public static final HashMap<Integer, String> anchors = new HashMap<>();

    private ReviewErrorCodes() {
    }
}
