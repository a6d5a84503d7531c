/*
 * Keeps two untyped slots, primary and secondary, whose types are fixed by whichever constructor
 * built the instance, with kind recording that choice. Each method casts the slots to the types
 * its own role needs, so it only works on an instance built by the matching constructor. The roles
 * include parsing an ABI list from a stream, holding a cross-process file lock, reading a keyset
 * from shared preferences, relaying billing, font, review and task results, and notifying pending
 * results. Others release cached bitmap references, build gradient shaders, negotiate WebSocket
 * extensions, forward screen lifecycle events to parent managers, and look up transport backends
 * from service meta-data.
 */
package app.holder;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.view.WindowInsetsAnimation;
import android.widget.EditText;

import apierrors.ReviewException;
import apierrors.StatusException;

import billing.BillingConnection;
import billing.CacheBackend;
import billing.ReconnectListener;
import billing.XrayStatus;

import collections.CollectionSizes;
import collections.NoItems;

import com.android.billingclient.api.Purchase;
import com.artfiltersai.apps.vpn.runtimebinding.androidruntime.MobileSession;
import com.facebook.imageutils.BitmapUtil;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.internal.auth.i;
import com.google.android.gms.internal.measurement.D1_2;
import com.google.android.gms.internal.measurement.L1_2;
import com.google.android.gms.internal.play_billing.E1;
import com.margelo.nitro.iap.f_2;

import compat.InsetsBoundsCompat;

import connection.HttpCall;
import connection.SocketStreams;

import kotlin.coroutines.Continuation;

import dispatch.IndexedRunnable;

import editing.EditTextWatcher;
import editing.WatcherEditableFactory;

import errors.UnexpectedBranchError;

import exchange.ConnectionExchange;

import fontload.FontCallback;

import fragments.ProbeConfig;
import fragments.Screen;
import fragments.ScreenManager;

import gradient.ColorStop;
import gradient.DirectionalGradient;
import gradient.HeartbeatResult;
import gradient.ProviderPolicy;
import gradient.VerticalGradient;

import http.ConnectionMonitor;
import http.Headers;
import http.HealthState;
import http.HttpResponse;

import httputil.HttpUtil;

import imagecache.CacheEntry;
import imagecache.CloseableReferenceFactory;
import imagecache.CountingCache;

import insets.InsetValues;

import java.io.CharConversionException;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import logging.PlayLogger;

import messaging.MessengerRpc;
import messaging.RpcContinuations;
import messaging.RpcExecutors;

import offers.DiscountAmount;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;

import playservice.ReviewServiceRequest;
import playservice.ServiceConnector;

import pooling.ObjectPool;

import pools.BucketBitmapPool;
import pools.BytePool;

import preconditions.ArgumentChecks;

import references.ReferenceReleaser;
import references.SharedReference;

import review.ReviewClient;
import review.ReviewListener;
import review.ReviewRequestTask;

import reviewerrors.ReviewErrorCodes;

import app.relay2.RelayTransportStats;

import support.FailureRunnable;
import support.FontResult;
import support.PooledByteStreams;
import support.RelayException;

import tasks.PendingTask;
import tasks.PromiseResolver;
import tasks.SettableTask;
import tasks.TaskCompleteListener;
import tasks.TaskContinuation;

import taskutil.TaskResults;

import text.TextMatching;
import text.TextPrefixes;

import ui.DeferredRunnable;
import ui.TintSource;

import validation.StateChecks;

import websocket.DeflateParameters;
import websocket.WebSocketSession;

/**
 * The class implements several callback interfaces at once, but any one instance can only answer
 * the callbacks whose slot casts match what its constructor stored.
 */
public class MultiTypeHolder implements ReferenceReleaser, ReconnectListener, HealthState, TaskContinuation, HeartbeatResult, ReviewListener, TaskCompleteListener {
    // Selects which of the holder's roles this instance serves.
    public final int kind;
    /**
     * First slot; its runtime type depends on the constructor, and each method casts it on every
     * call.
     */
    public Object primary;
    /**
     * Second slot; findBackendFactory also treats null here as "map not loaded yet" and replaces
     * it with the loaded map.
     */
    public Object secondary;

    /**
     * Only kind is set, so both slots stay null and the boolean is ignored.
     */
    public MultiTypeHolder(int kind, boolean x) {
        this.kind = kind;
    }

    /**
     * Reads one arch id byte, then an unsigned 16-bit count, then that many entries, each an
     * unsigned 16-bit length followed by UTF-8 bytes. For example, bytes 03 00 01 00 02 61 62 give
     * "x86_64" with the list ["ab"]. A stream that ends early makes DataInputStream throw
     * EOFException.
     */
    public static MultiTypeHolder readAbiList(InputStream inputStream) throws IOException {
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        byte archId = dataInputStream.readByte();
        String str;
        switch (archId) {
            case 1:
                str = "arm64-v8a";
                break;
            case 2:
                str = "armeabi-v7a";
                break;
            case 3:
                str = "x86_64";
                break;
            case 4:
                str = "x86";
                break;
            default:
                // Ids 0, 5 and above, and negative bytes all end here, so nothing is read past the
                // id.
                throw new RuntimeException(f_2.d(archId, "Unrecognized arch id: "));
        }
        // Masking with 65535 treats the short as unsigned, so bytes FF FF give a count of 65535
        // rather than -1, which would skip the loop.
        int readShort = dataInputStream.readShort() & 65535;
        ArrayList arrayList = new ArrayList();
        for (int index = 0; index < readShort; index++) {
            byte[] bytes = new byte[dataInputStream.readShort() & 65535];
            dataInputStream.readFully(bytes);
            arrayList.add(new String(bytes, StandardCharsets.UTF_8));
        }
        // The (String, ArrayList) constructor sets kind 26 and wraps the list in an unmodifiable
        // view.
        return new MultiTypeHolder(str, arrayList);
    }

