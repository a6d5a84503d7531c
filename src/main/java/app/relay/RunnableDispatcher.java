/*
 * Executes one of many small, unrelated callbacks, chosen by the kind fixed at construction, with
 * target and payload cast to whatever that kind expects. Several kinds repost themselves or hold
 * work back. The relay pollers in kinds 9 and 10 post their XrayStatePoller again on the service's
 * main handler. Kinds 21 and 23 always hand control back to the SerialExecutor after the task.
 * Kinds 16 and 22 park events in a pending list when they cannot be delivered yet. Any kind
 * without its own case is treated as a TaskQueue work item.
 */
package app.relay;

import app.journal.ConnectPayload;
import app.journal.VpnConfigBuilder;
import app.journal.GuardedExecutor;
import app.journal.XrayStatePoller;

import app.relay2.RelaySessionManager;
import app.relay2.RelayRecipientController;
import app.relay2.RelayRecipientStatus;

import app.fetch.Fetcher;
import kotlin.Result;

import app.screen.ScreenEntry;
import app.screen.ScreenItem;
import app.screen.ScreenTransition;
import app.viewstate.StateApplier;

import S2.g_2;
import app.bolts.TaskContinuation;
import app.bus.Event;
import app.bus.EventHandler;
import app.completion.CompletionSource;
import app.events.BridgeEvent;
import app.events.EventBridge;
import app.fabric.EventEmitterHolder;
import app.fabric.PendingEvent;
import app.inject.DeferredProvider;
import app.inject.LazySet;
import app.intent.IntentHandler;
import app.intent.ResultTask;
import app.provider.Provider;
import app.queue.TaskQueue;
import app.serial.SerialExecutor;
import app.tasks.TaskResult;
import kotlin.Pair;
import app.web.ScriptCommand;
import app.work.WorkItem;

import android.app.Activity;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.artfiltersai.apps.vpn.AmazonIapModule;
import com.artfiltersai.apps.vpn.ArtVpnNativeModule;
import com.artfiltersai.apps.vpn.ArtXrayVpnService;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.facebook.react.fabric.events.EventEmitterWrapper;
import com.facebook.react.modules.blob.BlobCollector;
import com.facebook.react.modules.blob.BlobModule;
import com.facebook.react.runtime.ReactHostImpl;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.reactnativegooglesignin.RNGoogleSigninModule;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;

/**
 * Runnable that performs one of several small tasks, selected by {@code kind},
 * using {@code target} and {@code payload} as its captured state.
 */
public final class RunnableDispatcher implements Runnable {

    /**
     * kind picks the case in run, and if target or payload does not have the type that case
     * expects, run fails with ClassCastException.
     */
    public final int    kind;
    public final Object target;
    public final Object payload;

    public RunnableDispatcher(Object target, int kind, Object payload) {
        this.target  = target;
        this.kind    = kind;
        this.payload = payload;
    }

    /**
     * Fixes kind 23, so run executes payload and then calls scheduleNext on target.
     */
    public RunnableDispatcher(Runnable payload, SerialExecutor target) {
        this(target, 23, payload);
    }

