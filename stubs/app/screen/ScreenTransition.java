// Stand-in: AndroidX fragments' special-effects transition (its operations) under another name.
package app.screen;

import java.util.ArrayList;

public class ScreenTransition {
    public final ArrayList<ScreenEntry> entries = new ArrayList<>();
}