    /**
     * Creates or opens a lock file in the app's files directory and blocks in lock() until this
     * process holds the exclusive lock. On success it returns a kind 6 holder with the channel in
     * primary and the lock in secondary, which releaseFileLock later frees. On any failure it
     * returns null, so callers must be able to proceed without the lock.
     */
    public static MultiTypeHolder createFidLock(Context context) {
        FileChannel lockChannel = null;
        FileLock lock = null;
        try {
            lockChannel = new RandomAccessFile(new File(context.getFilesDir(), "generatefid.lock"), "rw").getChannel();
            // FileChannel.lock blocks until no other process holds the region, and it throws
            // OverlappingFileLockException if this JVM already holds an overlapping lock.
            lock = lockChannel.lock();
            return new MultiTypeHolder(lockChannel, lock, 6, false);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            // Each resource is released only if it was acquired, because the failure can happen
            // before the channel opens or before the lock is granted.
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException unused) {
                }
            }
            if (lockChannel != null) {
                try {
                    lockChannel.close();
                } catch (IOException unused2) {
                }
            }
            return null;
        }
    }

    /**
     * Expects the kind 24 slots: Resources in primary and a package name in secondary.
     * getIdentifier returns 0 when no string resource has that name, and that case gives null
     * instead of a lookup exception.
     */
    public String getStringResourceByName(String name) {
        String packageName = (String) this.secondary;
        Resources res = (Resources) this.primary;
        int resId = res.getIdentifier(name, "string", packageName);
        if (resId == 0) {
            return null;
        }
        return res.getString(resId);
    }

    /**
     * Resumes the continuation exactly once on each path: with NoItems for any non-zero response
     * code, or with one mapped element per purchase, in input order, when the code is 0.
     */
    public void onPurchasesResult(CacheBackend cacheBackend, List list) {
        Continuation cacheWriter = (Continuation) this.primary;
        if (cacheBackend.responseCode != 0) {
            cacheWriter.resumeWith(NoItems.instance);
            return;
        }
        String productId = (String) this.secondary;
        // The result list is presized from the incoming list through the CollectionSizes helper
        // before it is filled.
        ArrayList list2 = new ArrayList(CollectionSizes.sizeOrDefault(list));
        for (Purchase purchase : (List<Purchase>) list) {
            // Each purchase is passed together with the productId held in secondary.
            list2.add(com.facebook.imagepipeline.nativecode.b_2.u(purchase, productId, null));
        }
        cacheWriter.resumeWith(list2);
    }

    /**
     * Status 0 hands the typeface to the callback wrapped in an IndexedRunnable; any other status
     * hands the same callback a FailureRunnable carrying that status. Both paths go through
     * secondary's execute, so the callback does not run directly inside this method.
     */
    public void onFontRequestResult(FontResult fontResult) {
        RelayException relayException = (RelayException) this.secondary;
        FontCallback callback = (FontCallback) this.primary;
        int status = fontResult.status;
        if (status == 0) {
            Typeface typeface = fontResult.typeface;
            relayException.execute(new IndexedRunnable(callback, 1, typeface));
            return;
        }
        relayException.execute(new FailureRunnable(status, 0, callback));
    }

    /**
     * Needs the kind 29 slots: SharedPreferences in primary and the preference key in secondary. A
     * missing key throws FileNotFoundException. A stored value that is not a String, or one that
     * i.c rejects with IllegalArgumentException, throws CharConversionException.
     */
    public byte[] readKeyset() throws CharConversionException, FileNotFoundException {
        String prefKey = (String) this.secondary;
        try {
            SharedPreferences sharedPreferences = (SharedPreferences) this.primary;
            // SharedPreferences.getString throws ClassCastException when the stored value has
            // another type, and the catch below maps that to CharConversionException.
            String hexKeyset = sharedPreferences.getString(prefKey, null);
            if (hexKeyset == null) {
                throw new FileNotFoundException("can't read keyset; the pref value " + prefKey + " does not exist");
            }
            // The decoded bytes are returned as they are, with no caching, so every call reads the
            // preference again.
            return i.c(hexKeyset);
        } catch (ClassCastException | IllegalArgumentException unused) {
            throw new CharConversionException(f_2.r("can't read keyset; the pref value ", prefKey, " is not a valid hex string"));
        }
    }

    /**
     * Undoes createFidLock: the lock is released first and the channel closed second, and an
     * IOException from either is only logged.
     */
    public void releaseFileLock() {
        try {
            FileLock lock = (FileLock) this.secondary;
            lock.release();
            FileChannel channel = (FileChannel) this.primary;
            channel.close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Logs the package name, then either returns an already failed task when no service connector
     * exists, or returns a task that completes later. In the second case the request runs on the
     * connector's handler, which settles the resolver.
     */
    public SettableTask requestReviewFlow() {
        Object[] call = new Object[1];
        ReviewClient manager = (ReviewClient) this.primary;
        call[0] = manager.packageName;
        PlayLogger logger = ReviewClient.logger;
        logger.info("requestInAppReview (%s)", call);
        ServiceConnector service = manager.service;
        if (service == null) {
            // An empty argument array, so the error message is formatted without substitutions.
            Object[] noArgs = new Object[0];
            // The message is only built when Log.ERROR is enabled for the tag.
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", PlayLogger.format(logger.tag, "Play Store app is either not installed or not the official version", noArgs));
            }
            Locale locale = Locale.getDefault();
            // The value -1 is both the code shown in the message and the key looked up in the
            // descriptions map.
            Integer reviewErrorCode = -1;
            HashMap hashMap = ReviewErrorCodes.descriptions;
            Integer lookupCode = -1;
            String errorDetail;
            // Without a description for -1, the message is "Review Error(-1): " with an empty
            // detail. With one, the detail is the description followed by a reference link built
            // from the anchors map.
            if (!hashMap.containsKey(lookupCode)) {
                errorDetail = "";
            } else {
                errorDetail = (String) hashMap.get(lookupCode) + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#" + ((String) ReviewErrorCodes.anchors.get(lookupCode)) + ")";
            }
            String format = String.format(locale, "Review Error(%d): %s", reviewErrorCode, errorDetail);
            // The failed task carries a ReviewException whose Status has code -1 and the formatted
            // message.
            return TaskResults.failed(new ReviewException(new Status(-1, format, null, null)));
        }
        // One resolver fills two constructor roles in both objects, and the task returned to the
        // caller is that resolver's task.
        PromiseResolver resolver = new PromiseResolver();
        ReviewRequestTask requestTask = new ReviewRequestTask(manager, resolver, resolver);
        ReviewServiceRequest serviceRequest = new ReviewServiceRequest(service, resolver, resolver, requestTask);
        // The request is posted rather than run inline, so the service work happens on the
        // connector's handler thread instead of the caller's.
        service.getHandler().post(serviceRequest);
        return resolver.task;
    }

    /**
     * Reads the session's JSON stats. A missing state reads as "closed", and missing or negative
     * byte counts read as 0. For example, {"bytes_up":-5} gives ("closed", 0, 0). Text that is not
     * valid JSON throws JSONException.
     */
    public RelayTransportStats parseConnectionStats() throws JSONException {
        String statsJSON = ((MobileSession) this.primary).statsJSON();
        JSONObject stats = new JSONObject(statsJSON);
        String state = stats.optString("state", "closed");
        long bytesUp = stats.optLong("bytes_up", 0L);
        if (bytesUp < 0L) {
            bytesUp = 0L;
        }
        long bytesDown = stats.optLong("bytes_down", 0L);
        if (bytesDown < 0L) {
            bytesDown = 0L;
        }
        return new RelayTransportStats(state, bytesUp, bytesDown);
    }

    /**
     * Snapshots both maps, then notifies outside any lock. With notifyAll false, only entries
     * whose Boolean value is true are notified. Results are notified before resolvers are
     * rejected.
     */
    public void notifyPendingResults(boolean notifyAll, Status status) {
        HashMap hashMap;
        HashMap hashMap2;
        Object pendingResults = this.primary;
        // Copying a synchronizedMap iterates it, so the copy must hold the map's own monitor,
        // which is the lock that wrapper uses internally.
        synchronized (pendingResults) {
            hashMap = new HashMap((Map) pendingResults);
        }
        Object pendingResolvers = this.secondary;
        synchronized (pendingResolvers) {
            hashMap2 = new HashMap((Map) pendingResolvers);
        }
        // The loops run over the copies, so a callback that adds to or removes from the live maps
        // cannot disturb this iteration.
        Iterator it = hashMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry next = (Map.Entry) it.next();
            if (notifyAll || (Boolean) next.getValue()) {
                BasePendingResult pendingResult = (BasePendingResult) next.getKey();
                pendingResult.G(status);
            }
        }
        Iterator it2 = hashMap2.entrySet().iterator();
        while (it2.hasNext()) {
            Map.Entry next2 = (Map.Entry) it2.next();
            if (notifyAll || (Boolean) next2.getValue()) {
                PromiseResolver resolver = (PromiseResolver) next2.getKey();
                // Each selected resolver is rejected with a StatusException that wraps the given
                // status.
                resolver.reject(new StatusException(status));
            }
        }
    }

    /**
     * A failed task, a null result, or a result without a "google.messenger" key is returned
     * unchanged. Only a successful result with that key resends the original request bundle from
     * secondary through the rpc, and the continuation then unwraps that reply.
     */
    @Override
    public Object onTaskResult(PendingTask task) {
        MessengerRpc rpc = (MessengerRpc) this.primary;
        Bundle bundle = (Bundle) this.secondary;
        if (!task.isSuccessful()) {
            return task;
        }
        Bundle response = (Bundle) task.getResult();
        if (response != null && response.containsKey("google.messenger")) {
            return rpc.sendRequest(bundle).continueWith(RpcExecutors.direct, RpcContinuations.unwrap);
        }
        return task;
    }

    /**
     * Releases one client hold on a cached entry. The count and the exclusive map change under the
     * cache lock. The reference to close is chosen under that lock but closed after it, followed
     * by the removal notification and a trim to size.
     */
    @Override
    public void releaseBitmapRef(Object object) {
        CountingCache cache = (CountingCache) this.secondary;
        CacheEntry entry = (CacheEntry) this.primary;
        SharedReference toClose;
        synchronized (cache) {
            synchronized (cache) {
                // Precondition: at least one client still holds the entry. A second release of an
                // entry held by one client fails this check before the count can go negative.
                StateChecks.check(entry.clientCount > 0);
                entry.clientCount--;
            }
            synchronized (cache) {
                // An entry no client holds any more becomes exclusive to the cache.
                if (!entry.isOrphan && entry.clientCount == 0) {
                    cache.exclusiveEntries.put(entry.key, entry);
                }
            }
            // The reference is picked while the lock is still held, so it matches the count and
            // orphan state that were just updated.
            toClose = cache.referenceToClose(entry);
        }
        // Closing, notifying and trimming all happen outside the monitor, so none of that work
        // holds the cache lock.
        SharedReference.closeSafely(toClose);
        cache.notifyExclusiveRemoval();
        cache.trimToSize();
    }

    /**
     * Turns the gradient's angle into start and end points inside a width by height box, then
     * builds a clamped LinearGradient from the colour stops in secondary. A vertical gradient
     * gives its angle directly, a directional gradient derives it from its direction and the box's
     * aspect ratio, and any other type throws UnexpectedBranchError.
     */
    @Override
    public Shader createGradientShader(float width, float height) {
        double degrees;
        D1_2 gradient = (D1_2) this.primary;
        if (gradient instanceof VerticalGradient) {
            degrees = ((VerticalGradient) gradient).angle;
        } else if (gradient instanceof DirectionalGradient) {
            ProviderPolicy direction = ((DirectionalGradient) gradient).direction;
            double w = width;
            double h = height;
            // Directions map to corner-pointing angles. For a 100 by 100 box, ordinals 0 to 3 give
            // 45, 135, 315 and 225 degrees. For a 200 by 100 box, ordinal 0 gives 90 - atan(2) ≈
            // 26.57 degrees.
            switch (direction.ordinal()) {
                case 0:
                    degrees = 90 - Math.toDegrees(Math.atan(w / h));
                    break;
                case 1:
                    degrees = Math.toDegrees(Math.atan(w / h)) + 90;
                    break;
                case 2:
                    degrees = Math.toDegrees(Math.atan(w / h)) + 270;
                    break;
                case 3:
                    degrees = Math.toDegrees(Math.atan(h / w)) + 180;
                    break;
                default:
                    throw new UnexpectedBranchError(0);
            }
        } else {
            throw new UnexpectedBranchError(0);
        }
        // Java's % keeps the sign of the dividend, so -30 becomes -30 and then 330 after adding
        // 360, while 360 becomes 0.
        double normalized = degrees % 360;
        if (normalized < 0.0d) {
            normalized += 360;
        }
        Pair pair;
        // Right angles use fixed edge-to-edge points because the general branch divides by tan,
        // which is 0 or undefined at these angles. 0 runs bottom to top, 90 left to right, 180 top
        // to bottom, and 270 right to left.
        if (normalized == 0.0d) {
            pair = new Pair(new float[]{0.0f, height}, new float[]{0.0f, 0.0f});
        } else if (normalized == 90.0d) {
            pair = new Pair(new float[]{0.0f, 0.0f}, new float[]{width, 0.0f});
        } else if (normalized == 180.0d) {
            pair = new Pair(new float[]{0.0f, 0.0f}, new float[]{0.0f, height});
        } else if (normalized == 270.0d) {
            pair = new Pair(new float[]{width, 0.0f}, new float[]{0.0f, 0.0f});
        } else {
            // Project the corner on the gradient line through the centre.
            float tan = (float) Math.tan(Math.toRadians(90 - normalized));
            float halfHeight = height / 2;
            float halfWidth = width / 2;
            float[] boundsCoordinateValues;
            // Picks the box corner in the angle's quadrant, using coordinates centred on the box
            // with y pointing up.
            if (normalized < 90.0d) {
                boundsCoordinateValues = new float[]{halfWidth, halfHeight};
            } else if (normalized < 180.0d) {
                boundsCoordinateValues = new float[]{halfWidth, -halfHeight};
            } else if (normalized < 270.0d) {
                boundsCoordinateValues = new float[]{-halfWidth, -halfHeight};
            } else {
                boundsCoordinateValues = new float[]{-halfWidth, halfHeight};
            }
            // The corner lies on a line with slope -1/tan that is perpendicular to the gradient
            // line y = tan·x. Its intersection with the gradient line is (offsetX, offsetY). For a
            // 100 by 100 box at 45 degrees: tan 1, corner (50, 50), intercept 100, offsetX 50,
            // offsetY 50.
            float intercept = boundsCoordinateValues[1] - (boundsCoordinateValues[0] * (-1 / tan));
            float offsetX = intercept / (tan - (-1 / tan));
            float offsetY = (-1 / tan) * offsetX + intercept;
            // The y offset is subtracted because canvas y grows downward, and the start point
            // mirrors the end point through the centre. In the 45-degree example the gradient runs
            // from (0, 100) to (100, 0).
            float[] endPoint = {halfWidth + offsetX, halfHeight - offsetY};
            float[] startPoint = {halfWidth - offsetX, halfHeight + offsetY};
            pair = new Pair(startPoint, endPoint);
        }
        float[] coords = (float[]) pair.getFirst();
        float[] coords2 = (float[]) pair.getSecond();
        float deltaX = coords2[0] - coords[0];
        float deltaY = coords2[1] - coords[1];
        // The distance between the two points is passed with the stop list to n_2.f, and the
        // returned list sets the length of both arrays.
        float totalLength = (float) Math.sqrt((deltaY * deltaY) + (deltaX * deltaX));
        ArrayList list = com.google.android.gms.internal.auth.n_2.f((ArrayList) this.secondary, totalLength);
        int[] colors = new int[list.size()];
        float[] colorPercentages = new float[list.size()];
        int size = list.size();
        int stopIndex = 0;
        int listIndex = 0;
        while (listIndex < size) {
            Object object = list.get(listIndex);
            listIndex++;
            int nextStopIndex = stopIndex + 1;
            if (stopIndex < 0) {
                L1_2.s();
                throw null;
            }
            ColorStop stop = (ColorStop) object;
            Integer color = stop.color;
            Float position = stop.position;
            // A stop missing its colour or its position leaves that slot at the arrays' default of
            // 0 for both values.
            if (color != null && position != null) {
                colors[stopIndex] = color;
                colorPercentages[stopIndex] = position;
            }
            stopIndex = nextStopIndex;
        }
        // CLAMP repeats the first and last colours beyond the two endpoints.
        return new LinearGradient(coords[0], coords[1], coords2[0], coords2[1], colors, colorPercentages, Shader.TileMode.CLAMP);
    }

    /**
     * Removes this resolver from the connector's pending set, holding the same connector lock that
     * guards the set elsewhere.
     */
    @Override
    public void removeListener(PendingTask task) {
        ServiceConnector connector = (ServiceConnector) this.primary;
        PromiseResolver resolver = (PromiseResolver) this.secondary;
        synchronized (connector.lock) {
            connector.pendingTasks.remove(resolver);
        }
    }

    /**
     * Logs the result code and hands the result to the E1 in primary; anything thrown there is
     * logged so the listener step still runs. When a state listener is present, the
     * IndexedRunnable runs inline on the main thread and is otherwise posted to the connection's
     * handler.
     */
    @Override
    public void onReconnectionFinished(CacheBackend cacheBackend) {
        com.google.android.gms.internal.play_billing.t_2.g("BillingClient", "Reconnection finished with result: " + cacheBackend.responseCode);
        try {
            ((E1) this.primary).a(cacheBackend);
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.t_2.i("BillingClient", "Exception setting completer.", e);
        }
        BillingConnection listener = (BillingConnection) this.secondary;
        if (!(listener.stateListener == null)) {
            IndexedRunnable runnable = new IndexedRunnable(this, 11, cacheBackend);
            if (!(Looper.myLooper() == Looper.getMainLooper())) {
                listener.handler.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * compareAndSet lets exactly one caller move the flag from false to true, so the session is
     * closed at most once however many times or threads call this.
     */
    public void closeSession() {
        AtomicBoolean closed = (AtomicBoolean) this.secondary;
        if (closed.compareAndSet(false, true)) {
            MobileSession session = (MobileSession) this.primary;
            session.close();
        }
    }

    /**
     * Takes a pooled bitmap for the byte size, checks that its allocation covers the pixel bytes,
     * reconfigures it to the requested shape, and wraps it in a SharedReference with the pool and
     * the factory's leak handler. For a 100 by 50 ARGB_8888 bitmap at 4 bytes per pixel, 20000
     * bytes are needed.
     */
    public SharedReference createBitmap(int width, int height, Bitmap.Config aConfig) {
        int bitmapSize = BitmapUtil.getSizeInByteForBitmap(width, height, aConfig);
        ObjectPool pool = (BucketBitmapPool) this.primary;
        Bitmap bitmap = (Bitmap) pool.get(bitmapSize);
        if (!(bitmap.getAllocationByteCount() >= BitmapUtil.getPixelSizeForBitmapConfig(aConfig) * (width * height))) {
            throw new IllegalStateException("Check failed.");
        } else {
            // Bitmap.reconfigure reuses the existing allocation and throws when that allocation is
            // too small, which is why the capacity check comes first.
            bitmap.reconfigure(width, height, aConfig);
            SharedReference create = SharedReference.create(bitmap, pool, ((CloseableReferenceFactory) this.secondary).leakHandler);
            return create;
        }
    }

    /**
     * The parent manager's dispatcher receives the event with its flag set to true, whatever flag
     * this call got, and it does so before this manager's own registrations are checked.
     */
    public void dispatchPreAttached(Screen fragment, boolean flag) {
        ScreenManager fragmentManager = (ScreenManager) this.primary;
        Screen parent = fragmentManager.parentScreen;
        if (parent != null) {
            parent.getOwnerManager().lifecycleDispatcher.dispatchPreAttached(fragment, true);
        }
        // Any registered callback ends the dispatch with an exception.
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (flag) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Like the other dispatch methods, this forwards to the nearest parent first, so events climb
     * the screen hierarchy one manager at a time.
     */
    public void dispatchAttached(Screen fragment, boolean flag) {
        ScreenManager fragmentManager = (ScreenManager) this.primary;
        ProbeConfig owner = fragmentManager.host.owner;
        Screen parent = fragmentManager.parentScreen;
        if (parent != null) {
            parent.getOwnerManager().lifecycleDispatcher.dispatchAttached(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (flag) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Checks the upgrade response and opens the streams, then parses every
     * Sec-WebSocket-Extensions header into DeflateParameters. The session closes with code 1010
     * when the negotiation is not accepted. The socket then starts by naming and initializing its
     * streams, calling onOpen, and entering the read loop.
     */
    @Override
    public void handleHandshakeResponse(HttpCall call, HttpResponse response) {
        ConnectionExchange exchange = response.exchange;
        SocketStreams streams;
        try {
            ((WebSocketSession) this.primary).checkUpgrade(response, exchange);
            streams = exchange.openStreams();
        } catch (IOException e) {
            // The exchange can be null here, so it is completed only when present. The session
            // then fails with the response, and the response is closed.
            if (exchange != null) {
                exchange.complete(true, true, null);
            }
            ((WebSocketSession) this.primary).fail(e, response);
            HttpUtil.closeQuietly(response);
            return;
        }
        Headers headers = response.headers;
        int size = headers.size();
        boolean perMessageDeflate = false;
        boolean clientNoContextTakeover = false;
        boolean serverNoContextTakeover = false;
        boolean unexpectedValues = false;
        Integer clientMaxWindowBits = null;
        Integer serverMaxWindowBits = null;
        // Header names match case-insensitively, and every matching header line is parsed into the
        // same flags.
        for (int headerIndex = 0; headerIndex < size; headerIndex++) {
            if (TextMatching.equalsIgnoreCase(headers.name(headerIndex), "Sec-WebSocket-Extensions")) {
                String value = headers.value(headerIndex);
                int pos = 0;
                while (pos < value.length()) {
                    // The extension ends at the next comma, its name ends at the first ';' before
                    // that comma, and pos moves past the ';' to the parameters.
                    int delimeter = HttpUtil.delimiterOffsetDefault(value, ',', pos, 0, 4);
                    int indexOfS = HttpUtil.delimiterOffset(value, ';', pos, delimeter);
                    String extensionToken = HttpUtil.trimSubstring(pos, indexOfS, value);
                    pos = indexOfS + 1;
                    // Any extension other than permessage-deflate marks the response unexpected.
                    if (!extensionToken.equalsIgnoreCase("permessage-deflate")) {
                        unexpectedValues = true;
                    } else {
                        // A second permessage-deflate offer in the same response is flagged,
                        // because the flag below is set only after the first one's parameters.
                        if (perMessageDeflate) {
                            unexpectedValues = true;
                        }
                        // Parameters are parsed up to the end of this extension. For example,
                        // "permessage-deflate; client_max_window_bits=\"10\";
                        // server_no_context_takeover" sets clientMaxWindowBits to 10 and
                        // serverNoContextTakeover to true.
                        while (pos < delimeter) {
                            int parameterEnd = HttpUtil.delimiterOffset(value, ';', pos, delimeter);
                            int equalsIndex = HttpUtil.delimiterOffset(value, '=', pos, parameterEnd);
                            String st = HttpUtil.trimSubstring(pos, equalsIndex, value);
                            String paramValue = null;
                            if (equalsIndex < parameterEnd) {
                                paramValue = HttpUtil.trimSubstring(equalsIndex + 1, parameterEnd, value);
                                // A value wrapped in double quotes loses them, so "\"12\"" becomes
                                // "12"; the length check keeps a lone quote from being stripped.
                                if (paramValue.length() >= 2 && TextPrefixes.startsWith(paramValue, "\"") && TextMatching.endsWith(paramValue, "\"")) {
                                    paramValue = paramValue.substring(1, paramValue.length() - 1);
                                }
                            }
                            pos = parameterEnd + 1;
                            if (st.equalsIgnoreCase("client_max_window_bits")) {
                                if (clientMaxWindowBits != null) {
                                    unexpectedValues = true;
                                }
                                // A bare client_max_window_bits, or one whose value is not an
                                // integer, leaves null and is flagged.
                                if (paramValue != null) {
                                    clientMaxWindowBits = TextMatching.toIntOrNull(paramValue);
                                } else {
                                    clientMaxWindowBits = null;
                                }
                                if (clientMaxWindowBits == null) {
                                    unexpectedValues = true;
                                }
                            } else if (st.equalsIgnoreCase("client_no_context_takeover")) {
                                if (clientNoContextTakeover) {
                                    unexpectedValues = true;
                                }
                                // The no_context_takeover parameters must appear without a value;
                                // any value, or a repeat of the parameter, is flagged.
                                if (paramValue != null) {
                                    unexpectedValues = true;
                                }
                                clientNoContextTakeover = true;
                            } else if (st.equalsIgnoreCase("server_max_window_bits")) {
                                if (serverMaxWindowBits != null) {
                                    unexpectedValues = true;
                                }
                                if (paramValue != null) {
                                    serverMaxWindowBits = TextMatching.toIntOrNull(paramValue);
                                } else {
                                    serverMaxWindowBits = null;
                                }
                                if (serverMaxWindowBits == null) {
                                    unexpectedValues = true;
                                }
                            } else if (st.equalsIgnoreCase("server_no_context_takeover")) {
                                if (serverNoContextTakeover) {
                                    unexpectedValues = true;
                                }
                                if (paramValue != null) {
                                    unexpectedValues = true;
                                }
                                serverNoContextTakeover = true;
                            } else {
                                unexpectedValues = true;
                            }
                        }
                        perMessageDeflate = true;
                    }
                }
            }
        }
        // The parsed parameters are stored on the session even when the checks below reject them.
        DeflateParameters result = new DeflateParameters(perMessageDeflate, clientMaxWindowBits, clientNoContextTakeover, serverMaxWindowBits, serverNoContextTakeover, unexpectedValues);
        ((WebSocketSession) this.primary).extensions = result;

        // Only a server window size of 8..15 bits is accepted; anything else closes the socket.
        boolean accepted = !unexpectedValues && clientMaxWindowBits == null
                && (serverMaxWindowBits == null || (8 <= serverMaxWindowBits && 15 >= serverMaxWindowBits));
        if (!accepted) {
            // Queued messages are dropped and the close is issued while holding the session's
            // monitor.
            synchronized ((WebSocketSession) this.primary) {
                ((WebSocketSession) this.primary).pendingMessages.clear();
                ((WebSocketSession) this.primary).close(1010, "unexpected Sec-WebSocket-Extensions in response header");
            }
        }
        try {
            // The thread name joins the user agent with the url's redact() form.
            String name = HttpUtil.userAgent + " WebSocket " + ((ConnectionMonitor) this.secondary).url.redact();
            ((WebSocketSession) this.primary).initStreams(name, streams);
            WebSocketSession webSocket = (WebSocketSession) this.primary;
            // onOpen runs before readLoop, so the listener sees the open before any message. An
            // exception from initStreams, onOpen or readLoop fails the session with no response.
            webSocket.listener.onOpen(webSocket, response);
            ((WebSocketSession) this.primary).readLoop();
        } catch (Exception e) {
            ((WebSocketSession) this.primary).fail(e, null);
        }
    }

    /**
     * The parent receives the created event first, always with true as its flag.
     */
    public void dispatchCreated(Screen fragment, boolean flag) {
        ScreenManager fragmentManager = (ScreenManager) this.primary;
        Screen parent = fragmentManager.parentScreen;
        if (parent != null) {
            parent.getOwnerManager().lifecycleDispatcher.dispatchCreated(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (flag) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Forwarding stops at a manager with no parent screen, which ends the climb up the hierarchy.
     */
    public void dispatchActivityCreated(Screen fragment, boolean flag) {
        ScreenManager fragmentManager = (ScreenManager) this.primary;
        Screen parent = fragmentManager.parentScreen;
        if (parent != null) {
            parent.getOwnerManager().lifecycleDispatcher.dispatchActivityCreated(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (flag) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * A socket failure during the call fails the session with no response attached.
     */
    @Override
    public void onSocketFailure(HttpCall call, IOException iOException) {
        ((WebSocketSession) this.primary).fail(iOException, null);
    }

    /**
     * Follows the same path as onReconnectionFinished, but hands XrayStatus.reconnectFailed to the
     * E1 in primary and uses a DeferredRunnable for the listener.
     */
    @Override
    public void onReconnectFailed() {
        com.google.android.gms.internal.play_billing.t_2.g("BillingClient", "Reconnection attempt failed.");
        try {
            ((E1) this.primary).a(XrayStatus.reconnectFailed);
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.t_2.i("BillingClient", "Exception setting completer.", e);
        }
        BillingConnection listener = (BillingConnection) this.secondary;
        if (!(listener.stateListener == null)) {
            DeferredRunnable runnable = new DeferredRunnable(6, this);
            // Off the main thread the runnable is posted to the connection's handler; on the main
            // thread it runs at once.
            if (!(Looper.myLooper() == Looper.getMainLooper())) {
                listener.handler.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * The parent's dispatcher gets the started event before this manager's registrations are
     * looked at.
     */
    public void dispatchStarted(Screen fragment, boolean flag) {
        ScreenManager fragmentManager = (ScreenManager) this.primary;
        Screen parent = fragmentManager.parentScreen;
        if (parent != null) {
            parent.getOwnerManager().lifecycleDispatcher.dispatchStarted(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (flag) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * The parent's dispatcher gets the resumed event first, with its flag forced to true.
     */
    public void dispatchResumed(Screen fragment, boolean flag) {
        ScreenManager fragmentManager = (ScreenManager) this.primary;
        Screen parent = fragmentManager.parentScreen;
        if (parent != null) {
            parent.getOwnerManager().lifecycleDispatcher.dispatchResumed(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (flag) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * The parent's dispatcher gets the paused event before any local handling.
     */
    public void dispatchPaused(Screen fragment, boolean flag) {
        ScreenManager fragmentManager = (ScreenManager) this.primary;
        ProbeConfig owner = fragmentManager.host.owner;
        Screen parent = fragmentManager.parentScreen;
        if (parent != null) {
            parent.getOwnerManager().lifecycleDispatcher.dispatchPaused(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (flag) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * The parent's dispatcher gets the stopped event first, with its flag forced to true.
     */
    public void dispatchStopped(Screen fragment, boolean flag) {
        ScreenManager fragmentManager = (ScreenManager) this.primary;
        Screen parent = fragmentManager.parentScreen;
        if (parent != null) {
            parent.getOwnerManager().lifecycleDispatcher.dispatchStopped(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (flag) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * The parent's dispatcher gets the destroyed event first, so ancestors hear of it before this
     * manager's registrations.
     */
    public void dispatchDestroyed(Screen fragment, boolean flag) {
        ScreenManager fragmentManager = (ScreenManager) this.primary;
        Screen parent = fragmentManager.parentScreen;
        if (parent != null) {
            parent.getOwnerManager().lifecycleDispatcher.dispatchDestroyed(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (flag) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Only kind 4 prints its two inset values, for example "Bounds{lower=... upper=...}"; every
     * other kind uses Object.toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 4:
                return "Bounds{lower=" + (InsetValues) this.primary + " upper=" + (InsetValues) this.secondary + "}";
            default:
                return super.toString();
        }
    }

    /**
     * The same bundle passes up to the parent's dispatcher, so ancestors see the state being
     * saved.
     */
    public void dispatchSaveInstanceState(Screen fragment, Bundle bundle, boolean flag) {
        ScreenManager fragmentManager = (ScreenManager) this.primary;
        Screen parent = fragmentManager.parentScreen;
        if (parent != null) {
            parent.getOwnerManager().lifecycleDispatcher.dispatchSaveInstanceState(fragment, bundle, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (flag) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * The parent's dispatcher receives the view-created event before local handling.
     */
    public void dispatchViewCreated(Screen fragment, boolean flag) {
        ScreenManager fragmentManager = (ScreenManager) this.primary;
        Screen parent = fragmentManager.parentScreen;
        if (parent != null) {
            parent.getOwnerManager().lifecycleDispatcher.dispatchViewCreated(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (flag) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * The parent's dispatcher receives the detached event first, with its flag forced to true.
     */
    public void dispatchDetached(Screen fragment, boolean flag) {
        ScreenManager fragmentManager = (ScreenManager) this.primary;
        Screen parent = fragmentManager.parentScreen;
        if (parent != null) {
            parent.getOwnerManager().lifecycleDispatcher.dispatchDetached(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (flag) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * The fragment and its view both pass up to the parent's dispatcher.
     */
    public void dispatchOnViewCreated(Screen fragment, View view, boolean flag) {
        ScreenManager fragmentManager = (ScreenManager) this.primary;
        Screen parent = fragmentManager.parentScreen;
        if (parent != null) {
            parent.getOwnerManager().lifecycleDispatcher.dispatchOnViewCreated(fragment, view, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (flag) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * The parent's dispatcher receives the pre-detach event before this manager's registrations.
     */
    public void dispatchPreDetached(Screen fragment, boolean flag) {
        ScreenManager fragmentManager = (ScreenManager) this.primary;
        Screen parent = fragmentManager.parentScreen;
        if (parent != null) {
            parent.getOwnerManager().lifecycleDispatcher.dispatchPreDetached(fragment, true);
        }
        Iterator iterator = ((CopyOnWriteArrayList) this.secondary).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (flag) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Builds the name-to-class map once, on the first call, and keeps it in secondary. It then
     * creates the named backend factory through its no-argument constructor. A null return means
     * an unknown name or a failed instantiation, and the failure is logged.
     */
    public CctBackendFactory findBackendFactory(String aStr) {
        if (this.secondary == null) {
            Context context = (Context) this.primary;
            Bundle metaData;
            try {
                PackageManager pm = context.getPackageManager();
                if (pm == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.");
                    metaData = null;
                } else {
                    // Without GET_META_DATA, metaData would be null.
                    ServiceInfo serviceInfo = pm.getServiceInfo(new ComponentName(context, TransportBackendDiscovery.class), PackageManager.GET_META_DATA);
                    if (serviceInfo != null) {
                        metaData = serviceInfo.metaData;
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.");
                        metaData = null;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("BackendRegistry", "Application info not found.");
                metaData = null;
            }
            // When meta-data cannot be read, an empty map is cached, so later calls return null
            // without asking the PackageManager again.
            if (metaData == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.");
                this.secondary = Collections.EMPTY_MAP;
            } else {
                // Meta-data entries "backend:<class>" list the backend names that class serves.
                HashMap map = new HashMap();
                for (String key : metaData.keySet()) {
                    Object entryValue = metaData.get(key);
                    // Only String values under keys starting with "backend:" count. For key
                    // "backend:a.B" with value "one, two,,", both "one" and "two" map to "a.B".
                    if (entryValue instanceof String && key.startsWith("backend:")) {
                        // The -1 limit keeps trailing empty pieces, and the isEmpty check then
                        // skips them along with blank entries.
                        String[] split = ((String) entryValue).split(",", -1);
                        int length = split.length;
                        for (int index = 0; index < length; index++) {
                            String trim = split[index].trim();
                            if (!trim.isEmpty()) {
                                // substring(8) drops the eight-character "backend:" prefix. A name
                                // listed under two keys maps to whichever key is read last.
                                map.put(trim, key.substring(8));
                            }
                        }
                    }
                }
                this.secondary = map;
            }
        }
        String str3 = (String) ((Map) this.secondary).get(aStr);
        if (str3 == null) {
            return null;
        }
        try {
            // Failures listed below return null, but a class that is not a CctBackendFactory makes
            // asSubclass throw ClassCastException, which is not among the caught types.
            return (CctBackendFactory) Class.forName(str3).asSubclass(CctBackendFactory.class).getDeclaredConstructor(null).newInstance(null);
        } catch (ClassNotFoundException e) {
            Log.w("BackendRegistry", "Class " + str3 + " is not found.", e);
            return null;
        } catch (IllegalAccessException e) {
            Log.w("BackendRegistry", "Could not instantiate " + str3 + ".", e);
            return null;
        } catch (InstantiationException e) {
            Log.w("BackendRegistry", "Could not instantiate " + str3 + ".", e);
            return null;
        } catch (NoSuchMethodException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(str3), e);
            return null;
        } catch (InvocationTargetException e) {
            Log.w("BackendRegistry", "Could not instantiate ".concat(str3), e);
            return null;
        }
    }

    /**
     * The slot arguments come in reverse order here: secondary first, then kind, then primary.
     */
    public MultiTypeHolder(Object secondary, int kind, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Stores both slots in their natural order; the boolean is ignored.
     */
    public MultiTypeHolder(Object primary, Object secondary, int kind, boolean x) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Kind 23 keeps the review client in primary and a Handler on the main looper in secondary.
     */
    public MultiTypeHolder(ReviewClient reviewClient) {
        this.kind = 23;
        this.secondary = new Handler(Looper.getMainLooper());
        this.primary = reviewClient;
    }

    /**
     * Kind 9 keeps the percentage discount in primary and the DiscountAmount in secondary; either
     * can be null.
     */
    public MultiTypeHolder(JSONObject jSONObject) {
        this.kind = 9;
        boolean has = jSONObject.has("percentageDiscount");
        DiscountAmount discountAmount = null;
        // has() tells an absent key from an explicit 0, since optInt alone would return 0 for
        // both.
        this.primary = has ? Integer.valueOf(jSONObject.optInt("percentageDiscount")) : null;
        JSONObject optJSONObject = jSONObject.optJSONObject("discountAmount");
        if (optJSONObject != null) {
            discountAmount = new DiscountAmount(0);
            discountAmount.formattedAmount = optJSONObject.optString("formattedDiscountAmount");
            // optLong gives 0 when discountAmountMicros is missing.
            discountAmount.amountMicros = optJSONObject.optLong("discountAmountMicros");
            optJSONObject.optString("discountAmountCurrencyCode");
        }
        this.secondary = discountAmount;
    }

    /**
     * Kind 2 keeps the tint source in primary and the state sets in secondary.
     */
    public MultiTypeHolder(TintSource tintSource) {
        this.kind = 2;
        this.primary = tintSource;
        // State sets: disabled, selected, focused, then the default.
        this.secondary = new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_selected},
                {android.R.attr.state_focused}, new int[0]};
    }

    public MultiTypeHolder(BytePool bytePool, PooledByteStreams pooledByteStreams) {
        this.kind = 7;
        this.primary = bytePool;
        this.secondary = pooledByteStreams;
    }

    /**
     * Kind 0 is the form createBitmap expects, with the pool in primary and the factory in
     * secondary.
     */
    public MultiTypeHolder(BucketBitmapPool bitmapPool, CloseableReferenceFactory closeableReferenceFactory) {
        this.kind = 0;
        this.primary = bitmapPool;
        this.secondary = closeableReferenceFactory;
    }

    /**
     * Kind 19 is the form the dispatch methods expect. CopyOnWriteArrayList lets iteration run
     * over a snapshot while entries are added or removed.
     */
    public MultiTypeHolder(ScreenManager screenManager) {
        this.kind = 19;
        this.primary = screenManager;
        this.secondary = new CopyOnWriteArrayList();
    }

    /**
     * The list is wrapped rather than copied, so later changes to arrayList show through;
     * readAbiList keeps no other reference to its list.
     */
    public MultiTypeHolder(String str, ArrayList arrayList) {
        this.kind = 26;
        this.primary = str;
        this.secondary = Collections.unmodifiableList(arrayList);
    }

    /**
     * The application context is used so the holder keeps no activity alive. Mode 0 is
     * MODE_PRIVATE, and prefKey is the key readKeyset reads.
     */
    public MultiTypeHolder(Context context, String prefKey) {
        // Kind 29 is the form readKeyset expects.
        this.kind = 29;
        this.secondary = prefKey;
        this.primary = context.getApplicationContext().getSharedPreferences("artvpn_guest_identity", Context.MODE_PRIVATE);
    }

    /**
     * Kind 24 stores Resources and the package name of a fixed resource id, and it rejects a null
     * context. Every other kind stores the context with a null secondary, which findBackendFactory
     * reads as "not loaded yet".
     */
    public MultiTypeHolder(Context context, int kind) {
        this.kind = kind;
        switch (kind) {
            case 24:
                ArgumentChecks.requireNonNull(context);
                Resources resources = context.getResources();
                this.primary = resources;
                this.secondary = resources.getResourcePackageName(2131755103);
                return;
            default:
                this.secondary = null;
                this.primary = context;
                return;
        }
    }

    /**
     * Kind 21 fills only secondary, with a list. Kind 22 makes the two synchronized weak maps that
     * notifyPendingResults reads, so entries can go away once their keys are no longer referenced
     * elsewhere. Other kinds capture this thread's Choreographer and Looper, and
     * Choreographer.getInstance throws on a thread without a looper.
     */
    public MultiTypeHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 21:
                this.secondary = new ArrayList();
                return;
            case 22:
                this.primary = Collections.synchronizedMap(new WeakHashMap());
                this.secondary = Collections.synchronizedMap(new WeakHashMap());
                return;
            default:
                this.primary = Choreographer.getInstance();
                this.secondary = Looper.myLooper();
                return;
        }
    }

    /**
     * Kind 4 keeps the lower and upper insets that toString prints.
     */
    public MultiTypeHolder(WindowInsetsAnimation.Bounds bounds) {
        this.kind = 4;
        this.primary = InsetsBoundsCompat.lowerBound(bounds);
        this.secondary = InsetsBoundsCompat.upperBound(bounds);
    }

    /**
     * Kind 17 attaches a text watcher to the field, then gives it the shared editable factory.
     */
    public MultiTypeHolder(EditText editText) {
        this.kind = 17;
        this.primary = editText;
        EditTextWatcher watcher = new EditTextWatcher(editText);
        this.secondary = watcher;
        editText.addTextChangedListener(watcher);
        // The shared editable factory is created once, on first use.
        if (WatcherEditableFactory.instance == null) {
            synchronized (WatcherEditableFactory.lock) {
                if (WatcherEditableFactory.instance == null) {
                    WatcherEditableFactory factory = new WatcherEditableFactory();
                    try {
                        // The class is looked up without being initialized; if the lookup fails,
                        // watcherClass keeps its previous value and the factory is still
                        // published.
                        WatcherEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, WatcherEditableFactory.class.getClassLoader());
                    } catch (Throwable unused) {
                    }
                    WatcherEditableFactory.instance = factory;
                }
            }
        }
        editText.setEditableFactory(WatcherEditableFactory.instance);
    }

    /**
     * Kind 13 pairs the session with a fresh false flag, which closeSession flips at most once.
     */
    public MultiTypeHolder(MobileSession mobileSession) {
        this.kind = 13;
        this.primary = mobileSession;
        this.secondary = new AtomicBoolean(false);
    }
}
