// Stand-in: a kotlinx.coroutines select clause fence under an obfuscated name; nothing is called.
package C7;

public class c_2 {
}
