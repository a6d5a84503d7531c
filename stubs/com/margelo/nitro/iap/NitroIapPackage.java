// Stand-in: react-native-iap's NitroIapPackage, an autolinked React package; its modules are not
// here.
package com.margelo.nitro.iap;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public final class NitroIapPackage implements U1.m_2 {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return List.of();
    }
}
