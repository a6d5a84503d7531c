package com.artfiltersai.apps.vpn

import app.journal.ProbeCallAdapter
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream
import java.net.Proxy

/** The relay mux probe: a fresh TLS stream through the tunnel's proxy, and the reading of its answer. */
object ArtXrayRuntime {
    /** A probe stream over one TLS connection; close closes the connection. */
    class RelayMuxProbeStream(
        @JvmField val input: InputStream,
        @JvmField val output: OutputStream,
        private val onClose: () -> Unit,
    ) : Closeable {
        override fun close() = onClose()
    }

    /** Opens a fresh TLS stream through the proxy (ProbeCallAdapter variant 1 does the connecting). */
    @JvmStatic
    fun openFreshRelayMuxTlsStream(proxy: Proxy, timeoutMs: Int): RelayMuxProbeStream =
        ProbeCallAdapter(2, this, ArtXrayRuntime::class.java, "openFreshRelayMuxTlsStream", "", 0, 0, 1)
            .invoke(proxy, timeoutMs) as RelayMuxProbeStream

    /** One line of an HTTP head, without its CR LF; at most 8 KiB. */
    @JvmStatic
    fun readLine(input: InputStream): String {
        val line = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b < 0) {
                if (line.size() == 0) throw EOFException("Relay mux stream ended before a line.")
                break
            }
            if (b == '\n'.code) break
            check(line.size() < 8192) { "Relay mux line is too long." }
            line.write(b)
        }
        return String(line.toByteArray(), Charsets.ISO_8859_1).removeSuffix("\r")
    }
}
