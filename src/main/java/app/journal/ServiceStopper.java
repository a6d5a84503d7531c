/*
 * Updates the journal's Properties when a service stops. It acts only if the stored service name
 * equals serviceName and returns whether the journal was released.
 */
package app.journal;

import java.util.Objects;
import java.util.Properties;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ServiceStopper implements Function1 {
    public final String serviceName;
    public final boolean closing;
    public final Function0 cleanupHook;

    public ServiceStopper(String serviceName, boolean closing, Function0 cleanupHook) {
        this.serviceName = serviceName;
        this.closing = closing;
        this.cleanupHook = cleanupHook;
    }

    @Override
    public final Object invoke(Object obj) {
        Properties localProperties = (Properties) obj;
        boolean stopped = false;
        if (Objects.equals(localProperties.getProperty("service"), this.serviceName)) {
            // Without closing, only a dirty owner's state changes, to stop_uncertain, and
            // ownership stays.
            if (!this.closing) {
                String owner = localProperties.getProperty("owner");
                if (owner != null && Objects.equals(localProperties.getProperty(owner + ".dirty"), "true")) {
                    localProperties.setProperty(owner + ".state", "stop_uncertain");
                }
            } else {
                // When closing, the cleanup hook runs before any key changes. The owner is marked
                // cancelled and clean, then the owner, service, serviceClosing and legacy keys are
                // removed, which leaves the journal open to an OwnerClaimFunction claim.
                this.cleanupHook.invoke();
                String owner = localProperties.getProperty("owner");
                if (owner != null) {
                    localProperties.setProperty(owner + ".state", "cancelled");
                    localProperties.setProperty(owner + ".dirty", "false");
                }
                localProperties.remove("owner");
                localProperties.remove("service");
                localProperties.remove("serviceClosing");
                localProperties.remove("legacy");
                stopped = true;
            }
        }
        return stopped;
    }
}