    /**
     * Used by kind 27. Under the set's lock, a provider is queued while values is still null; once
     * values exists, the provider is resolved with get() and its result is added straight to
     * values. Because of the lock, the null check and the add cannot interleave with other code
     * that locks the same set.
     */
    private void addOrSetResult() {
        LazySet set = (LazySet) target;
        Provider provider = (Provider) payload;
        synchronized (set) {
            if (set.values == null) {
                set.providers.add(provider);
            } else {
                set.values.add(provider.get());
            }
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            // NamedThreadFactory kind 0 wraps each task in this kind, so the task runs at
            // background thread priority on its new thread.
            case 0: {
                Runnable runnable = (Runnable) payload;
                try {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Throwable e) {
                    // Lowering the priority is best-effort.
                }
                runnable.run();
                break;
            }
            case 1: {
                WebView webView = (WebView) target;
                ScriptCommand command = (ScriptCommand) payload;
                // A null webView skips both steps. Otherwise loading stops before the script is
                // injected through a javascript: URL, and command must be non-null.
                if (webView != null) {
                    webView.stopLoading();
                }
                if (webView != null) {
                    webView.loadUrl("javascript:" + command.script);
                }
                break;
            }
            case 2: {
                JobService service = (JobInfoSchedulerService) target;
                // Passing false tells the job scheduler not to reschedule this job.
                service.jobFinished((JobParameters) payload, false);
                break;
            }
            case 3:
                ((IntentHandler) target).handle((Intent) payload);
                break;
            case 4: {
                ResultTask task = (ResultTask) target;
                TaskResult result = (TaskResult) payload;
                // Only Exception is caught, so an Error from compute propagates out of run and
                // leaves result unset.
                try {
                    result.setResult(task.compute());
                } catch (Exception e) {
                    result.setException(e);
                }
                break;
            }
            case 5:
                AmazonIapModule.handleRequest((AmazonIapModule) target, (Promise) payload);
                break;
            case 6:
                AmazonIapModule.handleMessage((AmazonIapModule) target, (String) payload);
                break;
            case 7:
                ArtVpnNativeModule.rejectTimedOut((AtomicBoolean) target, (Promise) payload);
                break;
            case 8: {
                ArtXrayVpnService svc = (ArtXrayVpnService) target;
                // The payload is not run here; it is handed to the service's lifetime executor.
                svc.lifetime.execute((Runnable) payload);
                break;
            }
            case 9: {
                ArtXrayVpnService svc = (ArtXrayVpnService) target;
                XrayStatePoller self = (XrayStatePoller) payload;
                RelayRecipientController controller = svc.relayRecipient;
                // Without a recipient controller the polling ends, because this break comes before
                // the try and nothing is posted again.
                if (controller == null) {
                    break;
                }
                try {
                    long nowRt = SystemClock.elapsedRealtime();
                    Long last = (Long) svc.keepalive.lastCheckAt;
                    // The reachability check runs at most once per 15 s, and a null lastCheckAt
                    // means the first poll always checks.
                    if (last == null || nowRt - last.longValue() >= 15_000L) {
                        ConnectPayload connectPayload = svc.relayPayload;
                        boolean alive = connectPayload != null && VpnConfigBuilder.isReachable(connectPayload);
                        svc.keepalive.lastCheckAt = nowRt;
                        boolean ok;
                        if (alive) {
                            svc.keepalive.failures = 0;
                            ok = true;
                        } else {
                            // failures counts consecutive failed checks, and a success resets it
                            // to 0. From 0, three failed checks give 1, 2 and 3, and only the
                            // third makes ok false.
                            svc.keepalive.failures++;
                            ok = svc.keepalive.failures < 3;
                        }
                        if (!alive) {
                            Log.w("ArtXrayVpnService", "stage=relay_recipient_keepalive_failed timeout_ms=15000 max_failures=3");
                        }
                        if (!ok) {
                            Log.w("ArtXrayVpnService", "stage=relay_recipient_inner_failed");
                            // Ends the relay and calls stopVpn with argument 8. The break leaves
                            // the switch, but the finally block still runs and reposts the poll if
                            // relayWakePending is still set.
                            svc.onRelayEnded("inner_failed", true);
                            ArtXrayVpnService.stopVpn(svc, "relay_ended:inner_failed", 8);
                            break;
                        }
                    }
                    // The status is read and published on every poll, whether or not the 15 s
                    // check ran this time.
                    RelayRecipientStatus status = controller.getStatus();
                    svc.publishRecipientStatus(status);
                    // A traffic sample is traced only while trace is non-null, and at most once
                    // per 60 s.
                    if (svc.trace != null && nowRt - svc.lastTrafficSampleAt >= 60_000L) {
                        svc.lastTrafficSampleAt = nowRt;
                        svc.traceStage(
                                "traffic_sample",
                                new Pair("bytes_up", status.uplinkBytes),
                                new Pair("bytes_down", status.downlinkBytes),
                                new Pair("core_running", ArtXrayVpnService.coreRunning.get()));
                    }
                    String reason = controller.pollEndReason();
                    // A non-null end reason ends the relay and calls stopVpn with argument 14 and
                    // the reason appended.
                    if (reason != null) {
                        Log.w("ArtXrayVpnService", "stage=relay_recipient_ended reason=" + reason);
                        svc.onRelayEnded(reason, false);
                        ArtXrayVpnService.stopVpn(svc, "relay_ended:" + reason, 14);
                        break;
                    }
                } catch (Throwable e) {
                    // Any failure in the poll is swallowed, and it is only logged while
                    // relayWakePending is set.
                    if (svc.relayWakePending.get()) {
                        Log.w("ArtXrayVpnService", "stage=relay_recipient_status_failed reason=" + e.getMessage());
                    }
                } finally {
                    // Polls again every 5 s while the recipient is active.
                    if (svc.relayWakePending.get()) {
                        svc.mainHandler.postDelayed(self, ArtXrayVpnService.RELAY_RETRY_MS);
                    }
                }
                break;
            }
            case 10: {
                ArtXrayVpnService svc = (ArtXrayVpnService) target;
                XrayStatePoller self = (XrayStatePoller) payload;
                RelaySessionManager relay = svc.relayController;
                // A null relay controller ends the polling without a repost.
                if (relay == null) {
                    break;
                }
                Handler handler = svc.mainHandler;
                AtomicBoolean relayEnabled = svc.relayEnabled;
                try {
                    relay.heartbeat(svc.snapshotNetwork());
                    svc.handleRelayStatus(relay.getState());
                } catch (Throwable e) {
                    // The repost sits in a finally, so it happens even if reportProviderError
                    // throws. The break after it keeps the success-path repost below from running
                    // as well.
                    try {
                        svc.reportProviderError("internal_error");
                        Log.w("ArtXrayVpnService", "stage=relay_provider_failed");
                    } finally {
                        if (relayEnabled.get()) {
                            // After a failure the poll is still posted again, with the same
                            // heartbeat-based delay as the success path.
                            handler.postDelayed(self, relay.computeNextDelay(svc.providerHeartbeatMs()));
                        }
                    }
                    break;
                }
                // Polling continues only while relayEnabled is set, and the delay comes from
                // computeNextDelay given the provider heartbeat.
                if (relayEnabled.get()) {
                    handler.postDelayed(self, relay.computeNextDelay(svc.providerHeartbeatMs()));
                }
                break;
            }
            case 11: {
                GuardedExecutor guard = (GuardedExecutor) target;
                Runnable runnable = (Runnable) payload;
                // When guard is inactive, the runnable is dropped, not deferred.
                if (guard.active) {
                    runnable.run();
                }
                break;
            }
            case 12: {
                ReactHostImpl rh = (ReactHostImpl) target;
                g_2 task = (g_2) payload;
                Exception error = task.e;
                // A null e field throws IllegalStateException out of run; otherwise that exception
                // is passed to rh.f.
                if (error == null) {
                    throw new IllegalStateException("Required value was null.");
                } else {
                    rh.f(error);
                }
                break;
            }
            case 13: {
                Callable<g_2> callable = (Callable<g_2>) target;
                CompletionSource completionSource = (CompletionSource) payload;
                // The continuation is created before the callable runs, and if call throws it is
                // never attached.
                TaskContinuation completion = new TaskContinuation(completionSource, 0);
                try {
                    g_2 task = callable.call();
                    // The completed flag is checked and the continuation added under one hold of
                    // the task's lock, so completion cannot slip in between. The inner synchronized
                    // re-enters the same lock.
                    synchronized (task.a) {
                        boolean shortcut;
                        synchronized (task.a) {
                            shortcut = task.b;
                        }
                        if (shortcut) {
                            completion.then(task);
                        } else {
                            task.continuations.add(completion);
                        }
                    }
                } catch (CancellationException ce) {
                    // CancellationException is caught before the general Exception handler.
                    // Cancellation raised by call or while attaching the continuation is therefore
                    // reported as cancelled, not as an error.
                    completionSource.setCancelled();
                } catch (Exception ex) {
                    completionSource.setError(ex);
                }
                break;
            }
            case 14: {
                EventBridge client = (EventBridge) target;
                // The new value is stored before flush is called, so flush sees it; kind 15 does
                // the same with the React context.
                client.enabled = (Boolean) payload;
                client.flush();
                break;
            }
            case 15: {
                EventBridge host = (EventBridge) target;
                ReactContext context = (ReactContext) payload;
                host.reactContext = context;
                host.flush();
                break;
            }
            case 16: {
                EventBridge client = (EventBridge) target;
                BridgeEvent eventsClient = (BridgeEvent) payload;
                synchronized (client.listeners) {
                    // deliver is tried only when a listener is registered for the event's name.
                    // When there is no such listener, or deliver returns false, the event goes to
                    // pending, all under the listeners lock.
                    if (!client.listeners.containsKey(eventsClient.name) || !client.deliver(eventsClient)) {
                        client.pending.add(eventsClient);
                    }
                }
                break;
            }
            case 17: {
                Fetcher fetcher = (Fetcher) target;
                Result completion = (Result) payload;
                fetcher.complete(completion);
                break;
            }
            case 18:
                MessageQueueThreadImpl.a(
                        (SimpleSettableFuture<?>) target, (Callable<?>) payload);
                break;
            case 19: {
                ScreenTransition presenter = (ScreenTransition) target;
                ViewGroup container = (ViewGroup) payload;
                ArrayList arrayList = presenter.entries;
                // The size is read once before the loop, and entries whose fragment has no view
                // are skipped.
                int i = arrayList.size();
                int index = 0;
                while (index < i) {
                    Object casted = arrayList.get(index);
                    index++;
                    ScreenItem screenItem = (ScreenItem) ((ScreenEntry) casted).item;
                    View view = screenItem.fragment.view;
                    if (view != null) {
                        StateApplier.apply(screenItem.state, view, container);
                    }
                }
                break;
            }
            case 20:
                RNGoogleSigninModule.a((RNGoogleSigninModule) target, (Activity) payload);
                break;
            case 21: {
                SerialExecutor guard = (SerialExecutor) target;
                Runnable runnable = (Runnable) payload;
                // getClass() throws NullPointerException for a null guard before the runnable
                // starts. Once the runnable has started, scheduleNext runs in finally even if the
                // runnable throws.
                guard.getClass();
                try {
                    runnable.run();
                    break;
                } finally {
                    guard.scheduleNext();
                }
            }
            case 22: {
                EventEmitterHolder events = (EventEmitterHolder) target;
                PendingEvent event = (PendingEvent) payload;
                EventEmitterWrapper emitter = events.emitter;
                if (emitter != null) {
                    WritableMap arguments = event.params;
                    String eventName = event.eventName;
                    // Unique events go through dispatchUnique without a category, and all others
                    // are dispatched with their category.
                    if (event.unique) {
                        emitter.dispatchUnique(eventName, arguments);
                    } else {
                        emitter.dispatch(eventName, arguments, event.category);
                    }
                    break;
                } else {
                    // No emitter yet: queue the event until one is attached.
                    LinkedList<PendingEvent> pendingEvents = events.pendingEvents;
                    // The pending list is created when the first event arrives with no emitter,
                    // and the LinkedList keeps queued events in arrival order.
                    if (pendingEvents == null) {
                        pendingEvents = new LinkedList<>();
                        events.pendingEvents = pendingEvents;
                    }
                    pendingEvents.add(event);
                    break;
                }
            }
            case 23: {
                Runnable runnable = (Runnable) payload;
                SerialExecutor guard = (SerialExecutor) target;
                try {
                    // scheduleNext runs in finally, so the serial executor moves on even when the
                    // runnable throws.
                    runnable.run();
                    break;
                } finally {
                    guard.scheduleNext();
                }
            }
            case 24:
                ((Function1) target).invoke((Drawable) payload);
                break;
            case 25:
                BlobCollector.a((ReactApplicationContext) target, (BlobModule) payload);
                break;
            case 26: {
                DeferredProvider holder = (DeferredProvider) target;
                Provider completedFuture = (Provider) payload;
                // delegate may be set only once, and any value other than NOT_SET throws
                // IllegalStateException.
                if (holder.delegate != DeferredProvider.NOT_SET) {
                    throw new IllegalStateException("provide() can be called only once.");
                } else {
                    DeferredProvider h = holder;
                    com.facebook.react.uimanager.b_2 consumer;
                    // Under the holder's lock, the pending handler is taken and cleared and the
                    // delegate is set in one step.
                    synchronized (h) {
                        consumer = h.handler;
                        h.handler = null;
                        h.delegate = completedFuture;
                    }
                    // getClass() throws NullPointerException if no handler was pending.
                    consumer.getClass();
                    break;
                }
            }
            case 27:
                addOrSetResult();
                break;
            case 28: {
                // The entry's key is the handler that receives the event, and the entry's value is
                // not read.
                Map.Entry entry = (Map.Entry) target;
                Event event = (Event) payload;
                ((EventHandler) entry.getKey()).handle(event);
                break;
            }
            // Every kind not matched above, including any outside 0 to 28, is processed as a
            // TaskQueue work item.
            default:
                ((TaskQueue) target).process((WorkItem) payload);
                break;
        }
    }
}
