/*
 * Static helpers for a React Native Android layer: they cache display metrics and export them as
 * bridge maps, filter events per view, write and strictly check JSON, hash configurations with
 * SHA-256, normalize IP addresses, check ranges, parse protocol names and find cursor columns. The
 * only shared state is the two metrics fields. initDisplayMetrics or
 * initDisplayMetricsIfNotInitialized must run before getRealDisplayMetrics or getWindowMetricsMap,
 * or those throw IllegalStateException. computeConfigHash feeds sha256String, which feeds
 * sha256Hex. Column lookup runs from requireColumnIndex through indexOfColumn to
 * indexOfExactColumn.
 */
package app.nativesupport

import D7.E_2
import M0.r_2
import Y0.j_2
import Y2.q_2
import android.content.Context
import android.os.Build
import android.os.Trace
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableNativeMap
import com.google.android.gms.internal.play_billing.C1_2
import com.google.android.gms.internal.play_billing.D1_2
import com.google.android.gms.internal.play_billing.J0_2
import g5.b_2
import java.io.IOException
import java.net.InetAddress
import java.security.MessageDigest
import java.util.Locale
import java.util.regex.Pattern
import l4.g_2
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import v0.c_2

/**
 * Subclasses supply the five abstract primitives at the bottom, while the companion holds the
 * helpers, which need no instance.
 */
