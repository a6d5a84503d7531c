/*
 * Collects independent helpers in a companion object: reflective loading of a generated `_Impl`
 * class, HTTP header building and validation, edge-effect pull handling that differs by API level,
 * image size checks that allow for rotation, forwarding of gesture start and end to the nearest
 * matching ancestor view, and strict parsing of a policy and server state into a
 * NativeAttemptBinding. The helpers share no state. headersOf relies on the two header validators,
 * and isRotatedLargeEnough relies on isLargeEnough. parseBoundAttemptPolicy relies on the
 * EXPIRES_RE and SESSION_RE patterns. Concrete subclasses must also supply the abstract members
 * declared at the end.
 */
package app.net

import http.Headers
import app.journal.NativeAttemptBinding
import app.journal.RunKey
import resize.ImageSize
import image.CacheStream
import httputil.Util
import app.nativesupport.NativeSupport.Companion.getIntInRange
import app.nativesupport.NativeSupport.Companion.getRequiredString
import app.nativesupport.NativeSupport.Companion.sha256String
import app.nativesupport.NativeSupport.Companion.toJsonString
import app.nativesupport.NativeSupport.Companion.validateJson
import health.toHealthPolicy
import util.Assertions
import util.StatementRunner
import compat.EdgeEffectApi31
import compat.EdgeEffectLegacy
import sdk.AndroidVersion
import platform.ThrowableMethods
import com.facebook.react.uimanager.H_2
import com.google.android.gms.internal.play_billing.G_2
import com.google.android.gms.internal.play_billing.L_2
import com.google.android.gms.internal.play_billing.M_2
import com.google.android.gms.internal.play_billing.Y_2
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EdgeEffect
import java.lang.reflect.Field
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

abstract class CommonUtils {
    companion object {
        @JvmField var cachedField: Field? = null
        @JvmField var cachedFieldLoaded: Boolean = false
        @JvmField var cachedClass: Class<*>? = null
        @JvmField var cachedClassLoaded: Boolean = false
        @JvmField var cachedClassField: Field? = null
        @JvmField var cachedClassFieldLoaded: Boolean = false
        @JvmField var extraField: Field? = null
        @JvmField var extraFieldLoaded: Boolean = false

        fun addSuppressedException(throwable: Throwable, exception: Throwable) {
            // Returns early when both arguments are the same object, because
            // Throwable.addSuppressed throws IllegalArgumentException on self-suppression.
            if (throwable === exception) return
            val version = AndroidVersion.apiLevel
            // An unknown API level is treated like a modern one and gets the direct call. On older
            // levels the reflective method is used, and nothing happens if that method is null.
            if (version == null || version >= Build.VERSION_CODES.KITKAT) {
                throwable.addSuppressed(exception)
                return
            }
            ThrowableMethods.addSuppressedExceptionMethod?.invoke(throwable, exception)
        }

        suspend fun runSuspendCall(runner: StatementRunner, message: String) {
            runner.execute(message) { Unit }
        }

        /**
         * Builds the implementation name from the nested class path. For example, class
         * com.x.Outer.Db gives package com.x, relative name Outer.Db and the class
         * com.x.Outer_Db_Impl. It then loads that class with initialization and calls its
         * no-argument constructor.
         */
        fun findAndInstantiateDatabaseImpl(klass: Class<*>): Any {
            var fullPackage = klass.`package`?.name ?: ""
            var name = klass.canonicalName!!
            if (fullPackage.isNotEmpty()) {
                // Strips the package prefix and its dot so that only the nested class path remains
                // to be flattened with underscores.
                name = name.substring(fullPackage.length + 1)
            }
            val postPackageName = name.replace('.', '_')
            val implName = postPackageName + "_Impl"

            return try {
                // A class in the default package has no package prefix, so the bare implementation
                // name is loaded.
                if (fullPackage.isEmpty()) {
                    Class.forName(implName, true, klass.classLoader)
                } else {
                    Class.forName("$fullPackage.$implName", true, klass.classLoader)
                }.getDeclaredConstructor().newInstance()
            } catch (e: ClassNotFoundException) {
                throw RuntimeException(
                    "Cannot find implementation for ${klass.canonicalName}. $implName does not exist. Is Room annotation processor correctly configured?",
                    e
                )
            } catch (e: IllegalAccessException) {
                throw RuntimeException(
                    "Cannot access the constructor ${klass.canonicalName}",
                    e
                )
            } catch (e: InstantiationException) {
                throw RuntimeException(
                    "Failed to create an instance of ${klass.canonicalName}",
                    e
                )
            }
        }

        /**
         * Below API 31 no distance can be queried, so 0 is reported.
         */
        fun getEdgeDistance(edgeEffect: EdgeEffect): Float =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) EdgeEffectApi31.getDistance(edgeEffect) else 0f

