// Stand-in: a library source object under an obfuscated name; only the type is used.
package J1;

public class t_2 {
}
