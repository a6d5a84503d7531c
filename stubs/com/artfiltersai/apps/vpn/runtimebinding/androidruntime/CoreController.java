// Stand-in: the native Go core binding's CoreController (gomobile), which runs the Xray core. It is
// not a rebuild of Xray: startLoop reads the config's SOCKS inbound on 127.0.0.1 and serves SOCKS5
// CONNECT there (SocksInbound), so that traffic really travels through it; stopLoop closes it. A
// config it refuses makes it panic as a Go program does, on fd 2.
package com.artfiltersai.apps.vpn.runtimebinding.androidruntime;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CoreController {
    private final CoreCallbackHandler handler;
    private SocksInbound inbound;

    CoreController(CoreCallbackHandler handler) {
        this.handler = handler;
    }

    /**
     * Starts the core on the config and the tunnel's fd. The config must be an Xray JSON config with
     * outbounds and an inbound of protocol "socks" listening on 127.0.0.1 at a port from 1 to 65535;
     * anything else throws, as the core does for a config it can't load.
     */
    public synchronized void startLoop(String configJson, long tunFd) throws Exception {
        if (inbound != null) {
            throw new IllegalStateException("core already running");
        }
        if (tunFd < 0) {
            throw new IllegalArgumentException("invalid tun fd");
        }
        JSONObject config = new JSONObject(configJson);
        if (config.optJSONArray("outbounds") == null || config.getJSONArray("outbounds").length() == 0) {
            throw refuse("config has no outbounds");
        }
        JSONArray inbounds = config.optJSONArray("inbounds");
        int port = 0;
        for (int i = 0; inbounds != null && i < inbounds.length(); i++) {
            JSONObject in = inbounds.getJSONObject(i);
            if ("socks".equals(in.optString("protocol")) && "127.0.0.1".equals(in.optString("listen", "127.0.0.1"))) {
                port = in.optInt("port", 0);
                break;
            }
        }
        if (port < 1 || port > 65535) {
            throw refuse("config has no socks inbound on 127.0.0.1");
        }
        inbound = new SocksInbound(port);
        handler.startup();
        handler.onEmitStatus(0, "core started, socks inbound 127.0.0.1:" + port);
    }

    /** A config the core can't load: it panics at start, writing the reason to fd 2 as a Go program does. */
    private static IllegalArgumentException refuse(String reason) {
        try {
            // Not closed: the stream is fd 2 itself.
            FileOutputStream stderr = new FileOutputStream(FileDescriptor.err);
            stderr.write(("panic: " + reason + "\n").getBytes(StandardCharsets.UTF_8));
            stderr.flush();
        } catch (IOException e) {
            // The panic's line is lost; the refusal stands.
        }
        return new IllegalArgumentException(reason);
    }

    /** Stops the core; the callback's shutdown is told once for each loop that ran. */
    public void stopLoop() {
        SocksInbound stopping;
        synchronized (this) {
            stopping = inbound;
            inbound = null;
        }
        if (stopping != null) {
            stopping.close();
            handler.shutdown();
        }
    }

    public synchronized boolean getIsRunning() {
        return inbound != null && inbound.isOpen();
    }
}
