package app.relay2;

import java.util.Set;

/**
 * Failure codes the native carrier probe reports in its "error_code" and that pass through as
 * they are; any other code becomes "carrier_probe_failed".
 */
public final class CarrierProbeErrors {
    public static final Set<String> carrierProbeErrors = V6.B.u(
        "carrier_probe_config_failed", "carrier_probe_fd_failed", "carrier_probe_dial_failed",
        "carrier_probe_rejected", "carrier_probe_exchange_failed"
    );

    private CarrierProbeErrors() {
    }
}
