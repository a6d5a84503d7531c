// Stand-in: a library owner object under an obfuscated name; only the type is used.
package A1;

public class n_2 {
}
