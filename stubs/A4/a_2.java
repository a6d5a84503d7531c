// Stand-in: Material's R.styleable under an obfuscated name; d = BottomNavigationView
// (android:minHeight, compatShadowEnabled, itemHorizontalTranslationEnabled). Material's own attrs
// are not in this build's resources: 0 stands for them.
package A4;

public final class a_2 {
    public static final int[] d = {android.R.attr.minHeight, 0, 0};

    private a_2() {
    }
}
