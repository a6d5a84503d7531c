// Stand-in: Firebase components' OptionalProvider under another name: delegate is NOT_SET until
// provided; handler is the deferred handler waiting for it.
package app.inject;

import app.provider.Provider;

public class DeferredProvider {
    public static final Provider NOT_SET = () -> null;

    public volatile Provider delegate = NOT_SET;
    public com.facebook.react.uimanager.b_2 handler;
}
