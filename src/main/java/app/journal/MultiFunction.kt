/*
 * Packs many unrelated two-argument callbacks into one Function2, whose behaviour is fixed by the
 * opcode given at construction. Each branch casts its arguments to the types it expects, so a call
 * with the wrong types throws ClassCastException. Any opcode above 19 takes the final branch. The
 * branches cover a relay connectivity probe, a warning log, coroutine-context folds that build,
 * count or apply ThreadContextElements, map lookups, a window-insets handler, a comparator and a
 * counter.
 */
package app.journal

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.WindowInsetsCompat
import com.artfiltersai.apps.vpn.ArtXrayRuntime
import com.artfiltersai.apps.vpn.ArtXrayRuntime.RelayMuxProbeStream
import com.facebook.react.bridge.DynamicFromMap
import com.facebook.react.bridge.ReadableMap
import java.io.Closeable
import java.net.Proxy
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.ThreadContextElement
import ordering.SimpleOrderInfo

class MultiFunction(val opcode: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (opcode) {
        0 -> {
            val proxy = p1 as Proxy
            val timeoutMs = p2 as Int
            // The last argument selects variant 1 of ProbeCallAdapter, so calling it opens the
            // proxied TLS stream with the given timeout.
            val openStream = ProbeCallAdapter(
                2,
                ArtXrayRuntime,
                ArtXrayRuntime::class.java,
                "openFreshRelayMuxTlsStream",
                "openFreshRelayMuxTlsStream(Ljava/net/Proxy;I)Lcom/artfiltersai/apps/vpn/ArtXrayRuntime\$RelayMuxProbeStream;",
                0,
                0,
                1,
            )
            // Opens a fresh relay stream and expects a 2xx/3xx answer to a plain HTTP probe
            val result = runCatching {
                require(timeoutMs > 0)
                (openStream(proxy, timeoutMs) as Closeable).use { closeable ->
                    val stream = closeable as RelayMuxProbeStream
                    val output = stream.output
                    // Connection: close asks the server to end the stream after its response.
                    output.write("GET /generate_204 HTTP/1.1\r\nHost: www.gstatic.com\r\nAccept: */*\r\nConnection: close\r\n\r\n".toByteArray())
                    output.flush()
                    // For a status line such as HTTP/1.1 204 No Content, the second of at most
                    // three fields parses to 204.
                    val status = ArtXrayRuntime.readLine(stream.input)
                        .split(' ', limit = 3)
                        .getOrNull(1)
                        ?.toIntOrNull()
                        ?: throw IllegalStateException("Relay mux canary returned an invalid HTTP status line.")
                    // Codes 200 to 399 pass, so a 404 fails.
                    check(status in 200 until 400) { "Relay mux canary failed with HTTP $status." }
                }
            }
            // Every failure, including a non-positive timeout, surfaces as this one exception, and
            // the original cause is not attached.
            if (result.isFailure) {
                throw IllegalStateException("Relay mux fresh-stream canary failed.")
            }
            Unit
        }
        1 -> {
            val phase = p1 as String
            val elapsedMs = p2 as Long
            Log.w("ArtXrayVpnService", "stage=relay_provider_p2p_failed phase=$phase elapsed_ms=$elapsedMs")
            Unit
        }
        2 -> {
            val acc = p1 as String
            val element = p2 as CoroutineContext.Element
            // Joins element strings: an empty accumulator plus A gives A, then A plus B gives A,
            // B.
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        }
        3 -> {
            val acc = p1 as CoroutineContext
            val element = p2 as CoroutineContext.Element
            // Folding a single element: replaces any element with the same key and keeps the interceptor last
            acc + element
        }
        4 -> DynamicFromMap.b(p1 as ReadableMap, p2 as String)
        5 -> DynamicFromMap.g(p1 as ReadableMap, p2 as String)
        6 -> DynamicFromMap.c(p1 as ReadableMap, p2 as String)
        7 -> DynamicFromMap.f(p1 as ReadableMap, p2 as String)
        8 -> DynamicFromMap.d(p1 as ReadableMap, p2 as String)
        9 -> DynamicFromMap.e(p1 as ReadableMap, p2 as String)
        10 -> DynamicFromMap.a(p1 as ReadableMap, p2 as String)
        11 -> DynamicFromMap.h(p1 as ReadableMap, p2 as String)
        12 -> {
            // The cast fails unless the view's layout params are FrameLayout.LayoutParams.
            val (view, insets) = p1 as View to p2 as WindowInsetsCompat
            val bars = insets.getInsets(647)
            (view.layoutParams as FrameLayout.LayoutParams).setMargins(bars.left, bars.top, bars.right, bars.bottom)
            // Returning CONSUMED stops the insets from being passed on to child views.
            WindowInsetsCompat.CONSUMED
        }
        // The second argument is ignored.
        13 -> p1 as Boolean
        14 -> (p1 as CoroutineContext) + (p2 as CoroutineContext.Element)
        15 -> (p1 as CoroutineContext) + (p2 as CoroutineContext.Element)
        16 -> {
            val first = p1 as SimpleOrderInfo
            val second = p2 as SimpleOrderInfo
            // Gives -1, 0 or 1; for example, sort keys 5 and 9 give -1.
            java.lang.Long.signum(first.sortKey - second.sortKey)
        }
        // Counts calls and ignores the element.
        17 -> (p1 as Int) + 1
        18 -> {
            val element = p2 as CoroutineContext.Element
            if (element is ThreadContextElement<*>) {
                // Starting from 0, the first ThreadContextElement becomes the result itself. The
                // next one finds a non-Int accumulator, counts it as 1 and gives 2, and each later
                // one adds one.
                val count = (p1 as? Int) ?: 1
                if (count == 0) element else count + 1
            } else {
                p1
            }
        }
        19 -> {
            val found = p1 as ThreadContextElement<*>?
            val element = p2 as CoroutineContext.Element
            // Keeps the first ThreadContextElement found and ignores later ones.
            found ?: element as? ThreadContextElement<*>
        }
        else -> {
            val state = p1 as z7.y_2
            val element = p2 as CoroutineContext.Element
            // The updateThreadContext value and its element go to the same index of two arrays,
            // which must have room for every such element, and the index then advances by one.
            if (element is ThreadContextElement<*>) {
                val value = element.updateThreadContext(state.a)
                val values = state.b
                val index = state.d
                values[index] = value
                val elements = state.c
                state.d = index + 1
                elements[index] = element
            }
            state
        }
    }
}
