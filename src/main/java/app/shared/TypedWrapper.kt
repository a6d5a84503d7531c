/*
 * Gathers many unrelated callback and helper roles behind one class. The integer kind records
 * which role an instance plays, and the single delegate field holds the object that role works on.
 * Each constructor fixes a kind and builds or receives the delegate. Each method casts delegate to
 * the type its own role expects, so a method only works on a wrapper built for that role. The
 * roles include a one-way binder send, delivery of dialog-view and activity results, a UDP
 * descriptor bound to one network, image format dispatch, building a primitive set from a checked
 * keyset, and task completion.
 */
package app.shared

import android.graphics.ColorSpace
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.profileinstaller.ProfileInstallReceiver
import com.google.android.gms.internal.measurement.L1_2
import com.google.android.gms.internal.measurement.g2_2
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import org.asyncstorage.legacy_storage.StorageDb
import java.io.CharConversionException
import java.io.FileNotFoundException
import java.net.DatagramSocket
import java.net.SocketAddress
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import A1.t_2
import N.P_2
import N.S_2
import N.Z_2
import N.a0_2
import N.h
import V4.d_2
import W3.m_2
import Z.O
import Z.U_2
import Z.u_2
import b4.j_2
import c4.n_2
import g.G_2
import m.i0_2
import m.m1
import o5.F_2
import o5.W_2
import o5.h0_2
import x7.r_2
import z4.i
import app.relay2.AndroidNetworkRef
import app.relay2.OnceCloseable
import app.relay2.NetworkCallbackCloser
import app.relay2.NetworkFailure
import app.relay2.NetworkResolver
import app.relay2.NetworkWatch
import app.relay2.NoopCloseable
import app.relay2.RelayNetworkCallback
import app.relay2.RelayResource
import app.relay2.RelayStateException
import app.relay2.ReleasableFd
import app.journal.ActionRunnable

/**
 * Holds one of several delegates; [kind] tells which one [delegate] is.
 */
