// Stand-in: React Native's DefaultReactHost under an obfuscated name; a = the host, made once.
package b2;

import com.facebook.react.runtime.ReactHostImpl;

public final class b_2 {
    public static ReactHostImpl a;

    private b_2() {
    }
}
