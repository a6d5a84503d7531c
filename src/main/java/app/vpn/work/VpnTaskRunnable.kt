/*
 * Packs many small deferred jobs into one Runnable. The constructor stores three untyped values
 * and an integer kind, and run casts those values to the types that kind expects before it does
 * the work. The jobs cover lock signalling, purchase and dialog calls, session health checks,
 * relay recipient connection with a traffic proof, event scheduling, counters, install referrer
 * reads, cache writes, emoji font loading and view transition cleanup. Kinds share no state with
 * each other: each job works only on the objects passed to it. A caller must pass values in the
 * order and types its kind casts to, or the cast throws.
 */
package app.vpn.work

import app.iap.model.RuntimeHelpers

import app.journal.SessionResult
import app.journal.ServiceLambda
import app.journal.AttemptJournal
import app.journal.ConnectivityValidation
import app.journal.SessionHealth
import app.journal.VpnConfigBuilder
import app.journal.VpnServiceAction
import app.journal.GuardedExecutor
import app.journal.SessionController
import app.journal.HealthHttpResponse
import app.journal.RelayConnectRequest
import app.journal.InstallReferrerSnapshot
import app.journal.ServiceStopper
import app.journal.CanaryProbe
import app.journal.ConnectPayload
import app.journal.RelayProofAuth
import app.journal.DiagnosticConnectivityResult
import kotlin.jvm.functions.Function2
import app.journal.writeXrayStatus
import app.relay2.RelayRecipientConfig
import app.relay2.RelayRecipientController
import app.relay2.RelayRecipientEstablished
import app.relay2.RelayRecipientProof
import app.relay2.RelayRecipientStatus
import app.relay2.RelayRecipientClient
import app.relay2.RelayCompletion
import app.relay2.NetworkResolver
import app.relay.ResultHandler
import app.cache.CacheKey
import screens.core.TunnelStarter
import app.io.CacheStream
import app.holder.TransitionHolder
import app.holder.ScreenItem
import app.shared.TypedWrapper
import app.cache.RemoteFlag
import com.artfiltersai.apps.vpn.AmazonIapModule
import com.artfiltersai.apps.vpn.ArtVpnNativeModule
import com.artfiltersai.apps.vpn.ArtXrayVpnService
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.modules.dialog.DialogModule

import app.scheduling.EventDispatcher2
import app.events.EventContext
import app.events.EventEnvelope
import app.tasks.ScheduledEvent
import app.transport.TransportFactory
import app.executor.EventExecutor
import app.iap.IapRequestHandler
import app.install.ReferrerClientHandle
import app.completion.PromiseResolver
import app.dialog.DialogRequest
import app.health.HealthState
import app.results.CounterResult
import app.counter.CounterItem
import app.counter.CounterStore
import app.nativesupport.NativeSupport
import app.emoji.EmojiLoaderCallback
import app.emoji.EmojiFontLoader
import app.emoji.EmojiLoadCallback
import app.emoji.EmojiProcessorState

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.BaseBundle
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.view.ViewGroup

import java.io.InterruptedIOException
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import java.util.logging.Logger

import kotlin.jvm.internal.Ref

/**
 * first, second and third have no fixed meaning. The branch of run picked by kind gives them their
 * types, and any kind not listed in run falls into the final view transition branch.
 */
class VpnTaskRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Runnable {

    /** Kind 2: hands [envelope] to the backend registered for it; [handler] is not used. */
    constructor(dispatcher: EventDispatcher2, envelope: EventEnvelope, handler: ResultHandler, trace: EventContext) :
        this(dispatcher, envelope, trace, 2)

