// Stand-in: an autolinked React package under an obfuscated name; its modules are not here.
package c6;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public final class d_2 implements U1.m_2 {
    public d_2(int kind) {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return List.of();
    }
}