        fun headersOf(vararg namesAndValues: String): Headers {
            // An odd count would leave a name without a value, so it fails with
            // IllegalArgumentException.
            require(namesAndValues.size % 2 == 0) { "Expected alternating header names and values" }

            @Suppress("UNCHECKED_CAST")
            val trimmedAndValidData = (namesAndValues.clone() as Array<String>).apply {
                for (i in indices) {
                    val item = this[i]
                    require(item != null) { "Headers cannot be null" }
                    this[i] = item.trim()
                }
            }

            // Validation runs on the trimmed copy, pair by pair. For example, (" Accept ",
            // "text/html ") is stored as ["Accept", "text/html"].
            for (i in trimmedAndValidData.indices step 2) {
                val name = trimmedAndValidData[i]
                validateHeaderName(name)
                val value = trimmedAndValidData[i + 1]
                validateHeaderValue(value, name)
            }
            return Headers(trimmedAndValidData)
        }

        fun validateHeaderName(name: String) {
            require(name.isNotEmpty()) { "name is empty" }
            for (i in name.indices) {
                val c = name[i]
                // Allows only visible ASCII from 0x21 to 0x7E, so spaces, tabs, control characters
                // and non-ASCII all fail. A newline at index 3 is reported as 0x0a at 3.
                require(c in '!'..'~') { Util.format(
                    "Unexpected char %#04x at %d in header name: %s",
                    c.code,
                    i,
                    name
                ) }
            }
        }

        fun validateHeaderValue(value: String, name: String) {
            for (i in value.indices) {
                val c = value[i]
                // Values may be empty and may contain tabs and spaces, unlike names. The offending
                // value is left out of the message when the header counts as sensitive.
                require(c == '\t' || c in ' '..'~') {
                    Util.format(
                        "Unexpected char %#04x at %d in %s value",
                        c.code,
                        i,
                        name
                    ) + (if (Util.isSensitiveHeader(name)) "" else ": $value")
                }
            }
        }

        fun onPullDistance(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            // On API 31 and later the platform reports how much of the delta was consumed. Older
            // levels apply the pull and report the whole delta as consumed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) return EdgeEffectApi31.onPullDistance(edgeEffect, deltaDistance, displacement)
            EdgeEffectLegacy.onPull(edgeEffect, deltaDistance, displacement)
            return deltaDistance
        }

        // Both sides are scaled by 4/3 before comparing; 2048 is the limit when no size is given.
        fun isLargeEnough(width: Int, height: Int, maxSize: ImageSize?): Boolean {
            if (maxSize == null) {
                // Both dimensions must pass, and the scaled value is truncated to Int. A
                // 1536-pixel side becomes 2048 and passes, while 1535 becomes 2046 and fails.
                return (width * 1.3333334f).toInt() >= 2048 && (height * 1.3333334f).toInt() >= 2048
            }
            return (width * 1.3333334f).toInt() >= maxSize.width && (height * 1.3333334f).toInt() >= maxSize.height
        }

