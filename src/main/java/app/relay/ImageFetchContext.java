/*
 * Bundles the Android content, resource and asset handles with the fetch, cache, pool, executor
 * and decode objects passed in, so they can be handed around as one set of final public fields.
 * The constructor stores its arguments and resolves the three Android handles. createProducer
 * later reads executorHolder and byteBufferFactory to build a U_2 around a P_2 supplied by the
 * caller.
 */
package app.relay;

import app.vpn.work.CacheBackend;
import app.vpn.work.DecodeScheduler;
import app.vpn.work.ProgressiveConfig;
import app.vpn.work.WorkToken;

import com.facebook.imagepipeline.cache.MemoryCache;

import app.holder.MultiTypeHolder;

import app.cache.FileCache;
import app.decode.DecoderFactory;
import app.network.NetworkFetcher;
import app.pool.BitmapPool;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.facebook.imagepipeline.producers.P_2;
import com.facebook.imagepipeline.producers.U_2;

import java.util.concurrent.ExecutorService;

public final class ImageFetchContext {
  public final ContentResolver contentResolver;
  public final Resources resources;
  public final AssetManager assets;
  public final NetworkFetcher networkFetcher;
  public final FileCache fileCache;
  public final CacheBackend bufferPool;
  public final ExecutorSupplier executorSupplier;
  public final boolean downsampleEnabled;
  public final ExecutorHolder executorHolder;
  public final MultiTypeHolder byteBufferFactory;
  public final MemoryCache pipelineSupplier;
  public final MemoryCache producerSupplier;
  public final BitmapPool bitmapPool;
  public final DecodeScheduler fetchDecodeExecutor;
  public final MultiTypeHolder smallBufferPool;
  public final int sizeLimit;
  public final ProgressiveConfig progressiveJpegConfig;

  public ImageFetchContext(
      Context context,
      NetworkFetcher networkFetcher,
      FileCache fileCache,
      CacheBackend bufferPool,
      ExecutorSupplier executorSupplier,
      boolean parallelFileCache,
      ExecutorHolder executorHolder,
      MultiTypeHolder byteBufferFactory,
      MemoryCache pipelineSupplier,
      MemoryCache producerSupplier,
      BitmapPool bitmapPool,
      DecodeScheduler fetchDecodeExecutor,
      MultiTypeHolder smallBufferPool,
      ProgressiveConfig progressiveJpegConfig) {
    // All three Android handles come from the application context, not from the passed Context
    // itself, and context must be non-null.
    this.contentResolver = context.getApplicationContext().getContentResolver();
    this.resources = context.getApplicationContext().getResources();
    this.assets = context.getApplicationContext().getAssets();
    this.networkFetcher = networkFetcher;
    this.fileCache = fileCache;
    this.bufferPool = bufferPool;
    this.executorSupplier = executorSupplier;
    // downsampleEnabled takes the value of the parallelFileCache argument unchanged.
    this.downsampleEnabled = parallelFileCache;
    this.executorHolder = executorHolder;
    this.byteBufferFactory = byteBufferFactory;
    this.pipelineSupplier = pipelineSupplier;
    this.producerSupplier = producerSupplier;
    this.bitmapPool = bitmapPool;
    this.fetchDecodeExecutor = fetchDecodeExecutor;
    this.smallBufferPool = smallBufferPool;
    new WorkToken();
    new WorkToken();
    // sizeLimit is 2048 for every instance, and no constructor argument affects it.
    this.sizeLimit = 2048;
    this.progressiveJpegConfig = progressiveJpegConfig;
  }

  /**
   * Builds a new U_2 on each call from this context's executor and byteBufferFactory plus the
   * three arguments. executorHolder.executor must be an ExecutorService, or the cast throws
   * ClassCastException.
   */
  public U_2 createProducer(P_2 networkFetchProducer, boolean resizingEnabled, DecoderFactory transcoderFactory) {
    return new U_2(
        (ExecutorService) executorHolder.executor,
        byteBufferFactory,
        networkFetchProducer,
        resizingEnabled,
        transcoderFactory);
  }
}
