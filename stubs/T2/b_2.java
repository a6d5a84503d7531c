// Stand-in: an autolinked React package under an obfuscated name; its modules are not here.
package T2;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public final class b_2 implements U1.m_2 {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return List.of();
    }
}