    /**
     * Each branch stands alone. An exception not caught inside a branch leaves run and reaches
     * whichever thread or executor called it.
     */
    override fun run() {
        when (kind) {
            3 -> {
                // Kind 3 sets the flag and signals while holding the same lock a waiter must hold.
                // A waiter that tests ready before awaiting therefore cannot miss the wake-up, and
                // only the run that flips the flag from false sends a signal.
                val lock: Lock = first as ReentrantLock
                val ready = second as Ref.BooleanRef
                val condition = third as Condition
                lock.lock()
                try {
                    if (!ready.element) {
                        ready.element = true
                        condition.signal()
                    }
                } finally {
                    lock.unlock()
                }
            }
            4 -> {
                // Kind 4 completes the resolver with null in finally, so anything waiting on it is
                // released even when handle throws. That exception still leaves run afterwards.
                val handler = first as IapRequestHandler
                val data = second as Intent
                val resolver = third as PromiseResolver
                try {
                    handler.handle(data)
                } finally {
                    resolver.complete(null)
                }
            }
            1 -> {
                // Kind 1 hands the three values to DialogModule.a unchanged.
                val request = first as DialogRequest
                val state = second as Bundle
                val callback = third as Callback
                DialogModule.a(request, state, callback)
            }
            6 -> {
                // Kinds 6, 7 and 5 only forward their values to the purchase module. run never
                // settles the promise itself.
                val transactionId = first as String
                val skus = second as String
                val promise = third as Promise
                AmazonIapModule.notifyFulfillmentAsync(transactionId, skus, promise)
            }
            7 -> {
                val sku = first as String
                val module = second as AmazonIapModule
                val promise = third as Promise
                AmazonIapModule.startPurchase(sku, module, promise)
            }
            12 -> {
                val result = first as SessionResult?
                val service = second as ArtXrayVpnService
                var trace = third as SessionController?
                if (result == service.currentSession && (result == null || service.attemptRegistry().isTicketValid(result))) {
                    val ownerSession = service.currentSession
                    val session: SessionHealth? = service.sessionHealth
                    // Health is absent, for example, after the relay branch of kind 11 clears
                    // sessionHealth before starting a tunnel. In that case the job does nothing.
                    if (session != null) {
                        // Only the service's current trace may receive health events.
                        if (trace == null || service.trace !== trace) {
                            trace = null
                        }
                        // Two conditions apply: the tunnel must be up, and this job must win the
                        // flip of healthCheckRunning from false to true. A second job that arrives
                        // while a check is in flight sees true and returns without fetching, so at
                        // most one fetch per service runs at a time.
                        if (ArtXrayVpnService.tunnelUp.get() && service.healthCheckRunning.compareAndSet(false, true)) {
                            // elapsedRealtime is monotonic, so the elapsed times reported below
                            // are not affected by wall clock changes.
                            val startedAt = SystemClock.elapsedRealtime()
                            ArtXrayVpnService.traceEvent(
                                trace,
                                "health_started",
                                "result" to "started",
                                "session_id" to session.sessionId.toString()
                            )
                            try {
                                try {
                                    Log.i("ArtXrayVpnService", "stage=session_health_start session_id=" + session.sessionId)
                                    val response: HealthHttpResponse = ArtXrayVpnService.fetchSessionHealth(session)
                                    val elapsed = SystemClock.elapsedRealtime() - startedAt
                                    // The owner captured before the blocking fetch is compared
                                    // again afterwards. If the session was replaced or its ticket
                                    // revoked meanwhile, the response is only logged as cancelled,
                                    // and neither success nor failure handling runs.
                                    if (ownerSession != service.currentSession ||
                                        (ownerSession != null && !service.attemptRegistry().isTicketValid(ownerSession))
                                    ) {
                                        ArtXrayVpnService.logHealthResult(response.statusCode, elapsed, session, trace, "cancelled", "owner_lost")
                                    } else {
                                        val statusCode = response.statusCode
                                        // The status code is sorted into three cases. 2xx goes to
                                        // success handling. 4xx stops the service with a reason
                                        // such as session_health_http_401. Every other code,
                                        // including 3xx and 5xx, goes to failure handling: 503
                                        // gives server_http_503 with health_unavailable, and 502
                                        // gives server_http_502 with http_error.
                                        if (200 <= statusCode && statusCode < 300) {
                                            service.handleHealthSuccess(trace, session, response, elapsed)
                                        } else if (400 <= statusCode && statusCode < 500) {
                                            ArtXrayVpnService.logHealthResult(statusCode, elapsed, session, trace, "disconnect", "http_error")
                                            service.stopWithReason(
                                                "session_health_http_" + response.statusCode,
                                                "session_health",
                                                "http_error",
                                                trace
                                            )
                                        } else {
                                            val errorCode = "server_http_$statusCode"
                                            val reason = if (statusCode == 503) "health_unavailable" else "http_error"
                                            service.handleHealthFailure(statusCode, elapsed, session, trace, errorCode, reason)
                                        }
                                    }
                                } catch (throwable: Throwable) {
                                    // This catch also wraps the success and failure handlers, so a
                                    // throw from them is treated as a network failure with status
                                    // 0. A message-less exception yields a code such as
                                    // network_error:IOException. Socket timeouts are subclasses of
                                    // InterruptedIOException and are reported as timeout.
                                    val message = throwable.message ?: throwable.javaClass.simpleName
                                    val errorCode = "network_error:$message"
                                    service.handleHealthFailure(
                                        0,
                                        SystemClock.elapsedRealtime() - startedAt,
                                        session,
                                        trace,
                                        errorCode,
                                        if (throwable is InterruptedIOException) "timeout" else "network_error"
                                    )
                                }
                            } finally {
                                // The flag is reset in finally, so no throw can leave it true and
                                // block every later check.
                                service.healthCheckRunning.set(false)
                            }
                        }
                    }
                }
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val skus = first as Set<String>
                val module = second as AmazonIapModule
                val promise = third as Promise
                AmazonIapModule.requestProductData(skus, module, promise)
            }
            14 -> {
                @Suppress("UNCHECKED_CAST")
                val condition = first as () -> Any?
                val lifetime = second as GuardedExecutor
                @Suppress("UNCHECKED_CAST")
                val completion = third as (() -> Any?)?
                var allowed = false
                // The condition is evaluated outside the lock. Any exception, including a result
                // that is not a Boolean, leaves allowed false.
                try {
                    allowed = condition() as Boolean
                } catch (_: Exception) {
                }
                // The failed check and the write of closed happen under lifetime.lock, so they
                // agree with each other. The completion runs outside the lock.
                val granted = synchronized(lifetime.lock) {
                    val journal: AttemptJournal = lifetime.fence
                    val token = lifetime.token
                    // active is true only when the condition allowed the call and the lifetime has
                    // not failed. The journal's Boolean answer becomes closed and also decides
                    // whether the completion runs.
                    val active = allowed && !lifetime.failed.get()
                    val onStopped = ServiceLambda(6, lifetime)
                    lifetime.closed = journal.updateJournal(ServiceStopper(token, active, onStopped)) as Boolean
                    lifetime.closed
                }
                // A null completion is accepted; in that case the job only updates closed.
                if (granted && completion != null) {
                    completion()
                }
            }
            13 -> {
                val service = first as ArtXrayVpnService
                val trace = second as SessionController?
                val network = third as Network
                // Kind 13 forwards to the static network change handler, passing null as its last
                // argument.
                ArtXrayVpnService.handleNetworkChange(service, trace, network, null)
            }
            15 -> {
                val controller = first as RelayRecipientController
                val configuration = second as RelayRecipientConfig
                val code = third as String
                // Kind 15 passes any throwable from the failure report to NativeSupport.report and
                // swallows it, so the running thread never sees it.
                try {
                    controller.relayApi.reportFailure(configuration, code)
                } catch (throwable: Throwable) {
                    NativeSupport.report(throwable)
                }
            }
            2 -> {
                val dispatcher = first as EventDispatcher2
                val envelope = second as EventEnvelope
                val backendName = envelope.backendName
                val context = third as EventContext
                val logger: Logger = EventDispatcher2.LOGGER

                // The lookup, the prepare call and the scheduling all sit inside this try. Any
                // Exception from them is only logged with its message, and the caller is not told
                // the event was dropped.
                try {
                    val factory = dispatcher.backendRegistry.find(backendName)
                    if (factory == null) {
                        val message = "Transport backend '$backendName' is not registered"
                        logger.warning(message)
                        // Built but never thrown: a missing backend is only logged.
                        IllegalArgumentException(message)
                    } else {
                        // The transport is prepared with the trace context first. The envelope and
                        // transport are then wrapped as kind 1 and handed to the dispatcher's
                        // guard.
                        val transport = (factory as TransportFactory).prepare(context)
                        (dispatcher.guard as EventExecutor).runGuarded(
                            ScheduledEvent(dispatcher, envelope, transport, 1)
                        )
                    }
                } catch (ex: Exception) {
                    logger.warning("Error scheduling event ${ex.message}")
                }
            }
            17 -> {
                val counter = first as CounterStore
                val item = second as CounterItem
                val result = third as CounterResult
                // Kind 17 increments and registers inside one block on the store's monitor. No
                // other job locking the same store can take a number between these two steps. For
                // example, two jobs starting at 4 register 5 and 6, each with its own item.
                val incremented = synchronized(counter) {
                    val next = counter.counter.incrementAndGet()
                    counter.register(item, next)
                    next
                }
                // result.values is updated outside the lock. When jobs share a result, the order
                // of its values need not follow the numbers.
                result.values.add(incremented)
            }
            16 -> {
                val probe = first as CanaryProbe
                val completion = second as RelayCompletion
                val recipient = third
                // Kind 16 hands the recipient to the completion in finally, whether or not probe.a
                // throws.
                try {
                    probe.a()
                } finally {
                    completion.complete(recipient)
                }
            }
            11 -> {
                val service = first as ArtXrayVpnService
                val intent = second as Intent
                val connectRequest = third as RelayConnectRequest
                val tunnelUp: AtomicBoolean = ArtXrayVpnService.tunnelUp
                // A relay trace is started only when no tunnel is up. An up tunnel leads to the
                // early refusal below, which leaves the existing trace in place.
                if (!tunnelUp.get()) {
                    service.startTrace(intent, "relay", "server_id" to connectRequest.config.actualServerId)
                }
                // This check sits before the try, so a throw here leaves run directly. The failure
                // handling and status publishing below do not run.
                service.lifetime.checkAlive()
                val trace = service.trace
                val request: RelayRecipientConfig = connectRequest.config
                // Stays null until the relay is established; a later failure then counts as a failed proof.
                var payload: ConnectPayload? = null
                try {
                    if (tunnelUp.get()) {
                        // Only this request fails: the active tunnel, its session and its trace stay.
                        service.publishRecipientStatus(
                            RelayRecipientStatus("failed", "p2p_failed", request.pairId, request.actualServerId, request.actualCountryCode, null, null, 0L, 0L, request.entrypoint)
                        )
                        Log.w("ArtXrayVpnService", "stage=relay_connect_failed reason=p2p_failed")
                        // Returning here also skips the failure block after the catch, so nothing
                        // is torn down.
                        return
                    }
                    service.stopRelayAttempt("recipient_started", false, false)
                    val connectivityManager = service.getSystemService("connectivity") as ConnectivityManager
                    val networkResolver = NetworkResolver(connectivityManager, service)
                    val socketSource = TypedWrapper(13, networkResolver)
                    val recipientClient = RelayRecipientClient()
                    val remoteFlag = RemoteFlag(7)
                    val onNetworkLost = TunnelStarter(service, 2, trace)
                    val cleanupAction = VpnServiceAction(service, 14)
                    val controller = RelayRecipientController(recipientClient, socketSource, remoteFlag, onNetworkLost, cleanupAction)
                    // The controller is stored on the service before establishing. The failure
                    // path can then read it back from relayRecipient and report through it even
                    // when establishRecipient throws.
                    service.relayRecipient = controller
                    service.publishRecipientStatus(
                        RelayRecipientStatus("connecting", null, request.pairId, request.actualServerId, request.actualCountryCode, null, null, 0L, 0L, request.entrypoint)
                    )
                    // This call blocks until the relay is established or throws. A throw here
                    // leaves payload null, so the failure is classed as p2p_failed unless the
                    // deadline has passed.
                    val established: RelayRecipientEstablished = controller.establishRecipient(request)
                    // Lifetime is re-checked after each blocking step (connect, proof, promote),
                    // so a retired lifetime publishes no more progress; its throw takes the failure
                    // path below, which still publishes failed and tears the tunnel down.
                    service.lifetime.checkAlive()
                    service.publishRecipientStatus(controller.getStatus())
                    val pairId = request.pairId
                    val proofAuth = RelayProofAuth(
                        request.proofApiBaseUrl,
                        request.bearerToken,
                        request.deviceId,
                        request.deviceClass,
                        pairId,
                        request.appVersion,
                        request.appBuild
                    )
                    // The payload is built with the loopback port returned by establishRecipient.
                    // The copy then sets the request's allowed application packages.
                    val prepared = VpnConfigBuilder.buildPayload(request.vpnConfigJson, connectRequest.tunnelName, established.loopbackPort, pairId, proofAuth, request.proofMs)
                        .let { ConnectPayload.`copy$default`(it, null, null, connectRequest.allowedApplicationPackageNames, null, 289) }
                    // From this point on, a failure is classed as proof_failed instead of
                    // p2p_failed, unless the deadline has passed.
                    payload = prepared

                    // A throw here always ends as deadline_exceeded, because the time checked in
                    // the failure path can only be later.
                    if (request.deadlineEpochMs - System.currentTimeMillis() <= 0L) {
                        throw IllegalStateException("Relay deadline expired before tunnel start.")
                    }
                    // Health is cleared before startTunnel, so a kind 12 job that is still queued
                    // for the old session finds no health and returns.
                    service.tunnelConfigJson = prepared.configJson
                    service.sessionHealth = null
                    service.applicationContext.writeXrayStatus(null, false)
                    service.startTunnel(prepared.configJson, prepared.networkStrategy, prepared.allowedApplicationPackageNames, VpnServiceAction(service, 19))
                    // The proof budget is the smaller of proofMs and the time left before the
                    // deadline. With proofMs 8000 and 5000 ms left, the budget is 5000. With 600
                    // ms left, it is under 1000 and the throw below is classed as proof_failed,
                    // since payload is set and the deadline is not yet reached.
                    val capabilityState = minOf(request.proofMs.toLong(), request.deadlineEpochMs - System.currentTimeMillis())
                    if (capabilityState < 1000L) {
                        throw IllegalStateException("Relay proof deadline expired.")
                    }
                    val validation: ConnectivityValidation = prepared.connectivityValidation
                    val intValue = capabilityState.toInt()
                    // Each timeout is capped to the budget. With a budget of 5000, a timeoutMs of
                    // 10000 becomes 5000 and a payloadTimeoutMs of 3000 stays 3000; the middle
                    // argument is the budget itself.
                    val cappedValidation = ConnectivityValidation.withTimeouts(
                        validation, minOf(validation.timeoutMs, intValue),
                        intValue,
                        minOf(prepared.connectivityValidation.payloadTimeoutMs, intValue)
                    )
                    val proofPayload = ConnectPayload.`copy$default`(prepared, null, cappedValidation, null, null, 385)
                    controller.markChecking()
                    service.publishRecipientStatus(controller.getStatus())
                    // The proof blocks. The trace id is passed only when both the trace and its
                    // dispatcher are non-null.
                    val proof: DiagnosticConnectivityResult = VpnConfigBuilder.proveTraffic(proofPayload, trace?.dispatcher?.traceId)
                    service.lifetime.checkAlive()
                    val failureStage = proof.failureStage ?: "none"
                    val errorCode = proof.errorCode ?: "none"
                    var payloadBytes = proof.payloadBytes
                    // Clamping here only affects the log line. The pass check below uses the raw
                    // proof.payloadBytes.
                    if (payloadBytes < 0) {
                        payloadBytes = 0
                    }
                    var totalMs = proof.totalMs
                    if (totalMs < 0L) {
                        totalMs = 0L
                    }
                    Log.i(
                        "ArtXrayVpnService",
                        "stage=relay_proof_result success=" + proof.success +
                            " failureStage=" + failureStage + " errorCode=" +
                            errorCode + " egressMatched=" + proof.egressMatched +
                            " httpsOk=" + proof.httpsOk + " dnsOk=" + proof.dnsOk +
                            " payloadOk=" + proof.payloadOk + " payloadBytes=" +
                            payloadBytes + " totalMs=" + totalMs
                    )
                    val egressIp = proof.egressIp
                    // The proof passes only when it reports success, has an egress IP and moved at
                    // least request.payloadBytes. For example, with 2048 bytes required, 1500
                    // received fails even when success is true.
                    if (!proof.success || (egressIp == null || proof.payloadBytes < request.payloadBytes)) {
                        throw IllegalStateException("Relay traffic proof failed.")
                    }
                    val current = controller.getStatus()
                    // The proof carries the uplink and downlink counts from the status read just
                    // before it. The promotion time returned here is given to the CanaryProbe
                    // posted on the main thread.
                    val promotedAt = controller.confirmProof(
                        RelayRecipientProof(egressIp, proof.httpsOk, proof.dnsOk, proof.totalMs, current.uplinkBytes, current.downlinkBytes)
                    )
                    service.lifetime.checkAlive()
                    service.publishRecipientStatus(controller.getStatus())
                    service.relayPayload = prepared
                    val backoff: HealthState = service.keepalive
                    backoff.lastCheckAt = null
                    backoff.failures = 0
                    // relayPayload and the backoff reset happen only after promotion succeeds. The
                    // failure path resets the backoff the same way.
                    service.postOnMain(CanaryProbe(service, promotedAt, request, 3))
                    ArtXrayVpnService.traceEvent(trace, "native_promoted", "result" to "ok")
                    Log.i("ArtXrayVpnService", "stage=relay_connected")
                    // This return skips the failure block that follows the catch.
                    return
                } catch (error: Throwable) {
                    // Every throwable from the try, including Errors and retired-lifetime checks,
                    // lands here. It is only logged; the steps below handle it.
                    Log.w("ArtXrayVpnService", "stage=relay_connect_error error=${error.message}")
                }
                // The order of the tests matters. The deadline is tested first, so a proof failure
                // after the deadline is reported as deadline_exceeded. A set payload then
                // separates a failure in the proof stage from one in the connect stage.
                val code = if (System.currentTimeMillis() >= request.deadlineEpochMs) {
                    "deadline_exceeded"
                } else if (payload != null) {
                    "proof_failed"
                } else {
                    "p2p_failed"
                }
                if (trace != null) {
                    // Both deadline_exceeded and p2p_failed stop the trace with
                    // native_start_failed.
                    val reason = if (code == "proof_failed") "proof_failed" else "native_start_failed"
                    trace.requestStop("service", reason)
                }
                val failedSession = service.relayRecipient
                // On a proof failure the controller is told through onProofFailed, and any throw
                // from it is reported. Other codes go to reportFailure with true.
                if (code == "proof_failed") {
                    if (failedSession != null) {
                        try {
                            failedSession.onProofFailed()
                        } catch (throwable: Throwable) {
                            NativeSupport.report(throwable)
                        }
                    }
                } else if (failedSession != null) {
                    failedSession.reportFailure(code, true)
                }
                // The relay fields are cleared and the keepalive backoff is reset, the same way as
                // after a successful promotion.
                service.relayRecipient = null
                service.relayPayload = null
                val healthState: HealthState = service.keepalive
                healthState.lastCheckAt = null
                healthState.failures = 0
                // The controller's own status is published when one exists. Otherwise a failed
                // copy of the shared static status carrying the code is published.
                val failed = failedSession?.getStatus()
                    ?: RelayRecipientStatus.copy(ArtXrayVpnService.relayRecipientStatus, "failed", code, null, 0L, 0L, 1020)
                service.publishRecipientStatus(failed)
                // The stop reason is written to the shared static and to the stored status first.
                // The network monitor is cleared and the tunnel torn down next, and the lifetime
                // is released last.
                ArtXrayVpnService.stopReason = "Relay VPN connection failed."
                service.applicationContext.writeXrayStatus(ArtXrayVpnService.stopReason, false)
                service.clearNetworkMonitor()
                ArtXrayVpnService.teardownTunnel(service)
                Log.w("ArtXrayVpnService", "stage=relay_connect_failed reason=$code")
                service.releaseLifetime()
            }
            8 -> {
                val module = first as ArtVpnNativeModule
                val promise = second as Promise
                val activity = third as Activity
                // Kinds 8 and 9 forward their values to the native module's static helpers, which
                // hold the promise.
                ArtVpnNativeModule.startPermissionDialog(module, promise, activity)
            }
            9 -> {
                val items = first as ReadableArray
                val module = second as ArtVpnNativeModule
                val promise = third as Promise
                ArtVpnNativeModule.resolveInstalledApplications(items, module, promise)
            }
            10 -> {
                val client = first as ReferrerClientHandle
                val module = second as ArtVpnNativeModule
                val callback = third as Function2<Any?, Any?, Any?>
                // Kind 10 reports null with unavailable on any exception. This includes a missing
                // install_referrer, which the non-null assertion turns into an exception.
                try {
                    val bundle: BaseBundle = client.fetchDetails().bundle
                    val installReferrer = bundle.getString("install_referrer")!!
                    // The referrer is cut to 4096 characters and the version to 64. Missing long
                    // keys read as 0 and the missing boolean as false, which are the Bundle
                    // defaults.
                    val trimmedReferrer = installReferrer.take(4096)
                    val referrerClickTimestampSeconds = bundle.getLong("referrer_click_timestamp_seconds")
                    val referrerClickTimestampServerSeconds = bundle.getLong("referrer_click_timestamp_server_seconds")
                    val installBeginTimestampSeconds = bundle.getLong("install_begin_timestamp_seconds")
                    val installBeginTimestampServerSeconds = bundle.getLong("install_begin_timestamp_server_seconds")
                    val installReferrerVersion = bundle.getString("install_version")
                    val trimmedVersion = installReferrerVersion?.take(64)
                    val googlePlayInstant = bundle.getBoolean("google_play_instant")
                    val snapshot = InstallReferrerSnapshot(
                        trimmedReferrer,
                        referrerClickTimestampSeconds,
                        referrerClickTimestampServerSeconds,
                        installBeginTimestampSeconds,
                        installBeginTimestampServerSeconds,
                        trimmedVersion,
                        googlePlayInstant
                    )
                    // The snapshot is cached before the callback sees it.
                    module.cacheInstallReferrerSnapshot(snapshot)
                    callback.invoke(snapshot, "success")
                } catch (_: Exception) {
                    callback.invoke(null, "unavailable")
                }
            }
            0 -> {
                val writer = first as CacheWriter
                val key = second as CacheKey
                val stream = third as CacheStream
                val backend = writer.backend
                try {
                    // Kind 0 runs commit and close in finally, so both happen even when write
                    // throws. The commit comes before close, while the stream is still open.
                    writer.write(key, stream)
                } finally {
                    backend.commit(key, stream)
                    stream.close()
                }
            }
            18 -> {
                val backend = first as CacheBackend
                val callback = second as EmojiLoaderCallback
                val executor = third as ThreadPoolExecutor
                try {
                    // Kind 18 turns a missing config into an exception on purpose, so it takes the
                    // same path as any other failure: the callback is told and the executor is
                    // shut down.
                    val config = RuntimeHelpers.createEmojiConfig(backend.context as Context)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val state = config.loader as EmojiProcessorState
                    // The executor is stored under the state's lock before load starts.
                    synchronized(state.lock) {
                        state.executor = executor
                    }
                    (config.loader as EmojiFontLoader).load(EmojiLoadCallback(callback, executor))
                } catch (ex: Throwable) {
                    callback.reportFailure(ex)
                    executor.shutdown()
                }
            }
            else -> {
                val container = first as ViewGroup
                val animatedView = second as View
                val record = third as TransitionHolder
                // The container's transition for the view ends before the owning screen item is
                // told, through record, that the transition is over.
                container.endViewTransition(animatedView)
                (record.operation.owner as ScreenItem).onTransitionEnd(record)
            }
        }
    }
}
