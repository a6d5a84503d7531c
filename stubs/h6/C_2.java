// Stand-in: react-native-screens' ScreenFragment under an obfuscated name; c0 = its screen.
package h6;

public abstract class C_2 implements D_2 {
    public abstract Screen c0();

    public interface Screen {
        n_2 getActivityState();
    }
}