        fun notifyNativeGestureStarted(viewToSkip: ViewGroup, event: MotionEvent) {

            // Walks up the parent chain starting with the given view itself. It returns silently
            // if the top is reached without finding an H_2, and it asserts if a parent is not a
            // View.
            var ancestor: View = viewToSkip
            var rootView: H_2? = null
            while (rootView == null) {
                if (ancestor is H_2) {
                    rootView = ancestor
                } else {
                    val parent = ancestor.parent ?: return
                    Assertions.assertCondition(parent is View)
                    ancestor = parent as View
                }
            }
            // Passes the original view and event to the found ancestor through c. The end-gesture
            // variant below uses b instead.
            rootView.c(viewToSkip, event)
        }

        fun notifyNativeGestureEnded(viewToSkip: ViewGroup, event: MotionEvent) {
            var ancestor: View = viewToSkip
            var rootView: H_2? = null
            while (rootView == null) {
                if (ancestor is H_2) {
                    rootView = ancestor
                } else {
                    val parent = ancestor.parent ?: return
                    Assertions.assertCondition(parent is View)
                    ancestor = parent as View
                }
            }
            rootView.b(viewToSkip, event)
        }

        @JvmStatic
        fun parseBoundAttemptPolicy(
            config: String,
            serverState: String,
            runKey: RunKey,
            localNowMillis: Long,
            backgroundGraceMillis: Long,
        ): NativeAttemptBinding {
            try {
                // Caps the config at 128 × 1024 characters and the server state at 4096 before any
                // parsing.
                require(config.length <= 128 * 1024 && serverState.length <= 4096)
                val state = JSONObject(serverState)
                val stateKeys = setOf("version", "runId", "attemptId", "serverAttemptId", "sessionId", "expiresAt")
                // The state keys must be exactly the six listed, or those six plus deviceId. Any
                // missing or extra key is rejected.
                require(setOf(stateKeys, stateKeys + "deviceId").contains(state.keys().asSequence().toSet()))
                val deviceId = if (state.has("deviceId")) state.getRequiredString("deviceId") else null
                // deviceId is removed after it is read, so the later checks and the digest see
                // only the six core keys.
                state.remove("deviceId")
                state.getIntInRange("version", 1, 1)
                require(
                    state.getRequiredString("runId") == runKey.runId &&
                        state.getRequiredString("attemptId") == runKey.attemptId,
                )
                val serverAttemptId = state.getRequiredString("serverAttemptId")
                // Requires the canonical lowercase UUID form, so an uppercase or otherwise
                // non-canonical spelling fails the round trip.
                require(UUID.fromString(serverAttemptId).toString() == serverAttemptId)
                val sessionId = state.getRequiredString("sessionId")
                // Allows 1 to 19 digits with no leading zero. A 19-digit value above
                // Long.MAX_VALUE makes toLong throw, and that error is wrapped below.
                require(SESSION_RE.matcher(sessionId).matches() && sessionId.toLong() > 0)
                val stateExpires = state.getRequiredString("expiresAt")
                val policy = JSONObject(config)
                val healthPolicy = policy.optJSONObject("connectivity_validation")
                // For a version 2 connectivity policy, both raw texts are tokenized again and
                // validated. Each tokener must then be at end of input, where nextClean returns
                // the zero character, so trailing content is rejected.
                if (healthPolicy != null && healthPolicy.opt("version") == 2) {
                    val rawParser = JSONTokener(config).also { validateJson(it, 0) }
                    require(rawParser.nextClean() == Char.MIN_VALUE)
                    val stateParser = JSONTokener(serverState).also { validateJson(it, 0) }
                    require(stateParser.nextClean() == Char.MIN_VALUE)
                }
                require(policy.getRequiredString("expires_at") == stateExpires)
                require(EXPIRES_RE.matcher(stateExpires).matches())
                // The first 19 characters hold the date and time in seconds, which are parsed
                // strictly as UTC. For example, "2030-01-02T03:04:05.5Z" gives seconds
                // "2030-01-02T03:04:05".
                val seconds = stateExpires.substring(0, 19)
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
                    isLenient = false
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                val fraction = stateExpires.substring(19).takeIf { it.isNotEmpty() && it[0] == '.' }
                // Fraction digits are padded or cut to three. ".5" gives 500 ms, ".123456" gives
                // 123 ms, and no fraction gives 0.
                val milliseconds = fraction?.substring(1)?.takeWhile { it.isDigit() }
                val expiresAtMillis = requireNotNull(formatter.parse(seconds)).time +
                    (milliseconds?.padEnd(3, '0')?.take(3)?.toLong() ?: 0L)
                val remainingMillis = expiresAtMillis - localNowMillis
                // The expiry must still be ahead of localNowMillis, and adding the grace period
                // must not overflow. If expiry is 30000 ms ahead with 5000 ms of grace, the hard
                // deadline is 35000.
                require(remainingMillis > 0 && remainingMillis <= Long.MAX_VALUE - backgroundGraceMillis)
                val hardDeadline = remainingMillis + backgroundGraceMillis
                // connectivity_validation is required here, and getJSONObject throws if it is
                // absent, even though the version check above tolerated it being missing.
                val connectivity = policy.getJSONObject("connectivity_validation")
                val attempt = ConnectivityPolicyParser.parse(connectivity)
                // The digest covers the policy and the state without deviceId, serialized together
                // as a two-element JSON array.
                val digest = sha256String(
                    toJsonString(JSONArray().put(policy).put(state)),
                )
                // The health policy is optional and is built only when auto_session_health is
                // present.
                val health = policy.takeIf { it.has("auto_session_health") }?.getJSONObject("auto_session_health")?.let { hp ->
                    hp.toHealthPolicy(runKey, serverAttemptId, sessionId, stateExpires, deviceId)
                }
                return NativeAttemptBinding(
                    runKey,
                    serverAttemptId,
                    sessionId,
                    stateExpires,
                    expiresAtMillis,
                    hardDeadline,
                    attempt,
                    digest,
                    health,
                )
            } catch (error: RuntimeException) {
                throw IllegalArgumentException("Invalid bound attempt policy or identity", error)
            } catch (error: Exception) {
                throw IllegalArgumentException("Invalid bound attempt policy or identity", error)
            }
        }

