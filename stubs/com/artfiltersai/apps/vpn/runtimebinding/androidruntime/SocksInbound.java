// Stand-in: the Xray core's SOCKS inbound, as the core stand-in (CoreController) runs it: SOCKS5
// without authentication on 127.0.0.1, CONNECT only, each connection relayed both ways. The system
// property "androidruntime.resolve" (an address, set by the start) points every host name a client
// asks for at that address, so that the hosts a config names are this machine's stand-ins.
package com.artfiltersai.apps.vpn.runtimebinding.androidruntime;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike Xray's SOCKS inbound, which also speaks SOCKS4 and SOCKS4a, can require username and
 * password and can relay UDP, this accepts only SOCKS5 CONNECT without authentication and closes
 * any other greeting without a reply. It connects straight to the requested host rather than
 * through the config's outbounds and routing. When the androidruntime.resolve property is set,
 * every requested domain name goes to that address instead of being looked up.
 */
final class SocksInbound {
    private final ServerSocket server;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final Thread accept;

    SocksInbound(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        accept = new Thread(this::acceptLoop, "core-socks-" + port);
        accept.setDaemon(true);
        accept.start();
    }

    boolean isOpen() {
        return !server.isClosed();
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket socket : open) {
            closeQuietly(socket);
        }
        // The port is free only once the accept thread has left accept(), so that a core started
        // right after this one can bind it.
        try {
            accept.join(5000L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                open.add(client);
                Thread t = new Thread(() -> serve(client), "core-socks-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        Socket upstream = null;
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            // Greeting: version 5, methods; only "no authentication" (0) is offered back.
            if (in.readUnsignedByte() != 5) {
                return;
            }
            byte[] methods = new byte[in.readUnsignedByte()];
            in.readFully(methods);
            out.write(new byte[]{5, 0});
            // Request: version, command, reserved, address type, address, port.
            int version = in.readUnsignedByte();
            int command = in.readUnsignedByte();
            in.readUnsignedByte();
            int type = in.readUnsignedByte();
            String host;
            if (type == 1) {
                byte[] a = new byte[4];
                in.readFully(a);
                host = InetAddress.getByAddress(a).getHostAddress();
            } else if (type == 4) {
                byte[] a = new byte[16];
                in.readFully(a);
                host = InetAddress.getByAddress(a).getHostAddress();
            } else if (type == 3) {
                byte[] name = new byte[in.readUnsignedByte()];
                in.readFully(name);
                host = new String(name, StandardCharsets.US_ASCII);
                String resolve = System.getProperty("androidruntime.resolve");
                if (resolve != null && !resolve.isEmpty()) {
                    host = resolve;
                }
            } else {
                reply(out, 8);
                return;
            }
            int port = in.readUnsignedShort();
            if (version != 5 || command != 1) {
                reply(out, 7);
                return;
            }
            try {
                upstream = new Socket();
                upstream.connect(new InetSocketAddress(host, port), 10_000);
            } catch (IOException e) {
                reply(out, 5);
                return;
            }
            open.add(upstream);
            reply(out, 0);
            Socket target = upstream;
            Thread back = new Thread(() -> pump(target, client), "core-socks-back");
            back.setDaemon(true);
            back.start();
            pump(client, target);
        } catch (IOException ignored) {
        } finally {
            if (upstream == null) {
                closeQuietly(client);
            }
        }
    }

    private static void reply(OutputStream out, int code) throws IOException {
        out.write(new byte[]{5, (byte) code, 0, 1, 0, 0, 0, 0, 0, 0});
        out.flush();
    }

    private void pump(Socket from, Socket to) {
        byte[] buffer = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            closeQuietly(from);
            closeQuietly(to);
            open.remove(from);
            open.remove(to);
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
