// Stand-in: an autolinked React package under an obfuscated name; its modules are not here.
package M6;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public final class e implements U1.m_2 {
    public e(int kind) {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return List.of();
    }
}
