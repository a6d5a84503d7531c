/*
 * Gates work on one service lifetime, which exists only if the constructor wins the journal's
 * operation lock. Winning the lock journals state 1 under a fresh random token and marks the
 * lifetime active; losing it leaves every entry point doing nothing. While active, execute
 * forwards commands to the wrapped worker, runIfActive runs tasks inline, and enqueue defers
 * actions into a list. drainPending ends the lifetime once: it journals state 0 and then runs the
 * deferred actions, and launch and runOnceFor call it before starting their own task. After
 * construction, active, draining, scheduled and pending change only while lock is held.
 */
package app.journal;

import app.relay.RunnableDispatcher;
import app.vpn.work.VpnTaskRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class GuardedExecutor implements Executor {
    public final LinkedHashSet identities;
    public final AttemptJournal fence;
    public final AttemptFileLock handle;
    /**
     * Shared monitor for all state changes; nested entries such as launch calling drainPending, or
     * runOnceFor locking twice, re-enter it, which Java monitors allow on the same thread.
     */
    public final Object lock;
    public final ArrayList pending;
    public final Executor worker;
    /**
     * Volatile so checkAlive can read it without taking lock; set true by a successful constructor
     * and false by the first drainPending.
     */
    public volatile boolean active;
    public volatile boolean closed;
    public final AtomicBoolean failed;
    public final String token;
    public boolean draining;
    public boolean scheduled;

    /** Retires this lifetime once: stops accepting work, records it in the journal and runs the queued actions. */
    public final void drainPending() {
        synchronized (this.lock) {
            if (this.handle != null) {
                if (!this.draining && !this.closed) {
                    // Clearing active before running the queue makes any enqueue call from a
                    // deferred action run at once, so nothing is appended to the list being
                    // walked.
                    this.active = false;
                    this.draining = true;
                    // The journal write comes before the actions; if it throws, draining is
                    // already true, so no later call reaches the loop and the queued actions are
                    // not run.
                    this.fence.updateJournal(new ServiceStateUpdater(this.token, 0));
                    int length = this.pending.size();
                    // With A, B, C queued and B throwing, runCatching absorbs B's throwable and C
                    // still runs, in insertion order.
                    for (int i = 0; i < length; i++) {
                        Object obj = this.pending.get(i);
                        this.runCatching((kotlin.jvm.functions.Function0) obj);
                    }
                    this.pending.clear();
                }
            }
        }
    }

    public final void runIfActive(i7.a_2 task) {
        synchronized (this.lock) {
            // Runs the task on the calling thread while holding lock; after retirement the task is
            // skipped silently.
            if (this.active) {
                task.a();
            }
        }
    }

    /** Runs the action, recording in [failed] whether it threw. */
    public final Object runCatching(kotlin.jvm.functions.Function0 action) {
        Intrinsics.checkNotNullParameter(action, "action");
        Object result;
        // A Throwable is never rethrown; ResultKt.createFailure wraps it and the wrapper is
        // returned in place of a value, so callers can keep going.
        try {
            result = action.invoke();
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        if (U6.g_2.a(result) != null) {
            this.failed.set(true);
        }
        return result;
    }

    public final void checkAlive() {
        // Reads the volatile flag without locking; it throws after drainPending has run, and also
        // when the constructor never got the lock.
        if (this.active) {
        } else {
            throw new IllegalStateException("Native service lifetime retired");
        }
    }

    public final void launch(i7.a_2 task, VpnServiceAction fail) {
        synchronized (this.lock) {
            if (this.handle == null) return;
            // scheduled makes launch one-shot; a second call returns here even after the first
            // task has finished.
            if (this.scheduled) return;
            if (this.closed) return;
            // Retiring before submitting means the task starts with active false, so its own
            // execute and runIfActive calls are dropped and enqueue runs inline.
            this.drainPending();
            this.scheduled = true;
            this.worker.execute(new VpnTaskRunnable(task, this, fail, 14));
        }
    }

    @Override
    public final void execute(Runnable command) {
        Intrinsics.checkNotNullParameter(command, "command");
        synchronized (this.lock) {
            // An inactive executor drops the command without error, unlike checkAlive, which
            // throws.
            if (this.active) {
                this.worker.execute(new RunnableDispatcher(this, 11, command));
            }
        }
    }

    public final void enqueue(kotlin.jvm.functions.Function0 action) {
        synchronized (this.lock) {
            // Before retirement the action waits for drainPending; after it, the action runs
            // immediately on the caller's thread.
            if (this.active) {
                this.pending.add(action);
            } else {
                this.runCatching(action);
            }
        }
    }

    /** Retires and runs the action, unless an identity other than the given one is registered. */
    public final void runOnceFor(String identity, i7.a_2 action) {
        Intrinsics.checkNotNullParameter(identity, "identity");
        synchronized (this.lock) {
            LinkedHashSet linkedHashSet = this.identities;
            // An empty set admits any identity; otherwise every registered element must equal the
            // argument, so {"a"} admits "a" and {"a","b"} admits no one.
            if (!linkedHashSet.isEmpty()) {
                Iterator it = linkedHashSet.iterator();
                while (it.hasNext()) {
                    if (!Intrinsics.areEqual(it.next(), identity)) {
                        return;
                    }
                }
            }
            synchronized (this.lock) {
                if (this.handle != null) {
                    if (!this.closed) {
                        this.drainPending();
                        action.a();
                    }
                }
            }
        }
    }

    public GuardedExecutor(AttemptJournal attemptJournal, Executor executor) {
        Intrinsics.checkNotNullParameter(attemptJournal, "fence");
        Intrinsics.checkNotNullParameter(executor, "worker");
        this.fence = attemptJournal;
        this.worker = executor;
        this.lock = new Object();
        String token = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(token, "toString(...)");
        this.token = token;
        this.handle = attemptJournal.tryLockOperation();
        this.identities = new LinkedHashSet();
        this.failed = new AtomicBoolean(false);
        this.pending = new ArrayList();
        // Without the handle, active stays false and the journal is never written, so this
        // executor refuses work from the start.
        if (this.handle != null) {
            try {
                attemptJournal.updateJournal(new ServiceStateUpdater(this.token, 1));
                this.active = true;
            } catch (Exception e) {
                this.handle.close();
                throw e;
            }
        }
    }}
