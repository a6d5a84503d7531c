/*
 * One Function1 with three behaviours chosen by kind, each working against serviceName. Kind 0
 * releases a Properties record held by this service. Kind 1 claims the record for serviceName. Any
 * other kind combines a string argument with serviceName.
 */
package app.journal;

import java.util.Properties;
import java.util.UUID;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceStateUpdater implements Function1 {
    public final int kind;
    public final String serviceName;

    public ServiceStateUpdater(String serviceName, int kind) {
        this.kind = kind;
        this.serviceName = serviceName;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Properties properties = (Properties) obj;
                Intrinsics.checkNotNullParameter(properties, "p");
                // Acts only when the record names this service; otherwise it returns false and
                // leaves the properties unchanged. On a match it sets serviceClosing and, if an
                // owner is recorded, writes cancelled under that owner's ".state" key.
                if (!Intrinsics.areEqual(properties.getProperty("service"), this.serviceName)) {
                    return Boolean.FALSE;
                }
                properties.setProperty("serviceClosing", "true");
                String owner = properties.getProperty("owner");
                if (owner != null) {
                    properties.setProperty(owner.concat(".state"), "cancelled");
                }
                return Boolean.TRUE;
            case 1:
                Properties properties2 = (Properties) obj;
                Intrinsics.checkNotNullParameter(properties2, "p");
                // The result is discarded; the parse throws IllegalArgumentException when
                // serviceName is not a UUID, before any property changes.
                UUID.fromString(this.serviceName);
                // The previous owner is cancelled only when a service was already recorded and
                // that owner's ".dirty" key is exactly "true". Example: owner=a with a.dirty=true
                // sets a.state=cancelled.
                if (properties2.getProperty("service") != null) {
                    String previousOwner = properties2.getProperty("owner");
                    if (previousOwner != null && Intrinsics.areEqual(properties2.getProperty(previousOwner.concat(".dirty")), "true")) {
                        properties2.setProperty(previousOwner.concat(".state"), "cancelled");
                    }
                }
                properties2.setProperty("service", this.serviceName);
                // Returns what Properties.remove gives back: the old serviceClosing value, or null
                // when none was set.
                return properties2.remove("serviceClosing");
            default:
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(str2, "it");
                boolean blank = s7.f_2.V(str2);
                String str3 = this.serviceName;
                if (!blank) {
                    return com.margelo.nitro.iap.f_2.g(str3, str2);
                }
                // When V is true for the argument, the longer of the two strings is returned, and
                // the argument wins ties. Example: two strings of length 4 return the argument.
                if (str2.length() >= str3.length()) {
                    return str2;
                }
                return str3;
        }
    }
}
