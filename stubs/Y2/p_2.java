// Stand-in: an AsyncStorage Room database under an obfuscated name; holds nothing.
package Y2;

public class p_2 {
}
