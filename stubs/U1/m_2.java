// Stand-in: React Native's ReactPackage under an obfuscated name: the modules a package gives the
// host.
package U1;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public interface m_2 {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
