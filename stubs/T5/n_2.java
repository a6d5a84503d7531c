// Stand-in: react-native-screens' event-name pair (lifecycle event and its registration name)
// under an obfuscated name.
package T5;

public interface n_2 {
    String e();

    String g();
}
