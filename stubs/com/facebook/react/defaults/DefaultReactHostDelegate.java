// Stand-in: React Native's DefaultReactHostDelegate; the host reads only its packages.
package com.facebook.react.defaults;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.runtime.hermes.HermesInstance;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DefaultReactHostDelegate {
    public final List<? extends U1.m_2> reactPackages;

    /**
     * Only the packages are kept; React Native's delegate keeps every argument.
     */
    public DefaultReactHostDelegate(String jsMainModulePath, JSBundleLoader jsBundleLoader, List<? extends U1.m_2> reactPackages,
            HermesInstance jsRuntimeFactory, Function1<? super Exception, Unit> exceptionHandler,
            DefaultTurboModuleManagerDelegate.Builder turboModuleManagerDelegateBuilder) {
        this.reactPackages = reactPackages;
    }
}