        /**
         * Accepts only UTC expiries, either Z or +00:00, with an optional fraction of 1 to 6
         * digits.
         */
        private val EXPIRES_RE = Pattern.compile("[0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2}(?:\\.[0-9]{1,6})?(?:Z|\\+00:00)")
        fun isRotatedLargeEnough(image: CacheStream?, maxSize: ImageSize?): Boolean {
            // A missing image never counts as large enough.
            if (image == null) return false

            image.parseMetadataIfNeeded()
            val rotation = image.rotation

            // A quarter-turn rotation swaps the axes. A 1536×2048 image with rotation 90 is
            // checked as width 2048 and height 1536, and all other rotation values keep the stored
            // order.
            return if (rotation == 90 || rotation == 270) {
                image.parseMetadataIfNeeded()
                val height = image.height
                image.parseMetadataIfNeeded()
                isLargeEnough(
                    height,
                    image.width,
                    maxSize
                )
            } else {
                image.parseMetadataIfNeeded()
                val width = image.width
                image.parseMetadataIfNeeded()
                isLargeEnough(
                    width,
                    image.height,
                    maxSize
                )
            }
        }


        private val SESSION_RE = Pattern.compile("[1-9][0-9]{0,18}")
    }

    /**
     * Every concrete subclass must supply these members. The companion helpers above need no
     * instance.
     */
    abstract fun casField(variableHandleOwner: Y_2, expectedValue: G_2, updateValue: G_2): Boolean
    abstract fun casValue(variableHandleOwner: M_2, expectedValue: Any?, updateValue: Any?): Boolean
    abstract fun setNext(variableHandleOwner: L_2, updateValue: L_2)
    abstract fun setThread(variableHandleOwner: L_2, updateValue: Thread)
    abstract fun casNode(variableHandleOwner: M_2, expectedValue: L_2, updateValue: L_2): Boolean
    abstract fun obtainDescriptor(variableHandleOwner: Y_2): G_2
    abstract fun obtainRecord(variableHandleOwner: Y_2): L_2
}
