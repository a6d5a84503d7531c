// Stand-in: AndroidX activity's back event under an obfuscated name; no member is called.
package b;

public class j_2 {
}