abstract class NativeSupport {
    companion object {
        @JvmField
        var displayMetrics: DisplayMetrics? = null
        @JvmField
        var realDisplayMetrics: DisplayMetrics? = null

        fun beginTrace(sectionName: String) {
            Trace.beginSection(r_2.o(sectionName))
        }

        /**
         * Converts one metrics object into the bridge map shape, turning densityDpi into a double;
         * for example, density 2.75 gives "scale" 2.75, and width and height stay in pixels.
         */
        fun toMetricsMap(metrics: DisplayMetrics, fontScale: Double): WritableNativeMap {
            val map = WritableNativeMap()
            map.putInt("width", metrics.widthPixels)
            map.putInt("height", metrics.heightPixels)
            map.putDouble("scale", metrics.density.toDouble())
            map.putDouble("fontScale", fontScale)
            map.putDouble("densityDpi", metrics.densityDpi.toDouble())
            return map
        }

        /**
         * Returns true only for the three listed event names; null or any other string gives
         * false.
         */
        fun isPointerExitEvent(eventTypeString: String?): Boolean {
            return when (eventTypeString) {
                "topPointerUp", "topPointerOut", "topPointerLeave" -> true
                else -> false
            }
        }

        fun initDisplayMetrics(context: Context) {
            val contextDisplayMetrics = context.resources.displayMetrics
            this.displayMetrics = contextDisplayMetrics
            // Fills a separate object through setTo so that getRealMetrics cannot overwrite the
            // resource metrics held in displayMetrics.
            val realMetrics = DisplayMetrics()
            realMetrics.setTo(contextDisplayMetrics)
            try {
                val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                // If the window service or display call throws, realMetrics keeps the copied
                // resource values instead of leaving the holder uninitialized.
                display.getRealMetrics(realMetrics)
            } catch (unused: Exception) {
            }
            // Reassigns scaledDensity from the resource metrics whatever getRealMetrics wrote, so
            // both maps carry the same font scaling.
            realMetrics.scaledDensity = contextDisplayMetrics.scaledDensity
            // This assignment comes last, so the initialized check sees null until the real
            // metrics are complete.
            realDisplayMetrics = realMetrics
        }

        fun initDisplayMetricsIfNotInitialized(context: Context) {
            // Only realDisplayMetrics is tested, so a context passed later never refreshes the
            // cached values.
            if (realDisplayMetrics != null) {
                return
            }
            initDisplayMetrics(context)
        }

        fun getRealDisplayMetrics(): DisplayMetrics {
            return realDisplayMetrics
                ?: throw IllegalStateException("DisplayMetricsHolder must be initialized with initDisplayMetricsIfNotInitialized or initDisplayMetrics")
        }

        /**
         * Both fields must be set, and the same fontScale goes into both nested maps, so only the
         * pixel sizes and densities differ between them.
         */
        fun getWindowMetricsMap(fontScale: Double): WritableNativeMap {
            val windowMetrics = displayMetrics
                ?: throw IllegalStateException("DisplayMetricsHolder must be initialized with initDisplayMetricsIfNotInitialized or initDisplayMetrics")
            val screenMetrics = realDisplayMetrics
                ?: throw IllegalStateException("DisplayMetricsHolder must be initialized with initDisplayMetricsIfNotInitialized or initDisplayMetrics")

            return WritableNativeMap().apply {
                putMap("windowPhysicalPixels", toMetricsMap(windowMetrics, fontScale))
                putMap("screenPhysicalPixels", toMetricsMap(screenMetrics, fontScale))
            }
        }

        /**
         * A null view accepts every event, and the listed ordinals pass without looking at the
         * view.
         */
        fun shouldDispatchEvent(view: View?, event: q_2): Boolean {
            if (view == null) {
                return true
            }
            // Event types at these ordinals are always dispatched.
            when (event.ordinal) {
                0, 1, 2, 3, 4, 5, 12, 13 -> return true
                else -> {}
            }

            // The view tag 2131231122 holds a bitmask of the event types the view listens to.
            return (view.getTag(2131231122) as? Int)
                ?.and(1 shl event.ordinal)
                ?.let { it != 0 }
                ?: false
        }

        /**
         * Returns the room left after offset, capped at limit: offset 3, limit 10, available 8
         * gives min(5, 10) = 5, and offset 9 gives 0.
         */
        fun clamp(offset: Int, limit: Int, available: Int): Int {
            return minOf(maxOf(0, available - offset), limit)
        }

        @JvmStatic
        fun toJsonString(value: Any?): String {
            // Serializes recursively: object keys are collected into a list, passed through
            // V6.j_2.R and each written as a quoted key followed by its serialized value, and
            // arrays are walked by index.
            return when (value) {
                is JSONObject -> V6.j_2.R(value.keys().asSequence().toList()).joinToString(
                    separator = ",",
                    prefix = "{",
                    postfix = "}",
                    transform = { key -> JSONObject.quote(key) + ":" + toJsonString(value.opt(key)) }
                )
                is JSONArray -> (0 until value.length()).joinToString(
                    separator = ",",
                    prefix = "[",
                    postfix = "]",
                    transform = { index -> toJsonString(value.opt(index)) }
                )
                is String -> JSONObject.quote(value)
                // Both Kotlin null and the org.json NULL sentinel print as the bare literal;
                // numbers and booleans fall through to toString.
                null, JSONObject.NULL -> "null"
                else -> value.toString()
            }
        }

        @JvmStatic
        @JvmName("normalizeIp")
        fun normalizeIpAddress(input: String): String {
            // Only hex digits, colons and dots may appear, so input with spaces or other letters
            // fails with IllegalArgumentException before any lookup.
            require(Pattern.compile("[0-9A-Fa-f:.]+").matcher(input).matches())
            if (!input.contains(':')) {
                val octets = input.split('.')
                require(octets.size == 4)
                for (octet in octets) {
                    require(Pattern.compile("[0-9]{1,3}").matcher(octet).matches())
                    val value = octet.toInt()
                    require(value in 0..255)
                }
            }
            // Lowercasing with Locale.US keeps IPv6 hex digits the same on every device locale.
            return requireNotNull(InetAddress.getByName(input).hostAddress).lowercase(Locale.US)
        }

        fun getUninterruptibly(future: b_2) {
            var interrupted = false
            try {
                // The future must already be done, so the loop below only retries get after
                // interrupts and never waits on unfinished work.
                check(future.isDone) { g_2.f("Future was expected to be done: %s", future) }
                while (true) {
                    // The value from get is discarded, and any exception other than
                    // InterruptedException leaves the method at once.
                    try {
                        future.get()
                        break
                    } catch (_: InterruptedException) {
                        interrupted = true
                    }
                }
            } finally {
                // Sets the interrupt flag again if any interrupt was swallowed, so callers still
                // see it.
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }

        @JvmStatic
        fun wrapFailure(exception: Throwable): Any {
            return N0.a_2.g(exception)
        }

        // Other names the callers use for wrapFailure.
        @JvmStatic
        fun createFailure(exception: Throwable): Any = wrapFailure(exception)

        fun report(exception: Throwable): Any = wrapFailure(exception)

        /**
         * Throws through j_2.c when a check fails: offset 2, count 5 and arrayLength 6 give 7 > 6,
         * so the fourth check fails; note the unusual parameter order.
         */
        fun checkRanges(offset: Int, otherLength: Int, otherOffset: Int, length: Int, arrayLength: Int) {
            j_2.c(length >= 0, "count (%d) ! >= 0", length)
            j_2.c(offset >= 0, "offset (%d) ! >= 0", offset)
            j_2.c(otherOffset >= 0, "otherOffset (%d) ! >= 0", otherOffset)
            j_2.c(offset + length <= arrayLength, "offset (%d) + count (%d) ! <= %d", offset, length, arrayLength)
            j_2.c(otherOffset + length <= otherLength, "otherOffset (%d) + count (%d) ! <= %d", otherOffset, length, otherLength)
        }

        fun rethrowIfFailure(value: Any?) {
            // Throws whatever non-null Throwable U6.g_2.a returns for the value; otherwise the
            // method returns normally.
            if (U6.g_2.a(value) != null) {
                throw U6.g_2.a(value)!!
            }
        }

        @JvmStatic
        fun sha256String(text: String): String {
            // Encodes as UTF-8 so that the same text hashes the same on every device.
            return sha256Hex(text.toByteArray(Charsets.UTF_8))
        }

        @JvmStatic
        fun computeConfigHash(
            config: String,
            tunnelName: String,
            apiProtocol: String?,
            packages: List<String>,
            headerValuesJson: String?
        ): String {
            // The field order is fixed and part of the hash, so reordering, adding or removing an
            // element changes every stored hash.
            val input = JSONArray().apply {
                put(config)
                put(tunnelName)
                put(apiProtocol)
                // The package list is nested as its own array, in the order given.
                put(JSONArray(packages))
                // A null header string is left out entirely, which gives a four-element array
                // instead of five.
                if (headerValuesJson != null) {
                    put(headerValuesJson)
                }
            }
            return sha256String(input.toString())
        }

        @JvmStatic
        fun JSONObject.getRequiredString(name: String): String {
            // A missing key throws JSONException from get; a value that is not a string, such as
            // {"port":8080}, throws "Invalid port".
            return get(name) as? String ?: throw IllegalArgumentException("Invalid $name")
        }

        @JvmStatic
        fun JSONObject.getIntInRange(key: String, min: Int, max: Int): Int {
            val value = get(key)
            // Only integral JSON values pass, so 5.0 or "5" is rejected even when in range.
            require(value is Int || value is Long)
            val number = (value as Number).toLong()
            // Bounds are inclusive and compared as Long, so a large Long such as 70000 with max
            // 65535 fails before toInt can truncate it.
            require(number in min.toLong()..max.toLong())
            return number.toInt()
        }

        // Checks the JSON syntax, rejecting duplicate keys and nesting deeper than 64 levels.
        fun validateJson(tokener: JSONTokener, depth: Int) {
            // Each nested array or object adds one level, and the caller sets the starting depth.
            require(depth <= 64) { "JSON nesting limit" }
            // nextClean skips whitespace and returns the zero character at end of input.
            val firstChar = tokener.nextClean()
            when (firstChar) {
                '[' -> {
                    // An empty array is accepted at once; otherwise the peeked character is pushed
                    // back so that the element check reads it.
                    if (tokener.nextClean() != ']') {
                        tokener.back()
                        while (true) {
                            validateJson(tokener, depth + 1)
                            val next = tokener.nextClean()
                            if (next != ',') {
                                require(next == ']') { "Invalid JSON array" }
                                break
                            }
                        }
                    }
                }
                '{' -> {
                    // The key set belongs to this object only, so the same key in a sibling or
                    // nested object is allowed.
                    val keys = LinkedHashSet<String>()
                    if (tokener.nextClean() != '}') {
                        tokener.back()
                        while (true) {
                            // Keys must begin with a double quote, which rejects the unquoted or
                            // single-quoted keys that JSONTokener alone would accept.
                            require(tokener.nextClean() == '"') { "Invalid JSON key" }
                            tokener.back()
                            val key = tokener.nextValue() as? String ?: throw IllegalArgumentException("Invalid JSON key")
                            require(keys.add(key)) { "Duplicate JSON key" }
                            require(tokener.nextClean() == ':')
                            validateJson(tokener, depth + 1)
                            val next = tokener.nextClean()
                            if (next != ',') {
                                require(next == '}') { "Invalid JSON object" }
                                break
                            }
                        }
                    }
                }
                '"' -> {
                    tokener.back()
                    // nextValue parses the quoted string and checks that the result is really a
                    // String.
                    require(tokener.nextValue() is String)
                }
                '\u0000' -> throw IllegalArgumentException("Failed requirement.")
                else -> {
                    // Covers numbers, true, false and null; bare words that JSONTokener reads as
                    // unquoted strings fail the type check.
                    tokener.back()
                    val value = tokener.nextValue()
                    require(value is Number || value is Boolean || value == JSONObject.NULL)
                }
            }
        }
        @JvmStatic
        fun sha256Hex(bytes: ByteArray): String {
            val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
            // Formats each byte as two lowercase hex digits, turning negative bytes into unsigned
            // values (-1 becomes "ff"), for 64 characters in total.
            return digest.joinToString(separator = "") { byte -> "%02x".format(byte) }
        }

        fun parseProtocol(protocol: String): E_2 {
            // Matching is exact and case-sensitive, so "HTTP/1.1" throws IOException.
            return when (protocol) {
                "quic" -> E_2.QUIC
                "h2_prior_knowledge" -> E_2.H2_PRIOR_KNOWLEDGE
                "h2" -> E_2.HTTP_2
                "http/1.1" -> E_2.HTTP_1_1
                "http/1.0" -> E_2.HTTP_1_0
                "spdy/3.1" -> E_2.SPDY_3
                else -> throw IOException("Unexpected protocol: $protocol")
            }
        }

        /**
         * Returns the first column whose name matches exactly, or -1 if none does.
         */
        fun c_2.indexOfExactColumn(name: String): Int {
            for (i in 0 until columnCount) {
                if (name == getColumnName(i)) {
                    return i
                }
            }
            return -1
        }

        fun c_2.indexOfColumn(columnName: String): Int {
            val exactIndex = indexOfExactColumn(columnName)
            if (exactIndex >= 0) {
                return exactIndex
            }

            // Tries the name wrapped in backticks next, for columns reported with quoted names.
            val quotedIndex = indexOfExactColumn("`$columnName`")
            if (quotedIndex >= 0) {
                return quotedIndex
            }

            // On API 25 and below, it also accepts a qualified name: "id" matches "t.id" or
            // "`t.id`", and the length test skips names too short to hold a prefix and dot.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && columnName.isNotEmpty()) {
                val suffixUnquoted = ".$columnName"
                val suffixQuoted = ".$columnName`"
                for (i in 0 until columnCount) {
                    val candidate = getColumnName(i)
                    if (candidate.length < columnName.length + 2) {
                        continue
                    }
                    if (candidate.endsWith(suffixUnquoted)) {
                        return i
                    }
                    if (candidate[0] == '`' && candidate.endsWith(suffixQuoted)) {
                        return i
                    }
                }
            }

            return -1
        }

        fun c_2.requireColumnIndex(columnName: String): Int {
            val index = indexOfColumn(columnName)
            if (index >= 0) {
                return index
            }

            // The message lists every column name so that a missing column can be traced.
            val columns = List(columnCount) { i -> getColumnName(i) }.joinToString()
            throw IllegalArgumentException("Column '$columnName' does not exist. Available columns: [$columns]")
        }

        fun getOrCreateForContext(context: ReactContext): o2.c_2 {
            // Returns one instance per context, keyed in the map o2.c_2.g and created on first
            // use.
            return o2.c_2.g.getOrPut(context) { o2.c_2(context) }
        }
    }

    /**
     * The three compare-and-set methods return a Boolean result, and the two setters change a
     * node's link or thread; subclasses supply all five.
     */
    abstract fun compareAndSetWaiters(owner: D1_2, expect: C1_2?, update: C1_2?): Boolean
    abstract fun compareAndSetValue(owner: D1_2, expect: Any?, update: Any?): Boolean
    abstract fun compareAndSetListeners(owner: D1_2, expect: J0_2?, update: J0_2?): Boolean
    abstract fun setNextWaiter(node: C1_2, next: C1_2?)
    abstract fun setWaiterThread(node: C1_2, thread: Thread?)
}
