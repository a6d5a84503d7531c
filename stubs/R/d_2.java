// Stand-in: AndroidX DataStore's Preferences.Key under an obfuscated name.
package R;

public class d_2 {
}