class TypedWrapper(val kind: Int, var delegate: Any?) :
    t_2<Any?>, F1.b_2, h<Any?>, Observer<LifecycleOwner?>, d.c_2<Any?>, j_2<Any?, Any?>, i0_2, m1, k0.c_2 {

    constructor(source: J1.t_2) : this(29, Y0.i(0))

    /**
     * Kinds 6, 7, 9 and 14 build their own delegate. Kind 27 keeps it null, and any other kind
     * falls back to an empty HashSet.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            // From API 26 up H.i is used, and below that H.h; both receive this wrapper.
            6 -> delegate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) H.i(this) else H.h(this)
            7 -> delegate = LinkedHashSet<Any?>()
            9 -> delegate = r_2.a(a0_2.b)
            14 -> delegate = S2.g_2()
            // Kind 27 keeps no delegate.
            27 -> {}
            else -> delegate = HashSet<Any?>()
        }
    }

    /**
     * Kind 4 picks its delegate by API level: from API 30 a controller from G.w_2 that also stores
     * the view in its c field, and below that A1.m_2.
     */
    constructor(view: View) : this(4, null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val controller = G.w_2(4, view)
            controller.c = view
            delegate = controller
        } else {
            delegate = A1.m_2(4, view)
        }
    }

    /**
     * The measurer becomes the kind 1 delegate, and d() forwards to it.
     */
    constructor(owner: A1.n_2, measurer: t_2<Any?>) : this(1, measurer)

    constructor(text: EditText) : this(17, z1.a_2(text))

    constructor(db: StorageDb) : this(18, db.l())

    /**
     * No core threads, no practical maximum and a 60 second idle timeout; the SynchronousQueue
     * holds no tasks, so each submit goes to an idle thread or starts a new one.
     */
    constructor(threadFactory: E7.a_2) : this(
        5,
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), threadFactory)
    )

    override suspend fun a(function: suspend (Any?) -> Any?): Any? {
        return (delegate as h<Any?>).a { value -> function(value) }
    }

    /**
     * Builds the binder call by hand: the interface token, then a presence int, then the request's
     * parcel form, sent as transaction code 1.
     */
    override fun accept(client: Any?, source: Any?) {
        val service: com.google.android.gms.internal.auth.a_2 = (client as e4.c_2).t() as e4.a_2
        val request = delegate as n_2?
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.c)
        // The 0 or 1 tells the receiving side whether a parcelable follows, so a null request
        // still gives a well-formed parcel.
        if (request == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            request.writeToParcel(parcel, 0)
        }
        try {
            // FLAG_ONEWAY needs no reply parcel, hence the null. finally recycles the parcel even
            // when transact throws, and in that case source.b(null) is never reached.
            service.b.transact(1, parcel, null, IBinder.FLAG_ONEWAY)
        } finally {
            parcel.recycle()
        }
        (source as i).b(null)
    }

    override fun b(): x7.b_2<Any?> {
        return (delegate as h<Any?>).b()
    }

    /**
     * A V4.j_2 value is returned unchanged. Any other value is wrapped in V4.b_2 with the
     * delegate's e() negated, so an e() of 5 gives an offset of -5.
     */
    fun withNegatedOffset(value: d_2): d_2 {
        if (value is V4.j_2) {
            return value
        }
        return V4.b_2(-(delegate as V4.i).e(), value)
    }

    override fun d(item: Any?): Int {
        return (delegate as t_2<Any?>).d((item as A1.i).b.t())
    }

    /**
     * Acts only on a non-null owner while the dialog fragment's v0 flag is set. Its view is
     * installed as the content of dialog z0 when that dialog exists.
     */
    override fun onChanged(value: LifecycleOwner?) {
        val dialogFragment = delegate as u_2
        if (value != null && dialogFragment.v0) {
            val view: View = dialogFragment.U()
            if (view.parent != null) {
                // A view can have only one parent, so a view already placed in a container cannot
                // also become the dialog's content.
                throw IllegalStateException("DialogFragment can not be attached to a container view")
            }
            val dialog = dialogFragment.z0
            if (dialog != null) {
                if (U_2.L(Log.DEBUG)) {
                    Log.d("FragmentManager", "DialogFragment $this setting the content view on $dialog")
                }
                dialog.setContentView(view)
                return
            }
        }
    }

    override fun f() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun g(result: Any?) {
        val activityResult = result as d.b_2
        val fragmentManager = delegate as U_2
        // pollLast takes the newest pending launch, so results pair with launches last in, first
        // out; the entry gives the fragment's who key and request code.
        val info: O? = fragmentManager.F.pollLast()
        // An empty queue means nothing was launched, so the result is logged and dropped.
        if (info == null) {
            Log.w("FragmentManager", "No Activities were started for result for $this")
            return
        }
        val who = info.a
        val requestCode = info.b
        // A fragment no longer found under who drops the result with a warning instead of
        // throwing.
        val fragment = fragmentManager.c.e(who)
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
            return
        }
        fragment.z(requestCode, activityResult.a, activityResult.b)
    }

    /**
     * Tries each network in ConnectivityManager order and returns a descriptor for the first one
     * that passes. That network gets a UDP socket bound to it, which is then protected from the
     * VPN and bound locally. The socket is duplicated as a descriptor, the original is closed, and
     * the duplicate is detached to a raw fd.
     */
    fun openBoundSocket(): ReleasableFd {
        val resolver = delegate as NetworkResolver
        val connectivityManager = resolver.connectivityManager
        val allNetworks = connectivityManager.allNetworks
        val networks = ArrayList<AndroidNetworkRef>(allNetworks.size)
        for (network in allNetworks) {
            networks.add(AndroidNetworkRef(network))
        }
        // Having no networks at all is reported as no_network before any per-network check runs.
        if (networks.isEmpty()) {
            throw RelayStateException("no_network")
        }
        // failure keeps only the most recent rejection reason, so the final exception names why
        // the last candidate failed.
        var failure = NetworkFailure.NO_NETWORK
        for (ref in networks) {
            val network = NetworkResolver.toNetwork(ref)
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            val snapshot = if (capabilities == null) null else NetworkResolver.capabilitiesOf(network, capabilities)
            val handle = ref.networkHandle
            val status = g2_2.h(snapshot)
            // A network is used only when g2_2.h gives no status, its capabilities could be read,
            // and the snapshot's handle matches the reference's handle.
            if (status == null && snapshot != null && snapshot.handle == handle) {
                // The flags tell which half-built resources still need closing when a step fails.
                var socketClosed = false
                var fdDetached = false
                var boundSocket: RelayResource? = null
                var fd: app.relay2.OwnedDescriptor? = null
                try {
                    val socket = DatagramSocket(null as SocketAddress?)
                    val holder = RelayResource(socket)
                    boundSocket = holder
                    try {
                        NetworkResolver.toNetwork(ref).bindSocket(socket)
                    } catch (e: RelayStateException) {
                        throw e
                    } catch (e: Exception) {
                        throw RelayStateException("network_bind_failed", e)
                    }
                    val isProtected = try {
                        resolver.vpnService.protect(socket)
                    } catch (e: RelayStateException) {
                        throw e
                    } catch (e: Exception) {
                        throw RelayStateException("protect_failed", e)
                    }
                    // protect returning false also counts as protect_failed, even though nothing
                    // was thrown.
                    if (!isProtected) {
                        throw RelayStateException("protect_failed")
                    }
                    val address = try {
                        resolver.bindLocalAddress(ref, holder)
                    } catch (e: RelayStateException) {
                        throw e
                    } catch (e: Exception) {
                        throw RelayStateException("ephemeral_bind_failed", e)
                    }
                    val duplicate = try {
                        NetworkResolver.toParcelDescriptor(holder)
                    } catch (e: RelayStateException) {
                        throw e
                    } catch (e: Exception) {
                        throw RelayStateException("fd_duplicate_failed", e)
                    }
                    // fd is set before the socket is closed, so the catch block can close the
                    // duplicate if a later step fails.
                    fd = duplicate
                    holder.close()
                    // socketClosed stops the catch block from closing the holder a second time.
                    socketClosed = true
                    // The network may have changed while the socket was being prepared.
                    val current = NetworkResolver.toNetwork(ref)
                    val currentCapabilities = connectivityManager.getNetworkCapabilities(current)
                    val currentSnapshot =
                        if (currentCapabilities == null) null else NetworkResolver.capabilitiesOf(current, currentCapabilities)
                    // If the handle still matches but the network now has a failure status, that
                    // status's code is thrown. A missing snapshot or a changed handle gives
                    // network_lost.
                    if (currentSnapshot != null && currentSnapshot.handle == handle) {
                        val currentStatus = g2_2.h(currentSnapshot)
                        if (currentStatus != null) {
                            throw RelayStateException(currentStatus.code)
                        }
                    }
                    if (currentSnapshot == null || currentSnapshot.handle != handle) {
                        throw RelayStateException("network_lost")
                    }
                    val rawFd = try {
                        duplicate.detachFd()
                    } catch (e: RelayStateException) {
                        throw e
                    } catch (e: Exception) {
                        throw RelayStateException("fd_detach_failed", e)
                    }
                    // After detaching, the returned ReleasableFd owns the raw fd and releases it
                    // through resolver.closeRawFd; the flag stops the catch block from closing it
                    // too.
                    fdDetached = true
                    return ReleasableFd(rawFd, ref.networkHandle, L1_2.j(address), resolver::closeRawFd)
                } catch (e: Throwable) {
                    if (!socketClosed && boundSocket != null) {
                        try {
                            boundSocket.close()
                        } catch (ignored: Exception) {
                        }
                    }
                    if (!fdDetached && fd != null) {
                        try {
                            fd.close()
                        } catch (ignored: Exception) {
                        }
                    }
                    throw e
                }
            }
            // A network rejected by g2_2.h records that status. One with no status but missing
            // capabilities or a changed handle records LOST.
            failure = status ?: NetworkFailure.LOST
        }
        throw RelayStateException(failure.code)
    }

    /**
     * Codes 6, 7 and 8 are logged as errors with the diagnostic as their throwable, and every
     * other code at debug level. Unlisted codes log an empty message. The code is then stored as
     * the receiver's result code.
     */
    override fun i(resultCode: Int, diagnostic: Any?) {
        val message = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, diagnostic as Throwable?)
        }
        (delegate as ProfileInstallReceiver).resultCode = resultCode
    }

    fun getOptionalLayout(resId: Int): H.g_2? {
        return null
    }

    fun getOptionalAnimator(id: Int): H.g_2? {
        return null
    }

    fun getState(): Z_2 {
        // Reads the flow's current value through c() and casts it to the state type.
        return (delegate as x7.q_2<Any?>).c() as Z_2
    }

    /**
     * Reads the format from b after N() and dispatches on it. The first matching branch wins, and
     * any unmatched format falls through to decoder.t.
     */
    override fun m(encodedImage: H1.g_2, length: Int, qualityInfo: H1.k_2, options: B1.c_2): H1.b_2? {
        encodedImage.N()
        val format = encodedImage.b
        val decoder = delegate as m_2
        // rounded is false here, so the color space stays null and is_rounded is recorded as
        // false.
        val rounded: Boolean = false
        val colorSpace: ColorSpace?
        if (rounded) {
            encodedImage.N()
            colorSpace = encodedImage.j
        } else {
            colorSpace = null
        }
        if (format === x1.b_2.a) {
            // The bitmap comes from decoder.c. If wrapping it with rotation and EXIF orientation
            // throws, c1.b_2.s releases it before the rethrow; on success it is closed after
            // wrapping.
            val bitmapRef = (decoder.c as K1.d_2).a(encodedImage, options.a, length, colorSpace)
            val image: H1.a_2
            try {
                encodedImage.N()
                val rotation = encodedImage.c
                encodedImage.N()
                val exifOrientation = encodedImage.d
                image = H1.e(bitmapRef, qualityInfo, rotation, exifOrientation)
                if (H1.a_2.c.contains("is_rounded")) {
                    image.a.put("is_rounded", rounded)
                }
            } catch (e: Throwable) {
                c1.b_2.s(bitmapRef)
                throw e
            }
            bitmapRef.close()
            return image
        }
        if (format === x1.b_2.c) {
            encodedImage.N()
            // Both e and f must differ from -1 before decoding, otherwise this format throws.
            if (encodedImage.e != -1) {
                encodedImage.N()
                if (encodedImage.f != -1) {
                    return decoder.t(encodedImage, options)
                }
            }
            throw F1.a_2("image width or height is incorrect", encodedImage)
        }
        if (format === x1.b_2.j) {
            return decoder.t(encodedImage, options)
        }
        if (format === x1.b_2.m) {
            // This format goes to the optional fallback in b. Without one the method returns null
            // instead of decoding.
            val fallback = decoder.b as F1.b_2?
            if (fallback != null) {
                return fallback.m(encodedImage, length, qualityInfo, options)
            }
            return null
        }
        if (format === x1.c_2.c) {
            throw F1.a_2("unknown image format", encodedImage)
        }
        return decoder.t(encodedImage, options)
    }

    @Throws(GeneralSecurityException::class)
    fun getPrimitive(primitiveClass: Class<*>): Any? {
        val wrapper = h5.j_2.e.get(primitiveClass)
        val inputClass: Class<*>? = wrapper?.a()
        if (inputClass == null) {
            throw GeneralSecurityException("No wrapper found for " + primitiveClass.name)
        }
        val keyset = delegate as W_2
        val primaryKeyId = keyset.r()
        val enabled = o5.O.ENABLED
        var enabledCount = 0
        var hasPrimary = false
        var allPublic = true
        // Only ENABLED keys are checked. Each needs key data and a known prefix type, and only one
        // may carry the primary id.
        for (key in keyset.q()) {
            if (key.t() != enabled) {
                continue
            }
            if (!key.u()) {
                throw GeneralSecurityException(String.format("key %d has no key data", key.r()))
            }
            if (key.s() == h0_2.UNKNOWN_PREFIX) {
                throw GeneralSecurityException(String.format("key %d has unknown prefix", key.r()))
            }
            if (key.t() == o5.O.UNKNOWN_STATUS) {
                throw GeneralSecurityException(String.format("key %d has unknown status", key.r()))
            }
            if (key.r() == primaryKeyId) {
                if (hasPrimary) {
                    throw GeneralSecurityException("keyset contains multiple primary keys")
                }
                hasPrimary = true
            }
            // allPublic stays true only while every enabled key is ASYMMETRIC_PUBLIC.
            if (key.q().q() != o5.M_2.ASYMMETRIC_PUBLIC) {
                allPublic = false
            }
            enabledCount++
        }
        if (enabledCount == 0) {
            throw GeneralSecurityException("keyset must contain at least one ENABLED key")
        }
        // A keyset made only of public asymmetric keys may lack a primary; any other keyset must
        // have one.
        if (!hasPrimary && !allPublic) {
            throw GeneralSecurityException("keyset doesn't contain a valid primary key")
        }
        val primitiveSet = com.google.android.gms.internal.measurement.c_2(inputClass)
        val setClass = primitiveSet.d
        for (key in keyset.q()) {
            if (key.t() == enabled) {
                val primitive = h5.j_2.d(key.q().r(), key.q().s(), inputClass)
                val entries: ConcurrentHashMap<Any, Any> = primitiveSet.b
                if (key.t() != enabled) {
                    throw GeneralSecurityException("only ENABLED key is allowed")
                }
                // The prefix is a marker byte followed by the key id as a big-endian int. For
                // example, key id 7 with ordinal 2 gives bytes 00 00 00 00 07, and ordinal 1
                // starts with 01. Ordinal 3 uses h5.b_2.a.
                val prefix: ByteArray = when (key.s().ordinal) {
                    1 -> ByteBuffer.allocate(5).put(1.toByte()).putInt(key.r()).array()
                    2 -> ByteBuffer.allocate(5).put(0.toByte()).putInt(key.r()).array()
                    3 -> h5.b_2.a
                    4 -> ByteBuffer.allocate(5).put(0.toByte()).putInt(key.r()).array()
                    else -> throw GeneralSecurityException("unknown output prefix type")
                }
                val entry = h5.f_2(primitive, prefix, key.t(), key.s())
                val list = ArrayList<Any?>()
                list.add(entry)
                val identifier = h5.g_2(entry.a())
                // Entries are grouped by prefix identifier. put replaces the stored list, and when
                // one already existed its entries are merged ahead of the new one, keeping
                // insertion order.
                val previous = entries.put(identifier, Collections.unmodifiableList(list)) as List<Any?>?
                if (previous != null) {
                    val merged = ArrayList<Any?>()
                    merged.addAll(previous)
                    merged.add(entry)
                    entries.put(identifier, Collections.unmodifiableList(merged))
                }
                // The entry whose id matches the keyset's primary id becomes the set's primary, c.
                if (key.r() == keyset.r()) {
                    if (entry.c != enabled) {
                        throw IllegalArgumentException("the primary entry has to be ENABLED")
                    }
                    if (primitiveSet.g(entry.a()).isEmpty()) {
                        throw IllegalArgumentException("the primary entry cannot be set to an entry which is not held by this primitive set")
                    }
                    primitiveSet.c = entry
                }
            }
        }
        val setWrapper = h5.j_2.e.get(primitiveClass)
        if (setWrapper == null) {
            throw GeneralSecurityException("No wrapper found for " + setClass.name)
        }
        // The wrapper's input class must equal the set's class d before the set is wrapped.
        if (setWrapper.a() != setClass) {
            throw GeneralSecurityException("Wrong input primitive class, expected " + setWrapper.a() + ", got " + setClass)
        }
        return setWrapper.b(primitiveSet)
    }

    suspend fun getEntries(keys: ArrayList<String>): List<X7.a_2> {
        // Asks the delegate for all keys at once. A requested key it did not return is appended
        // with a null value, so the result covers every key. For example, keys [a, b] with only a
        // returned gives [a, (b, null)]. A repeated key is appended once, because the second pass
        // finds the added entry.
        var entries: List<X7.a_2> = (delegate as X7.j_2).a(keys)
        for (key in keys) {
            // Keys missing from the result are returned without a value.
            if (entries.firstOrNull { it.a == key } == null) {
                entries = entries + X7.a_2(key, null)
            }
        }
        return entries
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Routes the click into the options panel menu handling of the delegate's b.
        return (delegate as G_2).b.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
    }

    fun handleFragmentResult(requestKey: Int, resultCode: Int, data: Bundle?): Boolean {
        return false
    }

    fun cancelTask() {
        // Throws only when i() returns false. A true return means the cancel took place.
        if (!(delegate as S2.g_2).i()) {
            throw IllegalStateException("Cannot cancel a completed task.")
        }
    }

    fun setTaskError(e: Exception) {
        val task = delegate as S2.g_2
        // Under the task's lock, the first completion stores e, sets b, wakes threads waiting on
        // the lock and runs h(). Any later call finds b set and throws once the lock is released.
        synchronized(task.a) {
            if (!task.b) {
                task.b = true
                task.e = e
                (task.a as java.lang.Object).notifyAll()
                task.h()
                return
            }
        }
        throw IllegalStateException("Cannot set the error on a completed task.")
    }

    fun setTaskResult(result: Any?) {
        // j() returns false once the task already holds an outcome, which turns a second
        // completion into an exception.
        if (!(delegate as S2.g_2).j(result)) {
            throw IllegalStateException("Cannot set the result of a completed task.")
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 26, the keyset wrapper built by parseKeyset, renders through h5.k_2.
            26 -> h5.k_2.a(delegate as W_2).toString()
            else -> super.toString()
        }
    }

    fun updateState(newState: Z_2) {
        val flow = delegate as x7.q_2<Any?>
        var current: Any?
        var next: Any?
        do {
            current = flow.c()
            next = current as Z_2?
            if (next !is S_2 && next != a0_2.b) {
                if (next !is N.c_2) {
                    if (next !is P_2) {
                        throw A0.c_2(0)
                    }
                } else if (newState.a > next.a) {
                    next = newState
                }
            } else {
                next = newState
            }
            // The flow stores nulls as its own marker value.
            val nullMarker = y7.c_2.b
            // Nulls are swapped for the marker so the compare uses the same form the flow stores.
            if (current == null) {
                current = nullMarker
            }
            if (next == null) {
                next = nullMarker
            }
        } while (!flow.f(current, next))
    }

    fun requestNetworkById(handle: Long, onLost: i7.a_2): OnceCloseable {
        val closed = AtomicBoolean(false)
        val released = AtomicBoolean(false)
        val resolver = delegate as NetworkResolver
        val notifier = ActionRunnable(closed, 3, onLost)
        val connectivityManager = resolver.connectivityManager
        val allNetworks = connectivityManager.allNetworks
        var network: Network? = null
        // Looks for the network whose handle equals handle. If none exists, onLost fires at once
        // through the notifier and a no-op watch is returned.
        for (candidate in allNetworks) {
            if (candidate.networkHandle == handle) {
                network = candidate
                break
            }
        }
        val watch: NetworkWatch
        if (network == null) {
            notifier.a()
            watch = NoopCloseable()
        } else {
            val unregistered = AtomicBoolean(false)
            val lost = AtomicBoolean(false)
            val callback = RelayNetworkCallback(handle, resolver, lost, notifier)
            // The Wi-Fi-only callback is registered before the capabilities are read. lost is
            // shared with the callback, and compareAndSet lets this check fire the notifier only
            // if the flag was not already set.
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), callback)
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            if ((capabilities == null || g2_2.h(NetworkResolver.capabilitiesOf(network, capabilities)) != null)
                && lost.compareAndSet(false, true)
            ) {
                notifier.a()
            }
            watch = NetworkCallbackCloser(unregistered, resolver, callback)
        }
        // released is shared with OnceCloseable, so closing it more than once releases the watch
        // only once.
        return OnceCloseable(released, watch)
    }

    companion object {

        /**
         * Volatile, so a write on one thread is seen by reads on other threads.
         */
        @Volatile
        @JvmField
        var cached: TypedWrapper? = null

        @JvmField
        var pendingInstance: TypedWrapper? = null

        @JvmStatic
        @Throws(
            InvalidProtocolBufferException::class,
            CharConversionException::class,
            FileNotFoundException::class,
            GeneralSecurityException::class
        )
        /**
         * Parses the encrypted keyset and decrypts its bytes with aead, using empty associated
         * data. The plaintext is then parsed as a keyset. Empty ciphertext and a keyset with no
         * keys both fail as empty keyset.
         */
        fun parseKeyset(reader: z1.a_2, aead: i5.b_2): TypedWrapper {
            val encryptedKeyset = F_2.q(reader.E(), ExtensionRegistryLite.getEmptyRegistry())
            if (encryptedKeyset.o().size() == 0) {
                throw GeneralSecurityException("empty keyset")
            }
            val keyset: W_2
            try {
                keyset = W_2.t(aead.b(encryptedKeyset.o().l(), ByteArray(0)), ExtensionRegistryLite.getEmptyRegistry())
                if (keyset.p() <= 0) {
                    throw GeneralSecurityException("empty keyset")
                }
            } catch (e: InvalidProtocolBufferException) {
                // A parse failure becomes a GeneralSecurityException without its cause, so callers
                // handle one exception type for bad key material.
                throw GeneralSecurityException("invalid keyset, corrupted key material")
            }
            return TypedWrapper(26, keyset)
        }
    }
}
