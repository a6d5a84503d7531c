/*
 * Turns one two-argument call into several behaviours selected by variant, and passes the
 * remaining constructor arguments unchanged to its superclass. Variant 1 builds the TLS probe
 * stream that MultiFunction writes its HTTP probe to and reads the answer from. The other variants
 * either set a request header or pass b along with the arguments.
 */
package app.journal

import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import com.artfiltersai.apps.vpn.ArtXrayRuntime.RelayMuxProbeStream
import javax.net.ssl.SNIHostName
import javax.net.ssl.SNIServerName
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import tasks.ProbeCoroutines

class ProbeCallAdapter(
	arity: Int,
	receiver: Any?,
	owner: Class<*>,
	name: String,
	signature: String,
	flags1: Int,
	flags2: Int,
	val variant: Int,
) : j7.g_2(
	arity, receiver, owner, name, signature, flags1, flags2,
), Function2<Any?, Any?, Any?> {
	override fun invoke(p1: Any?, p2: Any?): Any? {
		return when (variant) {
            0 -> {
                (b as HttpURLConnection).setRequestProperty(p1 as String, p2 as String)
                Unit
            }
            1 -> (p1 as Proxy).run {
                val timeoutMs = (p2 as Number).toInt()
                // The socket is built on the proxy, so the TCP connection goes through it.
                val socket = Socket(this)
                try {
                    // An unresolved address leaves the hostname lookup to the proxy rather than to
                    // local DNS.
                    socket.connect(InetSocketAddress.createUnresolved("www.gstatic.com", 443), timeoutMs)
                    socket.setSoTimeout(timeoutMs)
                    // It is layered over the connected socket with autoClose true, so closing the
                    // TLS socket also closes the proxied one.
                    val tls = (SSLSocketFactory.getDefault() as SSLSocketFactory).createSocket(socket, "www.gstatic.com", 443, true) as SSLSocket
                    tls.setSoTimeout(timeoutMs)
                    // HTTPS endpoint identification makes the handshake check the certificate
                    // against the host name, and the SNI name is set explicitly.
                    tls.setSSLParameters(tls.sslParameters.apply { setEndpointIdentificationAlgorithm("HTTPS"); serverNames = listOf<SNIServerName>(SNIHostName("www.gstatic.com")) })
                    tls.startHandshake()
                    RelayMuxProbeStream(tls.inputStream, tls.outputStream) { tls.close() }
                } catch (error: Throwable) {
                    // On failure the raw socket is closed, any close error is suppressed, and the
                    // original error is rethrown.
                    runCatching { socket.close() }
                    throw error
                }
            }
            // Both remaining variants make the same call, with the continuation and the function
            // swapped into that order.
            2 -> ProbeCoroutines.create(p2 as Continuation<Any?>, p1 as Function1<Any?, Any?>, b)
            else -> ProbeCoroutines.create(p2 as Continuation<Any?>, p1 as Function1<Any?, Any?>, b)
		}
	}
}
