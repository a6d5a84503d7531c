// Stand-in: AppCompat's ContextThemeWrapper under an obfuscated name; the platform's one.
package k;

public class c_2 extends android.view.ContextThemeWrapper {
}
