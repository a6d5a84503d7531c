// Stand-in: React Native's DefaultReactHostDelegate; the host reads only its packages.
package com.facebook.react.defaults;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.runtime.hermes.HermesInstance;

import java.util.List;

public class DefaultReactHostDelegate {
    public final List<? extends U1.m_2> reactPackages;

    public DefaultReactHostDelegate(String jsMainModulePath, JSBundleLoader jsBundleLoader, List<? extends U1.m_2> reactPackages,
            HermesInstance jsRuntimeFactory, Object exceptionHandler, Object turboModuleManagerDelegateBuilder) {
        this.reactPackages = reactPackages;
    }
}
