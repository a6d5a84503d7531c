// Stand-in: React packages merged under one obfuscated name. Kind 2 is the app's own package, the
// one App adds after the autolinked list, and gives the host the app's module; the other kinds are
// autolinked library packages whose modules are not here.
package J0;

import com.artfiltersai.apps.vpn.ArtVpnNativeModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public final class a_2 implements U1.m_2 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        if (kind == 2) {
            return List.of(new ArtVpnNativeModule(reactContext));
        }
        return List.of();
    }
}
