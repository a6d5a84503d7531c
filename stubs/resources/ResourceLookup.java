// Stand-in: React Native's ResourceDrawableIdHelper under another name; findId looks the name up
// among the app's resources of the given type, 0 when absent.
package resources;

import android.content.Context;

public final class ResourceLookup {
    public static final ResourceLookup INSTANCE = new ResourceLookup();

    private ResourceLookup() {
    }

    public int findId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
