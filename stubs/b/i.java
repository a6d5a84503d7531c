// Stand-in: AndroidX's ComponentActivity under an obfuscated name; reportFullyDrawn is Activity's.
package b;

public class i extends android.app.Activity {
}
