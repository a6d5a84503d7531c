// Stand-in: a library resource holder under an obfuscated name; only the type is used.
package H;

public class g_2 {
}
